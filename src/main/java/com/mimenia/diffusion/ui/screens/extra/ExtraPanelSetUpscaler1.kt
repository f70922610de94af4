/*
 * Sets upscaler1 to the given name on a copy of the captured param and reports it.
 */
package com.mimenia.diffusion.ui.screens.extra

class ExtraPanelSetUpscaler1(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (String) -> Unit {
    override fun invoke(value: String) {
        onUpdateParam(
            param.copy(
                upscaler1 = value,
            )
        )
    }

}
