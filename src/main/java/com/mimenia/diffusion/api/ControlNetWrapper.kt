package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

/**
 * Carries one map per ControlNet unit under "args"; Gson omits it when null.
 */
data class ControlNetWrapper(
    @SerializedName("args")
    val args: List<Any>? = null,
)
