/*
 * No-argument callback handing the shared selection state and the Width key to onOptionClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class WidthOptionClick(private val selectedOption: MutableState<List<ImportOptionKeys>>) :
    () -> Unit {
    override fun invoke() {
        onOptionClick(selectedOption, ImportOptionKeys.Width)

    }
}
