/*
 * Click object for a slot's enable option; invoke passes idx, the shared selection state and
 * ControlNetSlotEnable to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotEnableClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotEnable)
    }
}
