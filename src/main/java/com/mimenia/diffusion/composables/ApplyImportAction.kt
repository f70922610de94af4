/*
 * Wraps the import step as a no-argument callback that starts applyImport in a new coroutine on
 * the given scope, passing along the dismiss callback and the shared states for selected options,
 * export history, LoRA prompts and slot options.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.export.ExportHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplyImportAction(
    private val scope: CoroutineScope,
    private val onDismiss: () -> Unit,
    private val selectedOption: MutableState<List<ImportOptionKeys>>,
    private val exportHistory: MutableState<ExportHistory?>,
    private val importLoraPrompt: MutableState<List<ImportLoraPrompt>>,
    private val selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>
) : () -> Unit {
    override fun invoke() {
        // launch returns at once, so invoke does not wait for the import to finish; the same scope
        // is also handed on to applyImport.
        scope.launch {
            applyImport(
                scope,
                onDismiss,
                selectedOption,
                exportHistory,
                importLoraPrompt,
                selectedSlotOption
            )
        }
    }
}
