package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only extrasUpscaler2Visibility; the float is stored as given.
 */
class ExtraPanelSetExtrasUpscaler2Visibility(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        onUpdateParam(
            param.copy(
                extrasUpscaler2Visibility = value
            )
        )
    }

}
