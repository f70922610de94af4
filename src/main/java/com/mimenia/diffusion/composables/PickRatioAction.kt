/*
 * Click handler for one ratio chip: parses the "W:H" entry at index and sets height from the
 * current width, updating both the numeric and text height states.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class PickRatioAction(
    private val pickRatios: List<String>,
    private val index: Int,
    private val inputWidthState: MutableState<Int?>,
    private val inputHeightState: MutableState<Int?>,
    private val rawHeightState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val width = pickRatios[index].split(":")[0].toInt()
        val height = pickRatios[index].split(":")[1].toInt()
        // Integer math truncates, and width is left unchanged: width 512 with "16:9" gives
        // 512*9/16 = 288.
        val calHeight = inputWidthState.getInputWidth() * height / width
        inputHeightState.setInputHeight(calHeight)
        rawHeightState.setRawHeight("${inputHeightState.getInputHeight()}")
    }
}
