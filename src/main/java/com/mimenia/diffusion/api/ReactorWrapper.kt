package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

/**
 * Carries ReactorParamRequest.toParamArray() under "args"; Gson omits it when null.
 */
data class ReactorWrapper(
    @SerializedName("args")
    val args: List<Any?>? = null,
)
