/*
 * A single shared zero-argument action whose invocation has no effect.
 */
package com.mimenia.diffusion.ui.screens.controlnet

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }

}
