/*
 * Hides the parameter panel by setting the shared isParamDisplayed state to false; repeated calls
 * just leave it false.
 */
package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.runtime.MutableState

class ParamDisplayHider(
    private val isParamDisplayed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        isParamDisplayed.value = false
    }
}
