package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingResizeH; the integer is stored as given, without clamping.
 */
class ExtraPanelSetUpscalingResizeH(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Int) -> Unit {
    override fun invoke(value: Int) {
        onUpdateParam(
            param.copy(
                upscalingResizeH = value
            )
        )
    }
}
