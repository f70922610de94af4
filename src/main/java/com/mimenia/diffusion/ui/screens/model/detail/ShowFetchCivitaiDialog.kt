/*
 * Opens the fetch-from-Civitai dialog and closes the more menu in one call, so the menu does not
 * stay open behind it.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.runtime.MutableState

class ShowFetchCivitaiDialog(
    private val isFetchCivitaiDialogShow: MutableState<Boolean>,
    private val isMoreMenuDisplay: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        isFetchCivitaiDialogShow.value = true
        isMoreMenuDisplay.value = false
    }
}
