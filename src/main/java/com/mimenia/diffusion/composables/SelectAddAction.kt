/*
 * Callback that sets the shared selection mode state to "add".
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

class SelectAddAction(private val selectActionMode: MutableState<String>) : () -> Unit {
    override fun invoke() {
        selectActionMode.value = "add"
    }
}
