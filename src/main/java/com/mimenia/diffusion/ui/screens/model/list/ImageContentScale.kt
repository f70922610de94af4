package com.mimenia.diffusion.ui.screens.model.list

/** The model list's image modes, as kept in AppConfig.modelViewDisplayMode. */
object ImageContentScale {
    const val Crop = "Crop"
    const val Fit = "Fit"
}
