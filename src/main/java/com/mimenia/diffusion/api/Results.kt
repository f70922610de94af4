package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName
import com.mimenia.diffusion.api.entity.ControlType
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.api.entity.ModuleDetail

/** Response bodies of [SDWApi] that wrap a list or a map. */
data class EmbeddingListResult(
    @SerializedName("loaded")
    private val loadedByName: Map<String, Embedding> = mapOf(),
) {
    /** The server keys each embedding by its name, so the name is taken from the key. */
    val loaded: Map<String, Embedding> get() = loadedByName.mapValues { it.value.copy(name = it.key) }
}

/** [images] are base64 PNGs; [info] is a JSON string that carries the seeds used. */
data class GenerateResult(
    @SerializedName("images")
    val images: List<String> = listOf(),
    @SerializedName("info")
    val info: String = "",
)

data class InterrogateResult(
    @SerializedName("caption")
    val caption: String? = null,
)

data class ImageResult(
    @SerializedName("image")
    val image: String? = null,
)

data class DetectResult(
    @SerializedName("images")
    val images: List<String> = listOf(),
)

data class ReactorUpscalerResult(
    @SerializedName("upscalers")
    val upscalers: List<String> = listOf(),
)

data class ReactorModelResult(
    @SerializedName("models")
    val models: List<String> = listOf(),
)

data class AdetailerModelResult(
    @SerializedName("ad_model")
    val models: List<String> = listOf(),
)

data class ControlNetModelListResult(
    @SerializedName("model_list")
    val modelList: List<String> = listOf(),
)

data class ControlTypesResult(
    @SerializedName("control_types")
    val controlTypes: Map<String, ControlType> = mapOf(),
)

data class ModuleListResult(
    @SerializedName("module_detail")
    val detail: Map<String, ModuleDetail> = mapOf(),
)
