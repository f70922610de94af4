/*
 * Draws the ControlNet units as a list of slots without holding any state of its own: each edit
 * maps value to a new list with one slot changed and hands it to onParamChange. The choices come
 * from DrawViewModel.controlNetControlTypes, which maps a type name to its default preprocessor,
 * default model and lists of modules and models. It also uses controlNetModuleDetail, which maps a
 * preprocessor to its sliders. Choosing a control type or a preprocessor reloads the slider
 * defaults through withPreprocessor, so the three slider fields follow the chosen module.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.ConstValues
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.ImageBase64PickupOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.ControlNetSlot
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/** The slot with this preprocessor and its sliders' defaults: resolution, threshold A, threshold B. */
private fun ControlNetSlot.withPreprocessor(module: String): ControlNetSlot {
    // A preprocessor with no detail gives an empty list, so the slot keeps all three of its
    // values.
    val sliders = DrawViewModel.controlNetModuleDetail[module]?.sliders ?: listOf()
    // Slider position 0 sets the resolution, 1 threshold A and 2 threshold B. A missing or null
    // slider keeps the current value, so a module with only a resolution slider leaves both
    // thresholds as they were.
    return copy(
        preprocessor = module,
        processorRes = sliders.getOrNull(0)?.value ?: processorRes,
        thresholdA = sliders.getOrNull(1)?.value ?: thresholdA,
        thresholdB = sliders.getOrNull(2)?.value ?: thresholdB,
    )
}

/**
 * The ControlNet units, one per slot. An enabled slot shows its image, control type, preprocessor
 * (whose sliders set processor resolution and thresholds), model, weight, guidance, control mode
 * and resize mode. Every edit sends the whole list with that slot changed.
 */
@Composable
fun ControlNetPanel(onParamChange: (List<ControlNetSlot>) -> Unit, value: List<ControlNetSlot>) {
    // Control mode is stored as the position in this list, so this order decides the number kept
    // in the slot.
    val controlModes = listOf(R.string.balanced, R.string.my_prompt_is_more_important, R.string.controlnet_is_more_important)
        .map { stringResource(it) }
    // Only the first three img2img resize modes are offered, and the slot stores the position of
    // the chosen one.
    val resizeModes = ConstValues.img2ImgResizeModeList.take(3)
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        value.forEachIndexed { index, slot ->
            fun update(change: ControlNetSlot.() -> ControlNetSlot) =
                onParamChange(value.mapIndexed { i, it -> if (i == index) it.change() else it })
            Text(
                stringResource(R.string.slot, index + 1),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // A disabled slot shows only its title and this switch, and its other settings stay in
            // the list.
            SwitchOptionItem(label = stringResource(R.string.enable), value = slot.enabled) { update { copy(enabled = it) } }
            if (!slot.enabled) return@forEachIndexed
            // A newly picked image clears the stored path and sets controlNetId to 0; the picker's
            // other callback values are ignored.
            ImageBase64PickupOptionItem(label = stringResource(R.string.param_control_image), value = slot.inputImage) { _, image, _, _, _ ->
                update { copy(inputImage = image, inputImagePath = null, controlNetId = 0) }
            }
            // This is null for a type name not in the map, which leaves the preprocessor and model
            // pickers without options.
            val controlType = DrawViewModel.controlNetControlTypes[slot.controlType]
            TextPickUpItem(
                label = stringResource(R.string.controlnet_controltype),
                value = slot.controlType,
                options = DrawViewModel.controlNetControlTypes.keys.toList(),
            ) { name ->
                val type = DrawViewModel.controlNetControlTypes[name]
                // withPreprocessor runs first and loads the default module's slider values, and
                // then the type and model are set. A type without a default option keeps the
                // current preprocessor but still reloads its slider defaults.
                update { withPreprocessor(type?.defaultOption ?: preprocessor).copy(controlType = name, model = type?.defaultModel ?: model) }
            }
            TextPickUpItem(
                label = stringResource(R.string.controlnet_preprocessor),
                value = slot.preprocessor,
                options = controlType?.moduleList ?: listOf(),
            ) { update { withPreprocessor(it) } }
            // Only the first three sliders are drawn, matching the three fields. Null entries are
            // skipped but keep their position, so i still picks the right field.
            DrawViewModel.controlNetModuleDetail[slot.preprocessor]?.sliders?.take(3)?.forEachIndexed { i, slider ->
                if (slider == null) return@forEachIndexed
                SliderOptionItem(
                    label = slider.name,
                    value = listOf(slot.processorRes, slot.thresholdA, slot.thresholdB)[i],
                    range = slider.min..slider.max,
                    step = slider.step,
                    onValueChange = { v ->
                        update { if (i == 0) copy(processorRes = v) else if (i == 1) copy(thresholdA = v) else copy(thresholdB = v) }
                    },
                )
            }
            TextPickUpItem(
                label = stringResource(R.string.controlnet_model),
                value = slot.model,
                options = controlType?.modelList ?: listOf(),
            ) { update { copy(model = it) } }
            SliderOptionItem(label = stringResource(R.string.controlnet_weight), value = slot.weight, range = 0f..2f, step = 0.05f,
                onValueChange = { update { copy(weight = it) } })
            SliderOptionItem(label = stringResource(R.string.controlnet_guidance_start), value = slot.guidanceStart, range = 0f..1f, step = 0.01f,
                onValueChange = { update { copy(guidanceStart = it) } })
            SliderOptionItem(label = stringResource(R.string.controlnet_guidance_end), value = slot.guidanceEnd, range = 0f..1f, step = 0.01f,
                onValueChange = { update { copy(guidanceEnd = it) } })
            // getOrNull shows nothing for a stored index outside the list. A pick stores the
            // chosen label's position through indexOf.
            TextPickUpItem(
                label = stringResource(R.string.param_control_mode),
                value = controlModes.getOrNull(slot.controlMode),
                options = controlModes,
            ) { update { copy(controlMode = controlModes.indexOf(it)) } }
            // This works like the control mode picker, with the index taken within the three
            // offered resize modes.
            TextPickUpItem(
                label = stringResource(R.string.controlnet_resizemode),
                value = resizeModes.getOrNull(slot.resizeMode),
                options = resizeModes,
            ) { update { copy(resizeMode = resizeModes.indexOf(it)) } }
        }
    }
}
