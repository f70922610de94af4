/*
 * Appends one InputImageItem per Uri to ExtraViewModel.inputImages, named by its last path
 * segment, keeping existing and duplicate entries.
 */
package com.mimenia.diffusion.ui.screens.extra

import android.net.Uri

object ExtraGalleryImagesAdder : (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        uris.forEach {
            ExtraViewModel.inputImages = ExtraViewModel.inputImages + InputImageItem(
                it,
                it.pathSegments.last()
            )
        }
    }
}
