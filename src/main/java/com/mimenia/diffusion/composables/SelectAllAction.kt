/*
 * Selects everything in one callback: first the base parameter keys through selectAllBaseParam,
 * then the control slot keys through selectAllSlot, which also receives the export history state.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.export.ExportHistory

class SelectAllAction(
    private val baseParamKeys: List<ImportOptionKeys>,
    private val selectedOption: MutableState<List<ImportOptionKeys>>,
    private val controlSlotKeys: List<ImportOptionKeys>,
    private val exportHistory: MutableState<ExportHistory?>,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        // Base parameters go first; the two calls update separate states, selectedOption and
        // selectedSlotOption.
        selectAllBaseParam(baseParamKeys, selectedOption)
        selectAllSlot(
            controlSlotKeys,
            exportHistory,
            selectedSlotOption
        )
    }
}
