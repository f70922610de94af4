/*
 * Implements () -> Unit, so it can go wherever a no-argument click lambda is expected; invoking it
 * forwards idx, the shared selection state and ControlNetSlotControlMode to onControlNetSlotClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class ControlNetSlotControlModeClick(
    private val idx: Int,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onControlNetSlotClick(selectedSlotOption, idx, ImportOptionKeys.ControlNetSlotControlMode)
    }
}
