/*
 * Click object for a slot's guidance-start option; invoke forwards idx, the shared slot-option
 * selection state and ControlNetSlotGuidanceStart to onControlNetSlotClick, same as its sibling
 * slot handlers.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotGuidanceStartClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(
            selectedSlotOption,
            idx,
            ImportOptionKeys.ControlNetSlotGuidanceStart
        )
    }
}
