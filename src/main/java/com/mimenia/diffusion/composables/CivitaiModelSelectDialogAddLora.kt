/*
 * Bundles one Lora with the dialog's shared state into a no-argument callback, so a click handler
 * can be passed as a plain () -> Unit. Invoking it forwards all of this to
 * civitaiModelSelectDialogOnAddLora.
 */
package com.mimenia.diffusion.composables

import android.content.Context

import androidx.compose.runtime.MutableState

import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.store.prompt.LoraPrompt

import kotlinx.coroutines.CoroutineScope

class CivitaiModelSelectDialogAddLora(
    private val lora: Lora,
    private val scope: CoroutineScope,
    private val context: Context,
    private val selectedLoraList: MutableState<List<LoraPrompt>>,
    private val loraList: List<Lora>,
    private val inputLoraText: MutableState<String>,
    private val searchResults: MutableState<List<Lora>>
) : () -> Unit {
    override fun invoke() {
        // The argument order differs from the constructor's: lora goes last.
        civitaiModelSelectDialogOnAddLora(
            scope,
            context,
            selectedLoraList,
            loraList,
            inputLoraText,
            searchResults,
            lora
        )
    }

}
