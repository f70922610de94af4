/*
 * Callback that accepts an ExtraImageParam and discards it without effect.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraPanelNoOpImageParam :
        (ExtraImageParam) -> Unit {
    override fun invoke(param: ExtraImageParam) {
    }
}
