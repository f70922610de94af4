/*
 * Click object for a slot's input-image option; invoke forwards idx, the shared
 * pairs-of-index-and-key selection state and ControlNetSlotInputImage to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class HistoryControlNetSlotInputImageClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotInputImage)
    }
}
