package com.mimenia.diffusion.ui.screens.extra

/**
 * Sets selectedResizeTo on a copy of the param captured at construction.
 */
class ExtraPanelSetString11(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam) :
    (String) -> Unit {
    override fun invoke(p1: String) {
        onUpdateParam(
            param.copy(
                selectedResizeTo = p1,
            )
        )
    }

}
