package com.mimenia.diffusion.ui.screens.extra

/**
 * Singleton callback that ignores all four strings and does nothing.
 */
object ExtraPanelNoOpStrings :
    (String, String, String, String) -> Unit {
    override fun invoke(p1: String, p2: String, p3: String, p4: String) {
    }

}
