package com.mimenia.diffusion.ui.screens.extra

/**
 * Sets upscaler2 on a copy of the param captured at construction.
 */
class ExtraPanelSetUpscaler2(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (String) -> Unit {
    override fun invoke(value: String) {
        onUpdateParam(
            param.copy(
                upscaler2 = value,
            )
        )
    }

}
