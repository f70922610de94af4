/*
 * Click handler object that sets the shared history-action flag to true on each call.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.runtime.MutableState

internal class HistoryActionOpenClick(
    private val isHistoryActionOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isHistoryActionOpen.value = true
    }
}
