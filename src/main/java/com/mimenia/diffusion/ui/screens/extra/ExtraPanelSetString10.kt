package com.mimenia.diffusion.ui.screens.extra

/**
 * Each call copies the param captured at construction, not later state.
 */
class ExtraPanelSetString10(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        onUpdateParam(
            param.copy(
                upscaler1 = p1,
            )
        )
    }

}
