/*
 * Holds the upscale and face-restore settings and turns them into the request body of a
 * single-image extras call, mapping each field to its snake_case key.
 */
package com.mimenia.diffusion.ui.screens.extra

/**
 * The extras (upscale and face restore) settings of /sdapi/v1/extra-single-image; image is the
 * base64 source. resizeMode 0 scales by upscalingResize, 1 scales to upscalingResizeW x H.
 */
data class ExtraImageParam(
    val image: String? = null,
    val gfpganVisibility: Float = 0f,
    val codeformerVisibility: Float = 0f,
    val codeformerWeight: Float = 0f,
    val resizeMode: Int = 0,
    val upscalingResize: Float = 2f,
    val upscalingResizeW: Int = 512,
    val upscalingResizeH: Int = 512,
    val upscalingCrop: Boolean = true,
    val upscaler1: String = "None",
    val upscaler2: String = "None",
    val extrasUpscaler2Visibility: Float = 0f,
) : java.io.Serializable {
    /**
     * show_extras_results is always sent as true, and image is sent even when null. The defaults,
     * for example, give resize_mode 0 with upscaling_resize 2, which scales each side by two.
     */
    fun toExtraImageRequestBody(): Map<String, Any?> = mapOf(
        "image" to image,
        "resize_mode" to resizeMode,
        "show_extras_results" to true,
        "gfpgan_visibility" to gfpganVisibility,
        "codeformer_visibility" to codeformerVisibility,
        "codeformer_weight" to codeformerWeight,
        "upscaling_resize" to upscalingResize,
        "upscaling_resize_w" to upscalingResizeW,
        "upscaling_resize_h" to upscalingResizeH,
        "upscaling_crop" to upscalingCrop,
        "upscaler_1" to upscaler1,
        "upscaler_2" to upscaler2,
        "extras_upscaler_2_visibility" to extrasUpscaler2Visibility,
    )
}
