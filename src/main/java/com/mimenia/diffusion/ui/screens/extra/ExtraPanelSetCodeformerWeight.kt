package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only codeformerWeight; the float is stored as given, without clamping.
 */
class ExtraPanelSetCodeformerWeight(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        onUpdateParam(
            param.copy(
                codeformerWeight = value
            )
        )
    }
}
