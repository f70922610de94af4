/*
 * Holds request settings as two flags plus a list of slots and flattens them into one positional
 * list: the two flags first, in fixed order, then one string-keyed map per slot.
 */
package com.mimenia.diffusion.api

/**
 * The defaults give a disabled argument with no slots. toParamArray only reads the slot list and
 * never changes it.
 */
data class AdetailerArg(
    val enabled: Boolean = false,
    val skipImg2img: Boolean = false,
    val slot: List<AdetailerSlotArg> = listOf()
) {
    /**
     * The result is positional: index 0 is enabled, index 1 is skipImg2img, then the slots in list
     * order. With no slots the list holds just the two flags, and two slots give four entries.
     */
    fun toParamArray():List<Any>{
        return listOf(
            enabled, skipImg2img
        ) + slot.map {
            // Each slot becomes a new HashMap whose snake_case keys mirror the slot's properties.
            // A HashMap keeps no key order, so a serializer may write these keys in any order.
            hashMapOf(
                "ad_model" to it.adModel,
                "ad_prompt" to it.adPrompt,
                "ad_negative_prompt" to it.adNegativePrompt,
                "ad_confidence" to it.adConfidence,
                "ad_mask_k_largest" to it.adMaskKLargest,
                "ad_mask_min_ratio" to it.adMaskMinRatio,
                "ad_mask_max_ratio" to it.adMaskMaxRatio,
                "ad_dilate_erode" to it.adDilateErode,
                "ad_x_offset" to it.adXOffset,
                "ad_y_offset" to it.adYOffset,
                "ad_mask_merge_invert" to it.adMaskMergeInvert,
                "ad_mask_blur" to it.adMaskBlur,
                "ad_denoising_strength" to it.adDenoisingStrength,
                "ad_inpaint_only_masked" to it.adInpaintOnlyMasked,
                "ad_inpaint_only_masked_padding" to it.adInpaintOnlyMaskedPadding,
                "ad_use_inpaint_width_height" to it.adUseInpaintWidthHeight,
                "ad_inpaint_width" to it.adInpaintWidth,
                "ad_inpaint_height" to it.adInpaintHeight,
                "ad_use_steps" to it.adUseSteps,
                "ad_steps" to it.adSteps,
                "ad_use_cfg_scale" to it.adUseCfgScale,
                "ad_cfg_scale" to it.adCfgScale,
                "ad_use_checkpoint" to it.adUseCheckpoint,
                "ad_checkpoint" to it.adCheckpoint,
                "ad_use_vae" to it.adUseVae,
                "ad_vae" to it.adVae,
                "ad_use_sampler" to it.adUseSampler,
                "ad_sampler" to it.adSampler,
                "ad_use_noise_multiplier" to it.adUseNoiseMultiplier,
                "ad_noise_multiplier" to it.adNoiseMultiplier,
                "ad_use_clip_skip" to it.adUseClipSkip,
                "ad_clip_skip" to it.adClipSkip,
                "ad_restore_face" to it.adRestoreFace,
                "ad_controlnet_model" to it.adControlnetModel,
                "ad_controlnet_module" to it.adControlnetModule,
                "ad_controlnet_weight" to it.adControlnetWeight,
                "ad_controlnet_guidance_start" to it.adControlnetGuidanceStart,
                "ad_controlnet_guidance_end" to it.adControlnetGuidanceEnd
            )
        }
    }
}
