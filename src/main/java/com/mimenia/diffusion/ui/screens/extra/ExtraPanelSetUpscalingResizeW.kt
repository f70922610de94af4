package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingResizeW; the integer is stored as given, without clamping.
 */
class ExtraPanelSetUpscalingResizeW(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Int) -> Unit {
    override fun invoke(value: Int) {
        onUpdateParam(
            param.copy(
                upscalingResizeW = value
            )
        )
    }
}
