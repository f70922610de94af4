/*
 * Click handler that exchanges width and height, both the numeric states and their raw text
 * states, so inputs and displayed text stay matched.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class SwapSizeAction(
    private val inputWidthState: MutableState<Int?>,
    private val inputHeightState: MutableState<Int?>,
    private val rawWidthState: MutableState<String>,
    private val rawHeightState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Each pair goes through a temporary, because the first write would otherwise lose the old
        // value.
        val tmpWidth = inputWidthState.getInputWidth()
        inputWidthState.setInputWidth(inputHeightState.getInputHeight())
        inputHeightState.setInputHeight(tmpWidth)
        val tmpRawWidth = rawWidthState.getRawWidth()
        rawWidthState.setRawWidth(rawHeightState.getRawHeight())
        rawHeightState.setRawHeight(tmpRawWidth)
    }
}
