/*
 * Click object for a slot's control-type option; invoke hands its slot index, the shared selection
 * state and ControlNetSlotControlType to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotControlTypeClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotControlType)
    }
}
