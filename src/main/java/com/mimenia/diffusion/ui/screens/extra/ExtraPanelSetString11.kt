package com.mimenia.diffusion.ui.screens.extra

/**
 * Sets upscaler2 on a copy of the param captured at construction.
 */
class ExtraPanelSetString11(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        onUpdateParam(
            param.copy(
                upscaler2 = p1,
            )
        )
    }

}
