/*
 * Builds the detail screen's top bar actions: a filter button on the Images tab, an overflow
 * button, and a dropdown menu filled by LoraDetailActionMenuContent. The dialog flags, scope,
 * context, id, preview index and loading error are not used here; they are only passed on to that
 * menu content.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.coroutines.CoroutineScope

class TopBarActions(
    val isFilterModalShow: MutableState<Boolean>,
    val isActionMenuShow: MutableState<Boolean>,
    val filterIcon: ImageVector,
    val isFetchCivitaiDialogShow: MutableState<Boolean>,
    val isAddLoraDialogShow: MutableState<Boolean>,
    val scope: CoroutineScope,
    val context: Context,
    val id: Long,
    val currentPreviewIndex: MutableState<Int>,
    val civitaiModelLoadingError: MutableState<String?>,
) {
    // Actions shown in the top app bar row
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // The filter button only belongs to the third tab
        if (LoraDetailViewModel.selectedTabIndex == 2) {
            // This only raises the flag, and showing or dismissing the filter modal is up to
            // whatever reads isFilterModalShow.
            IconButton(onClick = { isFilterModalShow.value = true }) {
                Icon(
                    imageVector = filterIcon,
                    contentDescription = "filter"
                )
            }
        }
        IconButton(onClick = { isActionMenuShow.value = true }) {
            Icon(Icons.Default.MoreVert, contentDescription = "menu")
        }
        // The menu's visibility depends only on isActionMenuShow, which the overflow button sets
        // to true and dismissal sets to false.
        DropdownMenu(
            expanded = isActionMenuShow.value,
            onDismissRequest = {
                isActionMenuShow.value = false
            },
        ) {
            // The content object is constructed and then invoked at once, with this menu's column
            // scope as its receiver.
            LoraDetailActionMenuContent(
                isFetchCivitaiDialogShow,
                isActionMenuShow,
                isAddLoraDialogShow,
                scope,
                context,
                id,
                currentPreviewIndex,
                civitaiModelLoadingError
            )(this)
        }
    }
}
