/*
 * Callback taking four strings that ignores every argument and does nothing.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraPanelNoOpStrings :
    (String, String, String, String) -> Unit {
    override fun invoke(img: String, filename: String, width: String, height: String) {
    }

}
