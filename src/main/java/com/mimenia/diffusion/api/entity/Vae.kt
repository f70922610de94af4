/*
 * One entry of the server's VAE list, named by model_name.
 */
package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

data class Vae(
    @SerializedName("model_name")
    val modelName: String,
)
