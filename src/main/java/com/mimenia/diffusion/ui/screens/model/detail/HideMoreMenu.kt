/*
 * A callable that closes the more menu by setting its shared flag false.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.runtime.MutableState

class HideMoreMenu(private val isMoreMenuDisplay: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isMoreMenuDisplay.value = false
    }
}
