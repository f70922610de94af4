/*
 * A callable action that opens the image action dialog by setting its shared flag to true.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class OpenImageActionDialog(
    private val imageActionDialogOpen: MutableState<Boolean>
): () -> Unit {

    override fun invoke() {
        imageActionDialogOpen.value = true
    }

}
