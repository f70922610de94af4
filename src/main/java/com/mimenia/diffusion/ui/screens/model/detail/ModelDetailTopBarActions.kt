/*
 * Builds the action buttons of the model detail top bar: a filter button, a more button and that
 * button's dropdown menu. Whether the filter modal, the menu and the fetch dialog are open is held
 * in MutableState objects owned by the caller. The click handlers are objects built from those
 * states and passed as onClick, so a click changes caller state and triggers recomposition. Most
 * handlers are remembered, keyed on the state objects they take, so recomposition reuses them.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.AppConfigStore
import kotlinx.coroutines.CoroutineScope

/**
 * The top bar's actions; an actions block calls it with its RowScope: `ModelDetailTopBarActions(...)(this)`.
 */
class ModelDetailTopBarActions(
    private val isFilterModalShow: MutableState<Boolean>,
    private val isMoreMenuDisplay: MutableState<Boolean>,
    private val filterIcon: ImageVector,
    private val isFetchCivitaiDialogShow: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val id: Long,
    private val currentPreviewIndex: MutableState<Int>,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // Index 2 is the images tab in ModelDetailTabs, so the filter button shows only on that
        // page.
        if (ModelDetailViewModel.selectedTabIndex == 2) {
            // The key is the MutableState instance, not its value. A new handler is built only
            // when the caller passes a different state object.
            val showFilterModal = remember(isFilterModalShow) { ShowFilterModal(isFilterModalShow) }
            IconButton(
                onClick = showFilterModal
            ) {
                // FilterIcon is built and then invoked at once to emit the icon.
                FilterIcon(filterIcon)()
            }
        }
        val showMoreMenu = remember(isMoreMenuDisplay) { ShowMoreMenu(isMoreMenuDisplay) }

        IconButton(onClick = showMoreMenu) {
            Icon(Icons.Default.MoreVert, "More")
        }
        val hideMoreMenu = remember(isMoreMenuDisplay) { HideMoreMenu(isMoreMenuDisplay) }
        // expanded reads isMoreMenuDisplay.value, so any write to that state opens or closes the
        // menu on the next recomposition.
        DropdownMenu(
            expanded = isMoreMenuDisplay.value,
            onDismissRequest = hideMoreMenu,
        ) {
            // Keyed on both states because the handler is given both, so swapping either object
            // rebuilds it.
            val fetchCivitai = remember(isFetchCivitaiDialogShow, isMoreMenuDisplay) {
                ShowFetchCivitaiDialog(
                    isFetchCivitaiDialogShow = isFetchCivitaiDialogShow,
                    isMoreMenuDisplay = isMoreMenuDisplay,
                )
            }
            DropdownMenuItem(
                text = { Text(stringResource(R.string.fetch_from_civitai)) },
                onClick = fetchCivitai,
            )
            // The plugin flag is read during composition, so the item appears or disappears only
            // when this block recomposes.
            if (AppConfigStore.config.enablePlugin) {
                // Unlike the other handlers, this one is not remembered, so a new instance with
                // the current id and preview index state is built on each recomposition.
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.auto_match_with_civitai)) },
                    onClick = MatchCivitaiModel(
                        scope = scope,
                        isMoreMenuDisplay = isMoreMenuDisplay,
                        context = context,
                        id = id,
                        currentPreviewIndex = currentPreviewIndex,
                    ),
                )
            }
        }
    }
}
