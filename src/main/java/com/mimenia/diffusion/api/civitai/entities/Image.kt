package com.mimenia.diffusion.api.civitai.entities

import com.google.gson.annotations.SerializedName

/** A preview image of a model version. */
data class Image(
    @SerializedName("url")
    val url: String,
)
