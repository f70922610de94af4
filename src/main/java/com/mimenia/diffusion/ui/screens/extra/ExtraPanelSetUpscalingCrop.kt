package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only upscalingCrop with the given flag on a param copy.
 */
class ExtraPanelSetUpscalingCrop(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        onUpdateParam(
            param.copy(
                upscalingCrop = value
            )
        )
    }

}
