/*
 * Maps the site's image list answer; only id, url and meta are kept, other JSON fields are
 * ignored.
 */
package com.mimenia.diffusion.api.civitai.entities

import com.google.gson.annotations.SerializedName

/** One image of the site's image list; meta holds its generation data, when shared. */
data class CivitaiImageItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("url")
    val url: String,
    @SerializedName("meta")
    val meta: Meta? = null,
) {
    /**
     * Each field defaults to null, so a missing key reads as null.
     */
    data class Meta(
        @SerializedName("prompt")
        val prompt: String? = null,
        @SerializedName("negativePrompt")
        val negativePrompt: String? = null,
        @SerializedName("sampler")
        val sampler: String? = null,
        @SerializedName("cfgScale")
        val cfgScale: Float? = null,
        @SerializedName("steps")
        val steps: Int? = null,
        @SerializedName("seed")
        val seed: Long? = null,
    )
}

/**
 * All fields have defaults, so a missing items key stays an empty list.
 */
data class CivitaiImageList(
    @SerializedName("items")
    val items: List<CivitaiImageItem> = listOf(),
)
