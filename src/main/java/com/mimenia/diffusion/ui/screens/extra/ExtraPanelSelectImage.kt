/*
 * Records a selected image's img string on a copy of the captured param, then notifies the
 * selection callback.
 */
package com.mimenia.diffusion.ui.screens.extra

import android.net.Uri

class ExtraPanelSelectImage(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam, private val onSelectImage: (String, String, String, String) -> Unit) :
    (Uri, String, String, Int, Int) -> Unit {
    override fun invoke(
        uri: Uri,
        img: String,
        filename: String,
        width: Int,
        height: Int
    ) {
        // Store img as the source image before the selection listener is notified.
        onUpdateParam(
            param.copy(
                image = img
            )
        )
        // Width and height go out as empty strings; the uri and Int sizes are unused.
        onSelectImage(img, filename, "", "")
    }

}
