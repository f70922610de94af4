/*
 * Turns on select mode and makes the item at index the only selection, replacing any ids selected
 * before.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.SaveControlNet

internal class EnterSelectModeLambda(
    private val index: Int,
    private val isSelectMode: MutableState<Boolean>,
    private val controlNetList: MutableState<List<SaveControlNet>>,
    private val selectedControlNetIds: MutableState<List<Long>>,
) : Function0<Unit> {
    override fun invoke() {
        isSelectMode.value = true
        // Throws IndexOutOfBoundsException if index is outside the current list.
        selectedControlNetIds.value = listOf(controlNetList.value[index].id)
    }
}
