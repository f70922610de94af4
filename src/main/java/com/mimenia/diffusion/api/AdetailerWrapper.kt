/*
 * Carries one script's positional argument list, serialized under the key args.
 */
package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

data class AdetailerWrapper(
    @SerializedName("args")
    val args: List<Any>? = null,
)
