/*
 * Callback that sets the shared selection mode state to "replace".
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class SelectReplaceAction(private val selectActionMode: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selectActionMode.value = "replace"
    }
}
