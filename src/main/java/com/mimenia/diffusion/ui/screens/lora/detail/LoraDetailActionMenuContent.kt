/*
 * Builds the dropdown items of the LoRA detail action menu. Each click first hides the menu by
 * clearing isActionMenuShow, then either raises a dialog flag or starts a background match. The
 * flags are MutableState owned by the caller, so the dialogs appear wherever that state is
 * observed. The match item is added only while AppConfigStore.config.enablePlugin is true.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.prompt.PromptStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoraDetailActionMenuContent(
    val isFetchCivitaiDialogShow: MutableState<Boolean>,
    val isActionMenuShow: MutableState<Boolean>,
    val isAddLoraDialogShow: MutableState<Boolean>,
    val scope: CoroutineScope,
    val context: Context,
    val id: Long,
    val currentPreviewIndex: MutableState<Int>,
    val civitaiModelLoadingError: MutableState<String?>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        DropdownMenuItem(text = {
            Text(text = stringResource(id = R.string.set_by_civitai))
        }, onClick = {
            isFetchCivitaiDialogShow.value = true
            isActionMenuShow.value = false
        })
        if (AppConfigStore.config.enablePlugin) {
            DropdownMenuItem(text = {
                Text(text = stringResource(id = R.string.match))
            }, onClick = {
                isActionMenuShow.value = false
                // Match on IO, report the result on the main thread
                scope.launch(Dispatchers.IO) {
                    // refresh runs only if matchLoraByModelId returns without throwing. An
                    // exception from either call skips the success toast and shows the failure
                    // toast instead.
                    try {
                        PromptStore.matchLoraByModelId(context, id)
                        refresh(scope, context, id, currentPreviewIndex, civitaiModelLoadingError)
                        scope.launch(Dispatchers.Main) {
                            // Toast needs a thread with a Looper, so the toast is posted through a
                            // new coroutine on Dispatchers.Main in the same scope rather than from
                            // the IO worker.
                            Toast.makeText(context, context.getString(R.string.matched), Toast.LENGTH_SHORT)
                                .show()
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
            })
        }
        DropdownMenuItem(text = {
            Text(text = stringResource(id = R.string.add_to_custom_group))
        }, onClick = {
            isAddLoraDialogShow.value = true
            isActionMenuShow.value = false
        })
    }
}
