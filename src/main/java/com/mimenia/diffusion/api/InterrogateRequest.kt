package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

/**
 * image is base64; model names the interrogator, e.g. "clip" or "deepdanbooru".
 */
data class InterrogateRequest(
    @SerializedName("image")
    val image: String,
    @SerializedName("model")
    val model: String,
)
