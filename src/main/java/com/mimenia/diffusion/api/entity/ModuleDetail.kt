package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/** A preprocessor's sliders; the server sends null for a slider a module does not use. */
data class ModuleDetail(
    @SerializedName("sliders")
    val sliders: List<Slider?> = listOf(),
)

data class Slider(
    @SerializedName("name")
    val name: String,
    @SerializedName("min")
    val min: Float,
    @SerializedName("max")
    val max: Float,
    @SerializedName("step")
    val step: Float? = null,
    @SerializedName("value")
    val value: Float,
)
