/*
 * Turns a mode name into its upscaleModeList position and stores that as resizeMode on a param
 * copy.
 */
package com.mimenia.diffusion.ui.screens.extra

class ExtraPanelSetModeIndex(private val onUpdateParam: (ExtraImageParam) -> Unit, private val param: ExtraImageParam, private val upscaleModeList: List<String>) :
    (String) -> Unit {
    override fun invoke(mode: String) {
        // A name that is not in the list gives -1.
        onUpdateParam(
            param.copy(
                resizeMode = upscaleModeList.indexOf(mode)
            )
        )
    }

}
