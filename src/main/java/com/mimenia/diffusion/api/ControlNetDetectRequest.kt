package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

/**
 * Runs one ControlNet preprocessor (module) over the base64 input images.
 */
data class ControlNetDetectRequest(
    @SerializedName("controlnet_module")
    val module: String,
    @SerializedName("controlnet_processor_res")
    val processorRes: Float,
    @SerializedName("controlnet_threshold_a")
    val thresholdA: Float,
    @SerializedName("controlnet_threshold_b")
    val thresholdB: Float,
    @SerializedName("controlnet_input_images")
    val controlNetInputImages: List<String>,
)
