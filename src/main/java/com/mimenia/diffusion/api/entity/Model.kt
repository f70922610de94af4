package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/**
 * A checkpoint on the server. title is what "sd_model_checkpoint" takes; sha256 is null until the
 * server has hashed the file, and is what a model site can be asked by.
 */
data class Model(
    @SerializedName("title")
    val title: String,
    @SerializedName("model_name")
    val modelName: String,
    @SerializedName("sha256")
    val sha256: String? = null,
)
