package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

/**
 * Carries the Regional Prompter script's positional args under "args"; Gson omits it when null.
 */
data class RegionalPrompterWrapper(
    @SerializedName("args")
    val args: List<Any>? = null,
)
