package com.mimenia.diffusion.api.civitai.entities

import com.google.gson.annotations.SerializedName

/** A preview image of a model version, with its generation data when shared. */
data class Image(
    @SerializedName("url")
    val url: String,
    @SerializedName("meta")
    val meta: CivitaiImageItem.Meta? = null,
)
