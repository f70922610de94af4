/*
 * A no-argument function object that opens the import-history dialog by setting the shared flag to
 * true.
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.compose.runtime.MutableState

internal class OpenImportHistoryDialogAction(private val isImportHistoryDialogOpen: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        isImportHistoryDialogOpen.value = true
    }
}
