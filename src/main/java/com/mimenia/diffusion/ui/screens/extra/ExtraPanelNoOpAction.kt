/*
 * Callback with no arguments whose invoke does nothing at all.
 */
package com.mimenia.diffusion.ui.screens.extra

object ExtraPanelNoOpAction :
        () -> Unit {
    override fun invoke() {
    }
}
