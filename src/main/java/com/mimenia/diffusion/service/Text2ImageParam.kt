/*
 * Immutable value holding one generation's settings. toRequest builds a new map on each call and
 * never changes the instance, so copies made with copy() give independent requests.
 */
package com.mimenia.diffusion.service

import com.mimenia.diffusion.api.AlwaysonScripts

/**
 * The parameters of one generate request that an X/Y axis can change. toRequest gives them under
 * the server's names; the hires fix ones only when it is enabled.
 */
data class Text2ImageParam(
    val prompt: String,
    val negativePrompt: String,
    val width: Int,
    val height: Int,
    val sampler: String,
    val steps: Int,
    val seed: Long,
    val cfgScale: Float,
    val nIter: Int,
    val enableHr: Boolean = false,
    val hrScale: Float = 2f,
    val hrUpscaler: String? = null,
    val hrResizeX: Long = 0,
    val hrResizeY: Long = 0,
    val hrSecondPassSteps: Long = 0,
    val hrDenoisingStrength: Float = 0.7f,
    val refinerCheckpoint: String? = null,
    val refinerSwitchAt: Float = 0.8f,
    val alwaysonScripts: AlwaysonScripts = AlwaysonScripts(),
) {
    /**
     * The base map always has 13 keys, with batch_size fixed at 1, so the image count comes only
     * from n_iter. Enabling hires adds 7 keys, for 20. With hires off, enable_hr is absent rather
     * than false. A null refiner_checkpoint or hr_upscaler stays in the map as a key with a null
     * value.
     */
    fun toRequest(): Map<String, Any?> = mapOf(
        "prompt" to prompt,
        "negative_prompt" to negativePrompt,
        "width" to width,
        "height" to height,
        "sampler_name" to sampler,
        "steps" to steps,
        "seed" to seed,
        "cfg_scale" to cfgScale,
        "n_iter" to nIter,
        "batch_size" to 1,
        "refiner_checkpoint" to refinerCheckpoint,
        "refiner_switch_at" to refinerSwitchAt,
        "alwayson_scripts" to alwaysonScripts,
    ) + if (enableHr) mapOf(
        "enable_hr" to true,
        "hr_scale" to hrScale,
        "hr_upscaler" to hrUpscaler,
        "hr_resize_x" to hrResizeX,
        "hr_resize_y" to hrResizeY,
        "hr_second_pass_steps" to hrSecondPassSteps,
        "denoising_strength" to hrDenoisingStrength,
    ) else mapOf()
}
