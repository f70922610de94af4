package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/** metadata is the file's own; its "sshs_model_hash" is the file's SHA256 when the file has it. */
data class Lora(
    @SerializedName("name")
    val name: String,
    @SerializedName("metadata")
    val metadata: Map<String, Any?>? = null,
)
