/*
 * Click object for a slot's model option; invoke passes idx, the shared selection state and
 * ControlNetSlotModel to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotModelClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotModel)
    }
}
