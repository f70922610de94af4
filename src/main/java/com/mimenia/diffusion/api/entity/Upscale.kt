/*
 * One entry of the server's upscaler list; only its name is kept.
 */
package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

data class Upscale(
    @SerializedName("name")
    val name: String,
)
