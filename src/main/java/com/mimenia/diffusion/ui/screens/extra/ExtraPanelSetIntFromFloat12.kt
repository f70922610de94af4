package com.mimenia.diffusion.ui.screens.extra

/**
 * Truncates toward zero: 512.9 becomes 512, -0.5 becomes 0, NaN becomes 0.
 */
class ExtraPanelSetIntFromFloat12(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(p1: Float) {
        onUpdateParam(
            param.copy(
                resizeImageSize = p1.toInt()
            )
        )
    }

}
