/*
 * Serves as a parameter-change callback that stores each new parameter set into the shared Compose
 * state.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class ControlNetParamsSetter(private val params: MutableState<ControlNetPreprocessParams>) :
    (ControlNetPreprocessParams) -> Unit {
    override fun invoke(newParams: ControlNetPreprocessParams) {
        params.value = newParams
    }
}
