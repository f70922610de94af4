/*
 * Sets the given flag to true; repeated calls leave it true.
 */
package com.mimenia.diffusion.ui.screens.reactor

import androidx.compose.runtime.MutableState

class ResultPreviewOpener(private val state: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        state.value = true
    }

}
