/*
 * Replaces the held Compose state's value with each parameter set it is called with.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class ControlNetPanelParamsSetter(private val params: MutableState<ControlNetPreprocessParams>):(ControlNetPreprocessParams)->Unit{
    override fun invoke(newParams: ControlNetPreprocessParams) {
        params.value = newParams
    }
}
