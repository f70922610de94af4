/*
 * Supplies the body of a lazy list as a reusable (LazyListScope) -> Unit, with one row per entry
 * in selectedLoraList. Clicking a row passes its index and currentSelectLoraIndex to
 * civitaiModelSelectDialogSelectLora. Its close icon hands the index, the row's prompt and all the
 * shared search state to civitaiModelSelectDialogTrailingIconClick. The MutableState fields are
 * the same objects the other dialog callbacks hold.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.store.prompt.LoraPrompt

class CivitaiModelSelectDialogLoraList(
    private val selectedLoraList: MutableState<List<LoraPrompt>>,
    private val currentSelectLoraIndex: MutableState<Int>,
    private val loraList: List<Lora>,
    private val inputLoraText: MutableState<String>,
    private val searchResults: MutableState<List<Lora>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // The item count comes from selectedLoraList.value when the list content is built, and
        // rows are indexed 0 until size, so three prompts give rows 0, 1 and 2.
        lazyColumn.items(
            selectedLoraList.value.size
        ) { index ->
            val prompt = selectedLoraList.value[index]
            // Keyed on the state object and the index, so a row keeps the same lambda across
            // recompositions and gets a new one only when either key changes.
            val onClick = remember(currentSelectLoraIndex, index) {
                {
                    civitaiModelSelectDialogSelectLora(index, currentSelectLoraIndex)
                }
            }
            ListItem(
                headlineContent = { civitaiModelSelectDialogHeadline(prompt) },
                modifier = Modifier.clickable(onClick = onClick),
                leadingContent = { civitaiModelSelectDialogLeading(prompt) },
                trailingContent = {
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            onClick = {
                                civitaiModelSelectDialogTrailingIconClick(
                                    index = index,
                                    currentSelectLoraIndex = currentSelectLoraIndex,
                                    selectedLoraList = selectedLoraList,
                                    prompt = prompt,
                                    loraList = loraList,
                                    inputLoraText = inputLoraText,
                                    searchResults = searchResults
                                )
                            })
                    )
                },
            )
        }
    }

}
