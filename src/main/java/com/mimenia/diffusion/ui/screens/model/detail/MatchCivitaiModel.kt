/*
 * Handles the more-menu match action. It closes the menu, then on an IO coroutine asks ModelStore
 * to match the model by its id, refreshes the screen and shows a short Toast with the result.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.ModelStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MatchCivitaiModel(
    private val scope: CoroutineScope,
    private val isMoreMenuDisplay: MutableState<Boolean>,
    private val context: Context,
    private val id: Long,
    private val currentPreviewIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        isMoreMenuDisplay.value = false
        scope.launch(Dispatchers.IO) {
            // If matching or refresh throws any exception, the success toast is skipped and the
            // failure message is shown.
            try {
                ModelStore.matchModelByModelId(context, id)
                refresh(scope, context, id, currentPreviewIndex)
                // A Toast must be shown on the main thread, so the code switches back to
                // Dispatchers.Main.
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.matched),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.match_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
