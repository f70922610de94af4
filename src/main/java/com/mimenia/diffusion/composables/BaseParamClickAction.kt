/*
 * Adapts onBaseParamClick into a no-argument callback, binding the base parameter keys and the
 * shared selection state.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class BaseParamClickAction(
    private val baseParamKeys: List<ImportOptionKeys>,
    private val selectedOption: MutableState<List<ImportOptionKeys>>
) : () -> Unit {
    override fun invoke() {
        onBaseParamClick(baseParamKeys, selectedOption)
    }
}
