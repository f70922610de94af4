package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingResizeH; the integer is stored as given, without clamping.
 */
class ExtraPanelSetInt8(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        onUpdateParam(
            param.copy(
                upscalingResizeH = p1
            )
        )
    }
}
