package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only extrasUpscaler2Visibility; the float is stored as given.
 */
class ExtraPanelSetIntFromFloat12(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(p1: Float) {
        onUpdateParam(
            param.copy(
                extrasUpscaler2Visibility = p1
            )
        )
    }

}
