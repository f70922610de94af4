/*
 * Fills a lazy grid with one ratio chip per entry in pickRatios, handing each chip the shared
 * width and height states.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

internal class PickRatioGridContent(
    private val pickRatios: List<String>,
    private val inputWidthState: MutableState<Int?>,
    private val inputHeightState: MutableState<Int?>,
    private val rawHeightState: MutableState<String>
) {
    operator fun invoke(
        lazyGrid: LazyGridScope
    ){
        lazyGrid.items(pickRatios.size) {
            // it is the item index, which the chip uses to pick its ratio.
            PickRatioChip(pickRatios, inputWidthState, inputHeightState, rawHeightState)(this, it)
        }
    }
}
