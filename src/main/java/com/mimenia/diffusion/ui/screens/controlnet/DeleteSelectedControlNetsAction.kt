/*
 * Deletes the ControlNets whose ids are selected, working on the IO dispatcher, then leaves select
 * mode and reloads the shared list.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.SaveControlNet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteSelectedControlNetsAction(
    private val scope: CoroutineScope,
    private val controlNetList: MutableState<List<SaveControlNet>>,
    private val selectedControlNetIds: MutableState<List<Long>>,
    private val context: Context,
    private val isSelectMode: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch(Dispatchers.IO) {
            // Filtering the loaded list by id skips selected ids with no matching entry, and an
            // empty selection removes nothing.
            val deleteControlNets = controlNetList.value.filter {
                selectedControlNetIds.value.contains(it.id)
            }
            for (deleteControlNet in deleteControlNets) {
                ControlNetStore.removeControlNet(context, deleteControlNet)
            }
            // Select mode and the selection are reset only after every removal call has returned,
            // and refreshControlNets then reloads controlNetList.
            isSelectMode.value = false
            selectedControlNetIds.value = listOf()
            controlNetList.refreshControlNets(scope, context)
        }
    }
}
