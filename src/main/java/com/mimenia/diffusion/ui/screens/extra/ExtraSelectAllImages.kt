/*
 * Marks every input image for export by replacing ExtraViewModel.inputImages with copies that have
 * isExport set to true.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraSelectAllImages : () -> Unit {
    override fun invoke() {
        ExtraViewModel.inputImages = ExtraViewModel.inputImages.map {
            it.copy(isExport = true)
        }
    }
}
