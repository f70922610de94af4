/*
 * Unlike the per-slot handlers, it holds no index and a flat key list, passing LoraPrompt to
 * onOptionClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class HistoryImportLoraPromptClick(
    private val selectedOption: MutableState<List<ImportOptionKeys>>
) : () -> Unit {
    override fun invoke() {
        onOptionClick(selectedOption, ImportOptionKeys.LoraPrompt)
    }

}
