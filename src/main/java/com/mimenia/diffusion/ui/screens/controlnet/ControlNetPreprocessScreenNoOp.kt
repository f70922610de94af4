/*
 * An empty callback for places that need a no-argument action.
 */
package com.mimenia.diffusion.ui.screens.controlnet

object ControlNetPreprocessScreenNoOp : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
