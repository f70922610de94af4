/*
 * Handles a change of the search text: stores the new text, then has
 * civitaiModelSelectDialogRefreshSearchResult rebuild searchResults from loraList and
 * selectedLoraList.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.store.prompt.LoraPrompt

class CivitaiModelSelectDialogSearchChange(
    private val inputLoraText: MutableState<String>,
    private val loraList: List<Lora>,
    private val selectedLoraList: MutableState<List<LoraPrompt>>,
    private val searchResults: MutableState<List<Lora>>
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Written first so that the refresh reads the new text through inputLoraText.
        inputLoraText.value = text
        civitaiModelSelectDialogRefreshSearchResult(
            loraList,
            inputLoraText,
            selectedLoraList,
            searchResults
        )
    }

}
