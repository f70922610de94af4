/*
 * A callable that stores its fixed slot index as the selected slot in shared state.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class SelectSlotAction(
    private val index: Int,
    private val selectedSlotToAdd: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        selectedSlotToAdd.value = index
    }

}
