package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import com.mimenia.diffusion.store.AppConfigStore
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the composable RowScope lambda type, so an instance can be passed anywhere a
 * `RowScope.() -> Unit` actions block is expected.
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
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The filter button appears only on tab index 2, the images tab set in ModelDetailTabs;
        // the index is read from ModelDetailViewModel.
        if (ModelDetailViewModel.selectedTabIndex == 2) {
            // Keyed on the state object, so the same action instance is reused across
            // recompositions until that state changes.
            val showFilterModal = remember(isFilterModalShow) { ShowFilterModalAction(isFilterModalShow) }
            IconButton(
                onClick = showFilterModal
            ) {
                FilterIconContent(filterIcon = filterIcon)
            }
        }
        val showMoreMenu = remember(isMoreMenuDisplay) { ShowMoreMenuAction(isMoreMenuDisplay) }

        IconButton(onClick = showMoreMenu) {
            TopBarAction()
        }
        val hideMoreMenu = remember(isMoreMenuDisplay) { HideMoreMenuAction(isMoreMenuDisplay) }
        DropdownMenu(
            expanded = isMoreMenuDisplay.value,
            onDismissRequest = hideMoreMenu,
        ) {
            // Keyed on both states because the action writes to both.
            val fetchCivitai = remember(isFetchCivitaiDialogShow, isMoreMenuDisplay) {
                FetchCivitaiAction(
                    isFetchCivitaiDialogShow = isFetchCivitaiDialogShow,
                    isMoreMenuDisplay = isMoreMenuDisplay,
                )
            }
            DropdownMenuItem(
                text = { FetchCivitaiText() },
                onClick = fetchCivitai,
            )
            // The plugin entry is shown only while plugins are enabled in the app config.
            if (AppConfigStore.config.enablePlugin) {
                DropdownMenuItem(
                    text = { PluginText() },
                    onClick = PluginMenuAction(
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
