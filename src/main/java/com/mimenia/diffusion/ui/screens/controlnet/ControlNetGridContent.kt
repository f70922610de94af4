/*
 * Renders each saved control net as a fixed-height image cell in a lazy grid, working entirely
 * through mutable states owned by the caller. Cells read the list, the select-mode flag and the
 * selected ids while composing, so changes to those states redraw them. Taps and long presses
 * write back into the same states, either editing the selection or setting currentControlNet.
 * invoke must be called from a LazyGridScope builder.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.mimenia.diffusion.store.SaveControlNet

/**
 * Keeps no state of its own; every field is a state shared with the screen that builds the grid.
 */
class ControlNetGridContent(
    private val controlNetList: MutableState<List<SaveControlNet>>,
    private val isSelectMode: MutableState<Boolean>,
    private val selectedControlNetIds: MutableState<List<Long>>,
    private val currentControlNet: MutableState<SaveControlNet?>,
) {
    /**
     * combinedClickable is under ExperimentalFoundationApi, so the opt-in is required.
     */
    @OptIn(ExperimentalFoundationApi::class)
    operator fun invoke(lazyGridScope: LazyGridScope) {
        // Items are keyed only by position; each cell rereads the list at index i rather than
        // holding a copied item.
        lazyGridScope.items(controlNetList.value.size) { i ->
            val listModifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .border(
                    4.dp,
                    color = if (isSelectMode.value && selectedControlNetIds.value.contains(
                            controlNetList.value[i].id
                        )
                    ) MaterialTheme.colorScheme.primary else Color.Transparent
                )
                .combinedClickable(
                    // Long press enters select mode with this item selected
                    onLongClick = remember(isSelectMode, selectedControlNetIds, controlNetList, i) {
                        {
                            // A long press while already selecting does nothing, so it cannot wipe
                            // an existing selection.
                            if (!isSelectMode.value) {
                                isSelectMode.value = true
                                // Starts the selection with only this id, dropping any ids left
                                // from an earlier selection.
                                selectedControlNetIds.value = listOf(controlNetList.value[i].id)
                            }
                        }
                    },
                    // In select mode a tap toggles the selection, otherwise it opens the item
                    onClick = remember(
                        isSelectMode,
                        controlNetList,
                        i,
                        selectedControlNetIds,
                        currentControlNet
                    ) {
                        {
                            // Read when the click happens, so the item is whatever currently sits
                            // at index i.
                            val item = controlNetList.value[i]
                            if (isSelectMode.value) {
                                // A new list is assigned rather than changed in place so the state
                                // registers the change; with [4, 9], tapping 9 gives [4] and
                                // tapping 2 gives [4, 9, 2].
                                selectedControlNetIds.value =
                                    if (selectedControlNetIds.value.contains(item.id)) {
                                        selectedControlNetIds.value - item.id
                                    } else {
                                        selectedControlNetIds.value + item.id
                                    }
                            } else {
                                // Outside select mode a tap records the tapped item as the current
                                // control net.
                                currentControlNet.value = item
                            }
                        }
                    }
                )

            Box(
                modifier = listModifier,
                contentAlignment = Alignment.Center,
            ) {
                // An empty previewPath falls back to the full image path.
                val model =
                    controlNetList.value[i].previewPath.ifEmpty { controlNetList.value[i].path }
                // Fit keeps the image's aspect ratio inside the 180dp cell.
                AsyncImage(
                    model = model,
                    contentDescription = controlNetList.value[i].path,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }
}
