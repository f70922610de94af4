/*
 * Fits the four-string image-selection callback but stores only filename via
 * ExtraViewModel.setImageName.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraScreenSetImageName : ((String, String, String, String) -> Unit) {
    override fun invoke(img: String, filename: String, width: String, height: String) {
        ExtraViewModel.setImageName(filename)
    }
}
