/*
 * Renders the input form for a ControlNet preprocess step inside a lazy list item. It shows an
 * image picker, a module picker listing the keys of moduleList, and up to three sliders described
 * by moduleDetail. Each control gets an action object built from the current params and
 * onParamsChange, so edits go back to the caller instead of being kept here.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.entity.ModuleDetail
import com.mimenia.diffusion.composables.ImageBase64PickupOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem

/**
 * invoke must run inside a composition, since it reads string resources and calls remember.
 */
class SecondScreenItemContent(
    private val params: ControlNetPreprocessParams,
    private val onParamsChange: (ControlNetPreprocessParams) -> Unit,
    private val dirty: Int,
    private val moduleList: Map<String, ModuleDetail>,
    private val moduleDetail: ModuleDetail?,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Keying remember on onParamsChange and params rebuilds the action whenever either
        // changes, so it never captures stale params.
        ImageBase64PickupOptionItem(
            label = stringResource(id = R.string.source),
            value = params.inputImageBase64,
            onValueChange = remember(onParamsChange, params) { ImageSelectedAction(onParamsChange, params) }
        )
        // Unlike the other actions, this one is not remembered and is rebuilt on every
        // recomposition.
        TextPickUpItem(
            label = stringResource(id = R.string.control_net_preprocess_module),
            value = params.module,
            options = moduleList.keys.toList(),
            onValueChange = ModuleSelectedAction(params, moduleList, onParamsChange)
        )

        // With no moduleDetail, only the image and module pickers appear.
        moduleDetail?.let { module ->
            module.sliders.forEachIndexed { index, slider ->
                if (slider == null) return@forEachIndexed
                val sliderRange = slider.min..slider.max
                // Steps is the range span divided by step and then truncated, so min 64, max 2048
                // and step 64 give 31. A null step gives 0.
                SliderOptionItem(
                    label = slider.name,
                    // Only the first three sliders map to preprocess parameters; the rest are not shown
                    value = when (index) {
                        // Null entries still count toward the index, so a null at index 0 leaves
                        // index 1 bound to thresholdA.
                        0 -> params.processorRes
                        1 -> params.thresholdA
                        2 -> params.thresholdB
                        else -> return@forEachIndexed
                    },
                    range = sliderRange,
                    steps = if (slider.step == null) 0 else ((slider.max - slider.min) / slider.step).toInt(),
                    onValueChange = when (index) {
                        0 -> remember(onParamsChange, params) { ProcessorResChangeAction(onParamsChange, params) }
                        1 -> remember(onParamsChange, params) { ThresholdAChangeAction(onParamsChange, params) }
                        2 -> remember(onParamsChange, params) { ThresholdBChangeAction(onParamsChange, params) }
                        else -> return@forEachIndexed
                    }
                )
            }
        }
    }
}
