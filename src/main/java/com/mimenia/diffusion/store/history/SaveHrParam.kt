package com.mimenia.diffusion.store.history

import kotlinx.serialization.Serializable

/** The hires-fix settings of a generation: the hr_history row without its ids. */
@Serializable
data class SaveHrParam(
    val enableScale: Boolean = false,
    val hrUpscaler: String = "Latent",
    val hrMode: String = "scale",
    val hrScale: Float = 2f,
    val hrResizeWidth: Long = 0,
    val hrResizeHeight: Long = 0,
    val hrSteps: Long = 0,
    val hrDenosingStrength: Float = 0.7f,
)
