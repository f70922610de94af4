/*
 * A callable that opens the more menu by setting the shared flag to true.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.runtime.MutableState

class ShowMoreMenu(private val isMoreMenuDisplay: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isMoreMenuDisplay.value = true
    }
}
