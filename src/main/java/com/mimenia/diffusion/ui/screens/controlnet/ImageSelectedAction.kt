/*
 * Turns an image pick into a parameter change by copying the base64 image into the parameters
 * given at construction.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.net.Uri

class ImageSelectedAction(
    private val onParamsChange:(ControlNetPreprocessParams)->Unit,
    private val params: ControlNetPreprocessParams
):(Uri,String,String,Int,Int)->Unit{
    override fun invoke(
        fileUri: Uri,
        imgBase64: String,
        filename: String,
        width: Int,
        height: Int
    ) {
        // The URI, filename and size are ignored.
        onParamsChange(params.copy(inputImageBase64 = imgBase64))
    }
}
