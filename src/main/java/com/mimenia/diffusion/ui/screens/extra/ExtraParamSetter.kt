/*
 * Forwards each edited ExtraImageParam straight to ExtraViewModel.setExtraParam as a plain
 * callback.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraParamSetter : ((ExtraImageParam) -> Unit) {
    override fun invoke(param: ExtraImageParam) {
        ExtraViewModel.setExtraParam(param)
    }
}
