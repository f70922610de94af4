package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

/**
 * Opens the parameter panel by setting its shared flag to true.
 */
class OpenParamPanelAction(private val isParamPanelOpen: MutableState<Boolean>):()->Unit{
    override fun invoke() {
        isParamPanelOpen.value = true
    }
}
