/*
 * Imports a batch of ControlNet items into the store one at a time, while shared counters drive a
 * progress dialog. Because invoke suspends, it must be run from a coroutine. A failure shows its
 * message as a toast, and the dialog closes either way.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.composables.ControlNetMetaItem
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.SaveControlNet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImportControlNetsAction(
    private val metaItems: List<ControlNetMetaItem>,
    private val scope: CoroutineScope,
    private val totalImportCount: MutableState<Int>,
    private val isImportProgressDialogShow: MutableState<Boolean>,
    private val context: Context,
    private val currentImportIndex: MutableState<Int>,
    private val controlNetList: MutableState<List<SaveControlNet>>
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            // The total and the index are set before the dialog opens, so it never shows counts
            // left over from an earlier batch.
            totalImportCount.value = metaItems.size
            currentImportIndex.value = 0
            isImportProgressDialogShow.value = true
            for (metaItem in metaItems) {
                ControlNetStore.addControlNet(context, metaItem.sourceUri, metaItem.previewUri)
                // The index advances after each successful add, so with five items it reads 2 once
                // two are stored. A throw stops the loop at the failing item, and earlier items
                // stay stored.
                currentImportIndex.value = currentImportIndex.value + 1
            }
            controlNetList.refreshControlNets(scope, context)
        } catch (e: Exception) {
            // Errors are reported on the main thread
            scope.launch(Dispatchers.Main) {
                Toast.makeText(
                    context,
                    e.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } finally {
            // The dialog closes on success and on failure alike, because finally runs after the
            // catch has scheduled its toast.
            isImportProgressDialogShow.value = false
        }
    }
}
