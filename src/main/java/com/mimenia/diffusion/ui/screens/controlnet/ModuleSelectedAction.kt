/*
 * Switches the parameters to a chosen module, taking resolution and thresholds from that module's
 * slider values before calling the change callback.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import com.mimenia.diffusion.api.entity.ModuleDetail

class ModuleSelectedAction(
    private val params: ControlNetPreprocessParams,
    private val moduleList: Map<String, ModuleDetail>,
    private val onParamsChange: (ControlNetPreprocessParams) -> Unit
):(String)->Unit{
    override fun invoke(moduleName: String) {
        var newParams = params.copy(module = moduleName)
        // An unknown name changes only the module.
        val moduleDetail = moduleList[moduleName]
        moduleDetail?.let {
            // The position picks the field: slot 0 sets processorRes, 1 sets thresholdA and 2 sets
            // thresholdB; null or later slots are skipped.
            it.sliders.forEachIndexed { index, slider ->
                when (index) {
                    0 -> slider?.let { newParams = newParams.copy(processorRes = it.value) }
                    1 -> slider?.let { newParams = newParams.copy(thresholdA = it.value) }
                    2 -> slider?.let { newParams = newParams.copy(thresholdB = it.value) }
                }
            }
        }
        onParamsChange(newParams)
    }
}
