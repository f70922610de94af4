/*
 * Whole-slot click object; invoke passes the slot's key list, the shared selection state and idx
 * to onSlotClick, in that argument order.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class HistorySlotClick(
    private val idx: Int,
    private val controlSlotKeys: List<ImportOptionKeys>,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        onSlotClick(controlSlotKeys, selectedSlotOption, idx)
    }
}
