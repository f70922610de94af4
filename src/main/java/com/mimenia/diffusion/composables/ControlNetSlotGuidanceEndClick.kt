/*
 * Click object for a slot's guidance-end option; invoke passes its slot index, the selection state
 * and ControlNetSlotGuidanceEnd to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotGuidanceEndClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotGuidanceEnd)
    }
}
