package com.mimenia.diffusion.store.history

import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.Prompt
import kotlinx.serialization.Serializable

/**
 * A generation with everything saved for it, as HistoryStore reads and writes it and as the history
 * detail exports it. controlNet rows point at the saved images in controlNetImages by controlNetId.
 */
@Serializable
data class SaveHistory(
    val id: Long = 0,
    val prompt: List<Prompt> = emptyList(),
    val negativePrompt: List<Prompt> = emptyList(),
    val loraPrompt: List<LoraPrompt> = emptyList(),
    val embeddingPrompt: List<EmbeddingPrompt> = emptyList(),
    val steps: Int,
    val samplerName: String,
    val sdModelCheckpoint: String,
    val width: Int,
    val height: Int,
    val batchSize: Int,
    val cfgScale: Float,
    val time: Long = System.currentTimeMillis(),
    val imagePaths: List<ImageHistory> = emptyList(),
    val hrParam: SaveHrParam? = null,
    val img2img: Img2ImgEntity? = null,
    val controlNet: List<ControlNetHistoryEntity> = emptyList(),
    val controlNetImages: List<SaveControlNet> = emptyList(),
    val adetailer: List<AdetailerEntity> = emptyList(),
    val xyz: XYZHistoryEntity? = null,
    val regionRatio: String? = null,
    val regionCount: Int? = null,
    val regionUseCommon: Boolean? = null,
    val regionEnable: Boolean? = null,
    val enableRefiner: Boolean? = null,
    val refinerModelName: String? = null,
    val refinerSwitchAt: Float? = null,
    val vaeName: String? = null,
    val reactorEnabled: Boolean? = null,
    val reactorSingleImagePath: String? = null,
    val reactorSingleImageResultFilename: String? = null,
    val reactorGenderDetectionSource: Int? = null,
    val reactorGenderDetectionTarget: Int? = null,
    val reactorRestoreFace: String? = null,
    val reactorRestoreFaceVisibility: Float? = null,
    val reactorCodeFormerWeightFidelity: Float? = null,
    val reactorPostprocessingOrder: Boolean? = null,
    val reactorUpscaler: String? = null,
    val reactorScaleBy: Float? = null,
    val reactorUpscalerVisibility: Float? = null,
) {
    /** The seed of the first image; each image keeps its own. */
    val seed: Long get() = imagePaths.firstOrNull()?.seed ?: -1

    /** How many batches made the images. */
    val iteration: Int get() = maxOf(1, imagePaths.size / maxOf(1, batchSize))

    val inputImagePath: String? get() = img2img?.path
}
