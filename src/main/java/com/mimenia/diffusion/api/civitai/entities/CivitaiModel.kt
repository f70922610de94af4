package com.mimenia.diffusion.api.civitai.entities

import com.google.gson.annotations.SerializedName

/** description is HTML, or null when the model has none. */
data class CivitaiModel(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("name")
    val name: String? = null,
)
