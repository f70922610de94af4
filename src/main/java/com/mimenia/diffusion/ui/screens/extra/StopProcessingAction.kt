/*
 * Raises ExtraViewModel's stop flag once, only while processing is running.
 */
package com.mimenia.diffusion.ui.screens.extra

object StopProcessingAction : () -> Unit {
    override fun invoke() {
        if (ExtraViewModel.isProcessing() && !ExtraViewModel.stopFlag) {
            ExtraViewModel.stopFlag = true
        }
    }
}
