/*
 * Bundles a fixed set of settings, each with a default, into an immutable value and flattens them
 * into an ordered argument list. Callers override only the fields they need through named
 * arguments or copy, then call toParamArray.
 */
package com.mimenia.diffusion.api

/**
 * Position is the only link between a value and its meaning, so toParamArray's 27 entries must
 * follow any added, removed or reordered property, or every later value shifts. Types pass through
 * unchanged: a default instance starts ["", false, "0", "0", "inswapper_128.onnx", ...], and
 * multipleSourceImages may be null.
 */
data class ReactorParamRequest(
    val singleSourceImage: String = "",
    val enable: Boolean = false,
    val sourceImageAbove: String = "0",
    val targetImageResult: String = "0",

    val model: String = "inswapper_128.onnx",
    val restoreFace: String = "CodeFormer",
    val restoreFaceVisibility: Float = 1.0f,
    val postprocessingOrder: Boolean = true,
    val upscaler: String = "None",
    val scaleBy: Float = 1.0f,
    val upscalerVisibility: Float = 1.0f,
    val swapInSourceImage: Boolean = false,
    val swapInGeneratedImage: Boolean = true,

    val consoleLogLevel: Int = 2,
    val genderDetectionSource: Int = 1,
    val genderDetectionTarget: Int = 1,
    val saveOriginalSwapInGeneratedOnly: Boolean = false,
    val codeFormerWeightFidelity: Float = 0.8f,
    val sourceImageHashCheck: Boolean = false,
    val targetImageHashCheck: Boolean = false,
    val executionProvider: String = "CPU",
    val faceMaskCorrection: Boolean = false,

    val selectSource: Int = 0,
    val chooseFaceModel: String = "None",
    val sourceFolder: String = "",
    val multipleSourceImages: String? = "",
    val randomImage: Boolean = false
) {
    // Positional argument list, in the same order as the properties above
    fun toParamArray(): List<Any?> = listOf(
        singleSourceImage,
        enable,
        sourceImageAbove,
        targetImageResult,
        model,
        restoreFace,
        restoreFaceVisibility,
        postprocessingOrder,
        upscaler,
        scaleBy,
        upscalerVisibility,
        swapInSourceImage,
        swapInGeneratedImage,
        consoleLogLevel,
        genderDetectionSource,
        genderDetectionTarget,
        saveOriginalSwapInGeneratedOnly,
        codeFormerWeightFidelity,
        sourceImageHashCheck,
        targetImageHashCheck,
        executionProvider,
        faceMaskCorrection,
        selectSource,
        chooseFaceModel,
        sourceFolder,
        multipleSourceImages,
        randomImage
    )
}
