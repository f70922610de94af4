/*
 * Callable action that shows the action menu by setting its shared flag to true.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.MutableState

class OpenActionMenuAction(val isActionMenuShow: MutableState<Boolean>) {
    operator fun invoke() {
        isActionMenuShow.value = true
    }
}
