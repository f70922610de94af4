/*
 * Handles a tap on the item at index. Outside select mode it makes that item the chosen control
 * net. In select mode it adds its id to the selection or removes it, and leaves select mode when
 * the last id goes.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.SaveControlNet

internal class ToggleSelectionLambda(
    private val index: Int,
    private val isSelectMode: MutableState<Boolean>,
    private val controlNetList: MutableState<List<SaveControlNet>>,
    private val selectedControlNetIds: MutableState<List<Long>>,
    private val currentControlNet: MutableState<SaveControlNet?>,
) : Function0<Unit> {
    override fun invoke() {
        if (isSelectMode.value) {
            val id = controlNetList.value[index].id
            if (id in selectedControlNetIds.value) {
                // Filtering removes every copy of the id and assigns a new list to the state.
                selectedControlNetIds.value = selectedControlNetIds.value.filter {
                    it != id
                }
                // Leave select mode once nothing is selected
                if (selectedControlNetIds.value.isEmpty()) {
                    isSelectMode.value = false
                }
            } else {
                // An id is only added when it is absent, so this path never creates duplicates.
                selectedControlNetIds.value = selectedControlNetIds.value + id
            }
        } else {
            currentControlNet.value = controlNetList.value[index]
        }
    }
}
