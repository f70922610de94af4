/*
 * Callable action that opens the filter modal by setting its shared flag to true.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.MutableState

class ShowFilterModalAction(val isFilterModalShow: MutableState<Boolean>) {
    operator fun invoke() {
        isFilterModalShow.value = true
    }
}
