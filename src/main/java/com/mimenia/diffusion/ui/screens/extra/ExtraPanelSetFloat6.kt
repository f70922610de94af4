package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingResize; the float is stored as given, without clamping.
 */
class ExtraPanelSetFloat6(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(p1: Float) {
        onUpdateParam(
            param.copy(
                upscalingResize = p1
            )
        )
    }
}
