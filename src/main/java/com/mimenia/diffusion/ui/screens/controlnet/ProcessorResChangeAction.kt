/*
 * Sends a copy of the parameters given at construction, with the new processor resolution, to the
 * change callback.
 */
package com.mimenia.diffusion.ui.screens.controlnet

class ProcessorResChangeAction(
    private val onParamsChange:(ControlNetPreprocessParams)->Unit,
    private val params: ControlNetPreprocessParams
):(Float)->Unit{
    override fun invoke(value: Float) {
        onParamsChange(params.copy(processorRes = value))
    }
}
