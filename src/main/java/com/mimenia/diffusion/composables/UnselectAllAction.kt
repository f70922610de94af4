/*
 * Provides the reverse of SelectAllAction as a no-argument callback that clears both the base
 * parameter and the per-slot selections.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.export.ExportHistory

/**
 * Clears the base parameter selection, then the slot options, with the same arguments as
 * SelectAllAction.
 */
class UnselectAllAction(
    private val selectedOption: MutableState<List<ImportOptionKeys>>,
    private val baseParamKeys: List<ImportOptionKeys>,
    private val controlSlotKeys: List<ImportOptionKeys>,
    private val exportHistory: MutableState<ExportHistory?>,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        // unSelectAllBaseParam takes the selection state before the key list, the opposite order
        // from selectAllBaseParam.
        unSelectAllBaseParam(selectedOption, baseParamKeys)
        // The export history state is passed along with the slot keys and the slot selection.
        unSelectAllSlot(
            controlSlotKeys,
            exportHistory,
            selectedSlotOption
        )
    }
}
