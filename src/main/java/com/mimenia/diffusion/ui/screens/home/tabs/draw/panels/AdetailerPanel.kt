/*
 * Draws the ADetailer options form without holding any state of its own. It reads everything from
 * initialParam, and each control sends a new AdetailerArg to onParamUpdate, copied with the whole
 * slot list and only one slot changed. The caller must pass that result back as initialParam for
 * the change to appear. A slot whose model is "None" shows only its model picker, and several
 * settings appear only while their matching "use" switch is on. Model, checkpoint, VAE, sampler
 * and ControlNet choices come from the lists loaded into DrawViewModel.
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
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.AdetailerArg
import com.mimenia.diffusion.api.AdetailerSlotArg
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextAreaOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/** ADetailer's defaults for one slot; the choices its "use" switches leave off are left to the server. */
private fun defaultSlot(model: String) = AdetailerSlotArg(
    model, "", "", 0.3f, 0, 0f, 1f, 4, 0, 0, "None", 4, 0.4f, true, 32, false, 512, 512, false, 28, false, 7f,
    false, null, false, null, false, null, false, 1f, false, 1, false, "None", "None", 1f, 0f, 1f,
)

/**
 * The ADetailer options: the switch, then two slots (the first detecting with the server's first
 * model, the second off until given a model). Every edit sends the whole param with the slots.
 */
@Composable
fun AdetailerPanel(onParamUpdate: (AdetailerArg) -> Unit, initialParam: AdetailerArg) {
    // A param with no slots gets two defaults, which are rebuilt on every recomposition and stored
    // only when the first edit copies them into the param. For example, when adetailerModelList is
    // empty, both defaults use "None", so both slots hide their settings.
    val slots = initialParam.slot.ifEmpty {
        listOf(defaultSlot(DrawViewModel.adetailerModelList.firstOrNull() ?: "None"), defaultSlot("None"))
    }
    // These strings are the values stored in the slot. mergeLabels holds their localized labels in
    // the same order, matched by position through onGetDisplayValue, so the two lists must stay
    // aligned.
    val mergeModes = listOf("None", "Merge", "Merge and Invert")
    val mergeLabels = listOf(R.string.none, R.string.merge, R.string.merge_and_invert).map { stringResource(it) }
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        // Toggling the switch also writes the slot list, so the default slots are stored even if
        // nothing else is edited.
        SwitchOptionItem(label = stringResource(R.string.enable), value = initialParam.enabled) {
            onParamUpdate(initialParam.copy(enabled = it, slot = slots))
        }
        // The local helpers capture index and slots, so each control replaces only its own slot,
        // and always from the slots list shown on this pass.
        slots.forEachIndexed { index, s ->
            fun update(change: AdetailerSlotArg.() -> AdetailerSlotArg) =
                onParamUpdate(initialParam.copy(slot = slots.mapIndexed { i, it -> if (i == index) it.change() else it }))
            // useInt is set for steps of 1 or more, so the integer fields show whole numbers.
            // Their change lambdas convert the Float with toLong, which truncates toward zero, for
            // example -3.7 to -3.
            @Composable
            fun slider(label: Int, value: Number, range: ClosedFloatingPointRange<Float>, step: Float, change: AdetailerSlotArg.(Float) -> AdetailerSlotArg) =
                SliderOptionItem(stringResource(label), value, range, step = step, useInt = step >= 1f, onValueChange = { update { change(it) } })
            @Composable
            fun switch(label: Int, value: Boolean, change: AdetailerSlotArg.(Boolean) -> AdetailerSlotArg) =
                SwitchOptionItem(stringResource(label), value) { update { change(it) } }
            // The shown value may be null, as for a checkpoint, VAE or sampler that was never
            // picked.
            @Composable
            fun pick(label: Int, value: String?, options: List<String>, change: AdetailerSlotArg.(String) -> AdetailerSlotArg) =
                TextPickUpItem(stringResource(label), value, options = options) { update { change(it) } }

            Text(
                stringResource(R.string.slot, index + 1),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // "None" is put first so a slot can be turned off; choosing it hides the rest of the
            // slot on the next pass.
            pick(R.string.model, s.adModel, listOf("None") + DrawViewModel.adetailerModelList) { copy(adModel = it) }
            // This skips only the rest of this slot's controls, and the next slot is still drawn.
            // The hidden settings stay in the param unchanged.
            if (s.adModel == "None") return@forEachIndexed
            // A null prompt shows as empty text; once edited it is stored as a string, even an
            // empty one.
            TextAreaOptionItem(stringResource(R.string.param_prompt), s.adPrompt ?: "") { update { copy(adPrompt = it) } }
            TextAreaOptionItem(stringResource(R.string.param_negative_prompt), s.adNegativePrompt ?: "") { update { copy(adNegativePrompt = it) } }
            slider(R.string.detection_model_confidence_threshold, s.adConfidence, 0f..1f, 0.01f) { copy(adConfidence = it) }
            // Range 0 to 10 with step 1, stored as a whole number.
            slider(R.string.mask_only_the_top_k_largest_0_to_disable, s.adMaskKLargest, 0f..10f, 1f) { copy(adMaskKLargest = it.toLong()) }
            slider(R.string.mask_min_area_ratio, s.adMaskMinRatio, 0f..1f, 0.001f) { copy(adMaskMinRatio = it) }
            slider(R.string.mask_max_area_ratio, s.adMaskMaxRatio, 0f..1f, 0.001f) { copy(adMaskMaxRatio = it) }
            slider(R.string.mask_x_offset, s.adXOffset, -200f..200f, 1f) { copy(adXOffset = it.toLong()) }
            slider(R.string.mask_y_offset, s.adYOffset, -200f..200f, 1f) { copy(adYOffset = it.toLong()) }
            // Steps of 4 across -128 to 128; negative values sit below zero on the same slider.
            slider(R.string.mask_erosion_dilation, s.adDilateErode, -128f..128f, 4f) { copy(adDilateErode = it.toLong()) }
            // This uses TextPickUpItem directly instead of pick, so that it can show localized
            // labels while storing the English option string.
            TextPickUpItem(stringResource(R.string.mask_merge_mode), s.adMaskMergeInvert, options = mergeModes,
                onGetDisplayValue = { i, _ -> mergeLabels[i] }) { update { copy(adMaskMergeInvert = it) } }
            slider(R.string.inpaint_mask_blur, s.adMaskBlur, 0f..64f, 1f) { copy(adMaskBlur = it.toLong()) }
            slider(R.string.inpaint_denoising_strength, s.adDenoisingStrength, 0f..1f, 0.01f) { copy(adDenoisingStrength = it) }
            switch(R.string.inpaint_only_masked, s.adInpaintOnlyMasked) { copy(adInpaintOnlyMasked = it) }
            // The padding slider shows only while "only masked" is on; its value is kept in the
            // slot while hidden.
            if (s.adInpaintOnlyMasked) {
                slider(R.string.inpaint_only_masked_padding_pixels, s.adInpaintOnlyMaskedPadding, 0f..256f, 4f) { copy(adInpaintOnlyMaskedPadding = it.toLong()) }
            }
            // Width and height sliders show only with this switch on, each 64 to 2048 in steps of
            // 8.
            switch(R.string.use_separate_width_height, s.adUseInpaintWidthHeight) { copy(adUseInpaintWidthHeight = it) }
            if (s.adUseInpaintWidthHeight) {
                slider(R.string.inpaint_width, s.adInpaintWidth, 64f..2048f, 8f) { copy(adInpaintWidth = it.toLong()) }
                slider(R.string.inpaint_height, s.adInpaintHeight, 64f..2048f, 8f) { copy(adInpaintHeight = it.toLong()) }
            }
            // For each "use" switch below, turning it off hides the value control but keeps the
            // last value in the slot.
            switch(R.string.use_steps, s.adUseSteps) { copy(adUseSteps = it) }
            if (s.adUseSteps) slider(R.string.param_steps, s.adSteps, 1f..150f, 1f) { copy(adSteps = it.toLong()) }
            switch(R.string.use_cfg_scale, s.adUseCfgScale) { copy(adUseCfgScale = it) }
            if (s.adUseCfgScale) slider(R.string.param_cfg_scale, s.adCfgScale, 0f..30f, 0.5f) { copy(adCfgScale = it) }
            switch(R.string.use_checkpoint, s.adUseCheckpoint) { copy(adUseCheckpoint = it) }
            // The checkpoint picker offers model titles, the VAE picker model names, and the
            // sampler picker sampler names, each read from DrawViewModel.
            if (s.adUseCheckpoint) pick(R.string.param_model, s.adCheckpoint, DrawViewModel.models.map { it.title }) { copy(adCheckpoint = it) }
            switch(R.string.use_vae, s.adUseVae) { copy(adUseVae = it) }
            // The VAE picker reuses the switch's label string.
            if (s.adUseVae) pick(R.string.use_vae, s.adVae, DrawViewModel.vaeList.map { it.modelName }) { copy(adVae = it) }
            switch(R.string.use_sampler, s.adUseSampler) { copy(adUseSampler = it) }
            if (s.adUseSampler) pick(R.string.param_sampler, s.adSampler, DrawViewModel.samplerList.map { it.name }) { copy(adSampler = it) }
            switch(R.string.use_noise_multiplier, s.adUseNoiseMultiplier) { copy(adUseNoiseMultiplier = it) }
            if (s.adUseNoiseMultiplier) slider(R.string.noise_multiplier, s.adNoiseMultiplier, 0.5f..1.5f, 0.01f) { copy(adNoiseMultiplier = it) }
            switch(R.string.use_clip_skip, s.adUseClipSkip) { copy(adUseClipSkip = it) }
            if (s.adUseClipSkip) slider(R.string.clip_skip, s.adClipSkip, 1f..12f, 1f) { copy(adClipSkip = it.toLong()) }
            switch(R.string.restore_face, s.adRestoreFace) { copy(adRestoreFace = it) }
            // The options are every model of every control type, with "None" entries removed and
            // duplicates dropped, and then one "None" put first. For example, types with [None, a]
            // and [None, a, b] give [None, a, b].
            pick(R.string.controlnet_model, s.adControlnetModel,
                listOf("None") + DrawViewModel.controlNetControlTypes.values.flatMap { it.modelList }.filter { it != "None" }.distinct()) {
                copy(adControlnetModel = it)
            }
            // The weight and guidance sliders show only while a ControlNet model is picked.
            if (s.adControlnetModel != "None") {
                slider(R.string.controlnet_weight, s.adControlnetWeight, 0f..1f, 0.01f) { copy(adControlnetWeight = it) }
                slider(R.string.controlnet_guidance_start, s.adControlnetGuidanceStart, 0f..1f, 0.01f) { copy(adControlnetGuidanceStart = it) }
                slider(R.string.controlnet_guidance_end, s.adControlnetGuidanceEnd, 0f..1f, 0.01f) { copy(adControlnetGuidanceEnd = it) }
            }
        }
    }
}
