/*
 * Callable action that hides the action menu by setting its shared flag to false.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.MutableState

class CloseActionMenuAction(private val isActionMenuShow: MutableState<Boolean>) {
    operator fun invoke() {
        isActionMenuShow.value = false
    }
}
