package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.runtime.MutableState

/** Removes the image at index from the batch; edit mode ends with the last image. */
class EditImageClick(private val index: Int, private val editModeState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        ExtraViewModel.inputImages = ExtraViewModel.inputImages.filterIndexed { i, _ -> i != index }
        if (ExtraViewModel.inputImages.isEmpty()) {
            editModeState.value = false
        }
    }
}

/** Marks or unmarks the image at index for saving. */
class ImageItemClick(private val index: Int) : () -> Unit {
    override fun invoke() {
        ExtraViewModel.update(index) { it.copy(isExport = !it.isExport) }
    }
}
