/*
 * Wraps a multi-image gallery launcher as a no-argument action that calls
 * pickImageFromGalleryAndConvertToBase64 on it.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class PickImageFromGalleryAction(
    private val pickImageLauncher: ManagedActivityResultLauncher<String, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        pickImageLauncher.pickImageFromGalleryAndConvertToBase64()
    }
}
