/*
 * A callable that opens the image filter modal by setting its shared flag.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.runtime.MutableState

class ShowFilterModal(private val isFilterModalShow: MutableState<Boolean>) : () -> Unit{
    override fun invoke() {
        isFilterModalShow.value = true
    }
}
