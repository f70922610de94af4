/*
 * Closes the image action dialog, then, inside the given coroutine scope, reads the control net's
 * image and passes the Base64 result to DrawBarViewModel.setImageBase64.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.ui.DrawBarViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ImageLoadAction(
    private val scope: CoroutineScope,
    private val controlNet: SaveControlNet,
    private val imageActionDialogOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            imageActionDialogOpen.value = false
            // load image

            val imageBase64 = Util.readImageWithPathToBase64(controlNet.previewPath.ifEmpty { controlNet.path })
            DrawBarViewModel.setImageBase64(imageBase64)
        }
    }


}
