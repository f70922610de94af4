/*
 * Groups one ControlNet unit's settings in an immutable value, so any change means building a new
 * instance, such as with copy().
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

/**
 * With every default, ControlNetSlot() is disabled, has zero ids and spans guidance 0 to 1.
 */
data class ControlNetSlot(
    val controlNetHistoryId: Long = 0L,
    val controlNetId: Long = 0L,
    val historyId: Long = 0L,
    val enabled: Boolean = false,
    val guidanceStart: Float = 0F,
    val guidanceEnd: Float = 1F,
    val controlMode: Int = 0,
    val weight: Float = 1f,
    val model: String? = null,
    val inputImage: String? = null,
    val inputImagePath: String? = null,
    val controlType: String = "All",
    val preprocessor: String = "none",
    val processorRes: Float = 64f,
    val thresholdA: Float = 64f,
    val thresholdB: Float = 64f,
    val resizeMode: Int = 1,
)
