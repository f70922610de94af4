package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/** The server options the app reads: the current checkpoint (its title) and VAE. */
data class Options(
    @SerializedName("sd_model_checkpoint")
    val sdModelCheckpoint: String? = null,
    @SerializedName("sd_vae")
    val sdVae: String? = null,
)
