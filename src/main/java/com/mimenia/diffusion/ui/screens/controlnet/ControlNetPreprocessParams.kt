/*
 * Holds ControlNet preprocessing settings, defaulting to resolution 512, both thresholds 64,
 * module none and no input image.
 */
package com.mimenia.diffusion.ui.screens.controlnet

data class ControlNetPreprocessParams(
    val processorRes:Float = 512F,
    val thresholdA:Float = 64F,
    val thresholdB:Float = 64F,
    val module:String = "none",
    val inputImageBase64: String? = null,
)
