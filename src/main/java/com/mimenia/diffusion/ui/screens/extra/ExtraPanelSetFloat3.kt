package com.mimenia.diffusion.ui.screens.extra

/**
 * Replaces only gfpganVisibility; other fields come from the captured param snapshot.
 */
class ExtraPanelSetFloat3(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (Float) -> Unit {
    override fun invoke(p1: Float) {
        onUpdateParam(
            param.copy(
                gfpganVisibility = p1
            )
        )
    }

}
