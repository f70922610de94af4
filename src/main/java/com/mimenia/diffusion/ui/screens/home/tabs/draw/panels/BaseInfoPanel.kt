/*
 * Builds the scrollable form of basic generation settings, where each control reads its current
 * value from the shared DrawViewModel and writes edits straight back to it. Most edits replace
 * DrawViewModel.baseParam with a copy that changes only the edited fields, so other settings carry
 * over from the latest value. Model and VAE choices are not stored here; the selected name goes to
 * the onSwitchModel or onSwitchVae callback, and the caller decides how to apply it. The refiner
 * controls are shown only while the refiner switch is on.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.CanvasSizeItem
import com.mimenia.diffusion.composables.DetectDeviceType
import com.mimenia.diffusion.composables.DeviceType
import com.mimenia.diffusion.composables.EmbeddingSelectOptionItem
import com.mimenia.diffusion.composables.LoraSelectOptionItem
import com.mimenia.diffusion.composables.PromptSelectOptionItem
import com.mimenia.diffusion.composables.SeedOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/**
 * FlowRow is an experimental Compose layout API, so this opt-in is needed for it to compile
 * without warnings.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BaseInfoPanel(onSwitchModel: (String) -> Unit,onSwitchVae: (String) -> Unit) {
    // The device type sets the layout: on a phone most items get fullWidth = true and the row
    // spacing is 16.dp, while on a tablet items keep their own width and the spacing is 0.dp so
    // several can sit on one row.
    val isTablet = DetectDeviceType() == DeviceType.Tablet
    // The whole row scrolls vertically, so the form stays reachable even when it is taller than
    // the screen.
    FlowRow(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(if (!isTablet) 16.dp else 0.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        // Options are model titles, and the chosen title goes only to onSwitchModel; the shown
        // value comes from DrawViewModel.useModelName, so the picker changes only if the caller
        // updates that field.
        TextPickUpItem(
            label = stringResource(R.string.param_model),
            value = DrawViewModel.useModelName,
            options = DrawViewModel.models.map { it.title },
            fullWidth = !isTablet,
            onValueChange = { onSwitchModel(it) },
        )
        // Besides the prompt text, this item can also return region-prompt and template settings;
        // each is stored only when it is non-null, so a null keeps the earlier value in
        // DrawViewModel.
        PromptSelectOptionItem(
            key = stringResource(R.string.param_prompt),
            value = DrawViewModel.baseParam.promptText,
            regionPromptPanelParam = DrawViewModel.regionPromptParam,
            templatePanelParam = DrawViewModel.templateParam,
            onValueChange = { value, regionPromptPanelParam, templatePanelParam ->
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    promptText = value
                )
                if (regionPromptPanelParam != null)
                    DrawViewModel.regionPromptParam = regionPromptPanelParam
                if (templatePanelParam != null)
                    DrawViewModel.templateParam = templatePanelParam
            }
        )
        // The negative prompt gets a template setting but no region-prompt setting, and only the
        // text and a non-null template are stored.
        PromptSelectOptionItem(
            key = stringResource(R.string.param_negative_prompt),
            value = DrawViewModel.baseParam.negativePromptText,
            templatePanelParam = DrawViewModel.negativeTemplateParam,
            onValueChange = { value, regionPromptPanelParam, templatePanelParam ->
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    negativePromptText = value
                )
                if (templatePanelParam != null)
                    DrawViewModel.negativeTemplateParam = templatePanelParam
            }
        )
        // Replaces the whole LoRA prompt string with the one returned by the item; the choices
        // come from DrawViewModel.loraList.
        LoraSelectOptionItem(
            key = stringResource(R.string.param_lora),
            value = DrawViewModel.baseParam.loraPrompt,
            options = DrawViewModel.loraList,
            onValueChange = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    loraPrompt = it
                )
            }
        )

        // Same pattern as the LoRA item, using the embedding models as choices and storing the
        // result in embeddingPrompt.
        EmbeddingSelectOptionItem(
            key = stringResource(R.string.param_embedding),
            value = DrawViewModel.baseParam.embeddingPrompt,
            options = DrawViewModel.embeddingModels ,
            onValueChange = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    embeddingPrompt = it
                )
            }
        )
        // Sets width and height together in one copy, so the pair is stored at once rather than in
        // two separate updates.
        CanvasSizeItem(
            width = DrawViewModel.baseParam.width,
            height = DrawViewModel.baseParam.height,
            title = stringResource(R.string.size),
            fullWidth = !isTablet,
            onValueChange = { width,height ->
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    width = width,
                    height = height
                )
            }
        )
        // This slider edits the same width field as the canvas-size item above, so a change from
        // either control shows up in both on the next read.
        SliderOptionItem(
            label = stringResource(R.string.param_width),
            value = DrawViewModel.baseParam.width,
            fullWidth = !isTablet,
            range = 64f..2048f,
            steps = 248,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    width = it
                )
            }
        )

        SliderOptionItem(
            label = stringResource(R.string.param_height),
            value = DrawViewModel.baseParam.height,
            fullWidth = !isTablet,
            range = 64f..2048f,
            steps = 248,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    height = it
                )
            }
        )

        // Stores the sampler by name, taken from the same names that make up the options list.
        TextPickUpItem(
            label = stringResource(R.string.param_sampler),
            value = DrawViewModel.baseParam.samplerName,
            options = DrawViewModel.samplerList.map { it.name },
            fullWidth = !isTablet,
            onValueChange = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    samplerName = it
                )
            },
        )
        // The step count is kept as an integer in the range 1 to 100.
        SliderOptionItem(
            label = stringResource(R.string.param_steps),
            value = DrawViewModel.baseParam.steps,
            fullWidth = !isTablet,
            range = 1f..100f,
            steps = 99,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    steps = it
                )
            }
        )
        // The seed item returns the new seed, which replaces only the seed field.
        SeedOptionItem(
            key = stringResource(R.string.param_seed),
            value = DrawViewModel.baseParam.seed,
            fullWidth = !isTablet,
            onValueChange = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    seed = it
                )
            }
        )
        // The slider gives an integer from 1 to 30, but cfgScale is stored as a Float, so for
        // example 7 is stored as 7.0.
        SliderOptionItem(
            label = stringResource(R.string.param_cfg_scale),
            value = DrawViewModel.baseParam.cfgScale,
            fullWidth = !isTablet,
            range = 1f..30f,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    cfgScale = it.toFloat()
                )
            }
        )
        // The iteration count niter is kept as an integer from 1 to 20.
        SliderOptionItem(
            label = stringResource(R.string.param_iter),
            value = DrawViewModel.baseParam.niter,
            fullWidth = !isTablet,
            range = 1f..20f,
            steps = 20,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    niter = it
                )
            }
        )
        // "None" and "Automatic" are added after the VAE model names, so these two choices are
        // offered even when vaeList is empty.
        TextPickUpItem(
            label = "Vae",
            value = DrawViewModel.useVae,
            options = DrawViewModel.vaeList.map { it.modelName } + listOf("None", "Automatic"),
            fullWidth = !isTablet,
            onValueChange = {
                onSwitchVae(it)
            }
        )
        // This switch always spans the full width, even on tablets, so the optional refiner
        // controls below it start on a new row.
        SwitchOptionItem(
            label = stringResource(R.string.refiner),
            value = DrawViewModel.baseParam.enableRefiner,
            fullWidth = true,
            onValueChange = {
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    enableRefiner = it
                )
            }
        )
        // Turning the refiner off only hides these controls; refinerModel and refinerSwitchAt stay
        // in baseParam with their last values.
        if (DrawViewModel.baseParam.enableRefiner) {
            TextPickUpItem(
                label = stringResource(R.string.refiner_model),
                value = DrawViewModel.baseParam.refinerModel,
                options = DrawViewModel.models.map { it.title },
                fullWidth = !isTablet,
                onValueChange = {
                    DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                        refinerModel = it
                    )
                }
            )
            // Unlike the integer sliders, this one uses the Float callback with a 0.01 step, so
            // the switch point is a fraction from 0 to 1, such as 0.8.
            SliderOptionItem(
                label = stringResource(R.string.refiner_switch_at),
                value = DrawViewModel.baseParam.refinerSwitchAt,
                fullWidth = !isTablet,
                range = 0f..1f,
                step = 0.01f,
                onValueChange = {
                    DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                        refinerSwitchAt = it
                    )
                }
            )
        }
    }
}
