package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingCrop with the given flag on a param copy.
 */
class ExtraPanelSetBoolean9(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onUpdateParam(
            param.copy(
                upscalingCrop = p1
            )
        )
    }

}
