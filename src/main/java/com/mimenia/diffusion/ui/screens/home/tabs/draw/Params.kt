package com.mimenia.diffusion.ui.screens.home.tabs.draw

import com.mimenia.diffusion.composables.TemplateItem
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.Prompt

/** The base generation parameters; seed -1 asks the server for a random one. */
data class BaseParam(
    val promptText: List<Prompt> = listOf(),
    val negativePromptText: List<Prompt> = listOf(),
    val loraPrompt: List<LoraPrompt> = listOf(),
    val embeddingPrompt: List<EmbeddingPrompt> = listOf(),
    val width: Int = 512,
    val height: Int = 512,
    val samplerName: String = "Euler a",
    val steps: Int = 20,
    val seed: Long = -1,
    val cfgScale: Float = 7f,
    val niter: Int = 1,
    val enableRefiner: Boolean = false,
    val refinerModel: String? = null,
    val refinerSwitchAt: Float = 0.8f,
)

/**
 * The img2img source and settings. The three inpainting choices hold the index of the picked
 * option, as the server takes them.
 */
data class Img2ImgParam(
    val imgBase64: String? = null,
    val width: Int = 512,
    val height: Int = 512,
    val filePath: String? = null,
    val inpaint: Boolean = false,
    val inpaintingMask: String? = null,
    val maskBlur: Float = 4f,
    val inpaintingMaskInvert: Int = 0,
    val inpaintingFill: Int = 1,
    val inpaintingFullRes: Int = 0,
    val inpaintingFullResPadding: Int = 32,
    val denoisingStrength: Float = 0.75f,
    val cfgScale: Float = 7f,
    val resizeMode: Int = 0,
    val scaleBy: Float = 1f,
)

data class XyzParam(
    val xAxis: GenModifier? = null,
    val yAxis: GenModifier? = null,
)

/** The ReActor face swap options; the defaults are those of ReactorParamRequest. */
data class ReactorParam(
    val enabled: Boolean = false,
    val singleImageResult: String? = null,
    val singleImageFilename: String? = null,
    val genderDetectionSource: Int = 1,
    val genderDetectionTarget: Int = 1,
    val restoreFace: String = "CodeFormer",
    val restoreFaceVisibility: Float = 1f,
    val codeFormerWeightFidelity: Float = 0.8f,
    val postprocessingOrder: Boolean = true,
    val upscaler: String = "None",
    val scaleBy: Float = 1f,
    val upscalerVisibility: Float = 1f,
    val model: String = "inswapper_128.onnx",
)

/**
 * The Regional Prompter split of the prompt: regionRatio divides the image ("1,1" gives two
 * columns), each prompt goes to its region, and with useCommon region 0 is shared by all.
 */
data class RegionPromptParam(
    val enable: Boolean = false,
    val regionCount: Int = 2,
    val regionRatio: String = "1,1",
    val useCommon: Boolean = false,
)

/** The template items picked in the prompt editor. */
data class TemplateParam(
    val selectedTemplate: List<TemplateItem> = listOf(),
)
