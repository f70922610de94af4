package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only codeformerVisibility; other fields come from the captured param snapshot.
 */
class ExtraPanelSetCodeformerVisibility(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(value: Float) {
        onUpdateParam(
            param.copy(
                codeformerVisibility = value
            )
        )
    }
}
