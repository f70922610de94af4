/*
 * Handles width slider changes: truncates the float to an int and stores it in the numeric and
 * text width states; when the ratio is locked it also rescales height.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class WidthChangeAction(
    private val inputWidthState: MutableState<Int?>,
    private val rawWidthState: MutableState<String>,
    private val lockRatioState: MutableState<Boolean>,
    private val inputHeightState: MutableState<Int?>,
    private val rawHeightState: MutableState<String>
) : (Float) -> Unit {
    override fun invoke(newWidth: Float) {
        // Read before the update, since the height scale needs the previous width.
        val oldWidth = inputWidthState.getInputWidth()
        inputWidthState.setInputWidth(newWidth.toInt())
        rawWidthState.setRawWidth(inputWidthState.getInputWidth().toString())
        if (lockRatioState.getLockRatio()) {
            // Scale the height by the same factor as the width to keep the aspect ratio
            val height =
                (inputHeightState.getInputHeight().toFloat() / oldWidth * inputWidthState.getInputWidth()).toInt()
            // Height 768, old width 512, new width 256 gives 768/512*256 = 384; the floor of 1
            // stops a tiny result from reaching 0.
            inputHeightState.setInputHeight(
                height.coerceAtLeast(1)
            )
            rawHeightState.setRawHeight(inputHeightState.getInputHeight().toString())
        }
    }
}
