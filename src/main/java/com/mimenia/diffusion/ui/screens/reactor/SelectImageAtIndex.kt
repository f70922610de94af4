/*
 * Records a fixed position as the selected image index, but only when neither selection mode nor
 * edit mode is on.
 */
package com.mimenia.diffusion.ui.screens.reactor

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class SelectImageAtIndex(
    val index: Int,
    private val selectedModeState: MutableState<Boolean>,
    private val editModeState: MutableState<Boolean>,
    private val indexState: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // Otherwise the call does nothing.
        if (!selectedModeState.value
            && !editModeState.value
        ) {
            indexState.intValue = index
        }
    }

}
