/*
 * Holds one model version of the model site, as fetched by id or by file hash.
 */
package com.mimenia.diffusion.api.civitai.entities

import com.google.gson.annotations.SerializedName

/**
 * modelId links back to the model that getModelById fetches.
 */
data class CivitaiModelVersion(
    @SerializedName("id")
    val id: Long,
    @SerializedName("modelId")
    val modelId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("baseModel")
    val baseModel: String,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("images")
    val images: List<Image> = listOf(),
    /** The words that trigger a LoRA. */
    @SerializedName("trainedWords")
    val trainedWords: List<String> = listOf(),
)
