/*
 * Closes the action menu by setting its shared visibility flag to false when invoked.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class CloseActionMenuAction(private val isActionMenuShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isActionMenuShow.value = false
    }
}
