/*
 * Groups optional per-script settings, each serialized under its own key; under Gson's default
 * settings, null fields are left out of the JSON.
 */
package com.mimenia.diffusion.api

import com.google.gson.annotations.SerializedName

data class AlwaysonScripts(
    @SerializedName("controlnet")
    var controlNet: ControlNetWrapper? = null,
    @SerializedName("Regional Prompter")
    var regionalPrompter: RegionalPrompterWrapper? = null,
    @SerializedName("reactor")
    var reactor:ReactorWrapper? = null,
    @SerializedName("ADetailer")
    var adetailer:AdetailerWrapper ? = null
)
