/*
 * Flips isExport on the image at a fixed position and leaves other items unchanged; an
 * out-of-range index changes nothing.
 */
package com.mimenia.diffusion.ui.screens.reactor

class ToggleImageExport(
    val index: Int
) : () -> Unit {

    override fun invoke() {
        ReactorViewModel.images = ReactorViewModel.images.mapIndexed { i, item ->
            if (i == index) {
                item.copy(isExport = !item.isExport)
            } else {
                item
            }
        }
    }

}
