/*
 * Sends a copy of the parameters given at construction, with the new thresholdA, to the change
 * callback.
 */
package com.mimenia.diffusion.ui.screens.controlnet

class ThresholdAChangeAction(
    private val onParamsChange:(ControlNetPreprocessParams)->Unit,
    private val params: ControlNetPreprocessParams
):(Float)->Unit{
    override fun invoke(value: Float) {
        onParamsChange(params.copy(thresholdA = value))
    }
}
