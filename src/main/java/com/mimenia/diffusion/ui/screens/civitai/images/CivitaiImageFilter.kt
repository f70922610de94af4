/*
 * Serializable image-list filter whose defaults are nsfw None, sort Newest and period AllTime.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import java.io.Serializable

data class CivitaiImageFilter(
    val nsfw: String? = "None",
    val sort: String? = "Newest",
    val period: String? = "AllTime",
):Serializable
