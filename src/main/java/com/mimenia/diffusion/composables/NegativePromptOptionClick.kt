/*
 * No-argument callback that passes the shared selection state and the NegativePrompt key to
 * onOptionClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class NegativePromptOptionClick(private val selectedOption: MutableState<List<ImportOptionKeys>>) :
    () -> Unit {
    override fun invoke() {
        onOptionClick(selectedOption, ImportOptionKeys.NegativePrompt)

    }
}
