package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingResizeW; the integer is stored as given, without clamping.
 */
class ExtraPanelSetInt7(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        onUpdateParam(
            param.copy(
                upscalingResizeW = p1
            )
        )
    }
}
