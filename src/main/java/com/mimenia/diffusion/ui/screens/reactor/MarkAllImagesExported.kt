/*
 * Sets isExport to true on every image and replaces the list with the copies.
 */
package com.mimenia.diffusion.ui.screens.reactor

object MarkAllImagesExported : () -> Unit {
    override fun invoke() {
        ReactorViewModel.images =
            ReactorViewModel.images.map { it.copy(isExport = true) }
    }

}
