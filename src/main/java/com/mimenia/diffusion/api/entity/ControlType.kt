package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/** The preprocessors (modules) and models that belong to one ControlNet control type. */
data class ControlType(
    @SerializedName("module_list")
    val moduleList: List<String> = listOf(),
    @SerializedName("model_list")
    val modelList: List<String> = listOf(),
    @SerializedName("default_option")
    val defaultOption: String? = null,
    @SerializedName("default_model")
    val defaultModel: String? = null,
)
