/*
 * Deletes one image by position from the shared list, exiting edit mode when it empties.
 */
package com.mimenia.diffusion.ui.screens.reactor

import androidx.compose.runtime.MutableState

class DeleteImageAtIndex(
    private val index: Int,
    private val editModeState: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        // An out-of-range index keeps every item.
        ReactorViewModel.images =
            ReactorViewModel.images.filterIndexed { i, _ -> i != index }
        if (ReactorViewModel.images.isEmpty()) {
            editModeState.value = false
        }
    }

}
