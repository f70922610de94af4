/*
 * Sets isExport to false on every image and replaces the list with the copies.
 */
package com.mimenia.diffusion.ui.screens.reactor

object UnmarkAllImagesExported : () -> Unit {
    override fun invoke() {
        ReactorViewModel.images =
            ReactorViewModel.images.map { it.copy(isExport = false) }
    }

}
