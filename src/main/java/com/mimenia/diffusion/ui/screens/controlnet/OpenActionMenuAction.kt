/*
 * Opens the action menu by setting the shared visibility flag to true when invoked.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class OpenActionMenuAction(private val isActionMenuShow: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isActionMenuShow.value = true
    }
}
