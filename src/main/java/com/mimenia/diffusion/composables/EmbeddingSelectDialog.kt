/*
 * Shows a full-screen dialog for picking embeddings and their weights, working on a local copy of
 * the selection that is handed out only when Confirm is pressed. Two chips switch the body between
 * the chosen prompts, where rows can be deleted, reweighted and highlighted, and a search view
 * with a text field and a result list. Search results are held as embedding-map keys in shared
 * state: refreshSearchResult fills them once at launch, and the search helpers get the same state
 * holders. Cancel and outside dismissal only call onDismiss.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt

import kotlin.math.min

@Composable
fun EmbeddingSelectDialog(
    embeddingList: Map<String, Embedding>,
    title: String,
    onDismiss: () -> Unit,
    onValueChange: (List<EmbeddingPrompt>) -> Unit,
    value: List<EmbeddingPrompt>
) {
    // remember has no keys, so value is read only on first composition and later changes from the
    // caller are not picked up while the dialog stays composed.
    val selectedEmbeddingList = remember { mutableStateOf(value) }
    val inputEmbeddingText = remember { mutableStateOf("") }
    val searchResults = remember { mutableStateOf(listOf<String>()) }
    // Row index highlighted in the Selected tab; null means no row is highlighted.
    val currentSelectEmbeddingIndex: MutableState<Int?> = remember { mutableStateOf(null) }
    // 0 shows the Selected tab and 1 shows the Select tab; the dialog opens on Selected.
    val currentIndex = remember { mutableStateOf(0) }

    // With key Unit this runs once when the dialog enters composition: the search text is still
    // empty, so results start as the first 10 keys at most, and the first chosen item is
    // highlighted if there is one.
    LaunchedEffect(Unit) {
        refreshSearchResult(embeddingList, inputEmbeddingText, searchResults)
        if (selectedEmbeddingList.value.isNotEmpty()) {
            currentSelectEmbeddingIndex.value = 0
        }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    onValueChange(
                        selectedEmbeddingList.value
                    )
                }
            ) {
                Text("Confirm")
            }
        },
        modifier = Modifier.fillMaxSize(),
        dismissButton = {
            Button(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        title = {
            Row {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f)
                )
                Spacer(modifier = Modifier.width(8.dp))
                FilterChip(selected = currentIndex.value == 0, onClick = {
                    currentIndex.value = 0
                }, label = { Text("Selected") })
                Spacer(modifier = Modifier.width(8.dp))
                FilterChip(selected = currentIndex.value == 1, onClick = {
                    currentIndex.value = 1
                }, label = { Text("Select") })
            }
        },
        text = {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.fillMaxSize()) {
                    if (currentIndex.value == 0) {
                        LazyColumn(modifier = Modifier
                            .padding(8.dp)
                            .weight(1f)) {
                            // first throws if no embedding has a matching id, so every selected
                            // prompt's embeddingId must exist among embeddingList's values.
                            itemsIndexed(selectedEmbeddingList.value) { index, item ->
                                val name =
                                    embeddingList.values.first { it.id == item.embeddingId }.name
                                // A row is enabled when its name contains the search text, so all
                                // rows are enabled while the text is empty. Delete and weight
                                // edits build a changed copy of the list and assign it, so the
                                // state holder gets a new value and recomposes.
                                PromptListItem(
                                    showExtraControl = true,
                                    index = index,
                                    text = name,
                                    enableText = name.contains(
                                        inputEmbeddingText.value
                                    ),
                                    weight = item.weight,
                                    onDelete = { indexToDelete ->
                                        selectedEmbeddingList.value =
                                            selectedEmbeddingList.value.toMutableList()
                                                .apply { removeAt(indexToDelete) }
                                    },
                                    onWeightChange = { indexToChange, weight ->
                                        selectedEmbeddingList.value =
                                            selectedEmbeddingList.value.toMutableList().apply {
                                                // copy keeps the embeddingId and replaces only the
                                                // weight, e.g. weight 1.0 at index 2 becomes 0.5
                                                // while the other entries stay as they are.
                                                this[indexToChange] =
                                                    this[indexToChange].copy(weight = weight)
                                            }
                                    },
                                    onHightLight = { indexToHightLight ->
                                        currentSelectEmbeddingIndex.value = index
                                    },
                                    isHighlight = currentSelectEmbeddingIndex.value == index
                                )
                            }
                        }
                    }
                    if (currentIndex.value == 1) {
                        // Typed text goes to EmbeddingSearchTextChanged together with the text and
                        // result state holders rather than being written to inputEmbeddingText
                        // here.
                        OutlinedTextField(value = inputEmbeddingText.value,
                            onValueChange = {
                                EmbeddingSearchTextChanged(it, inputEmbeddingText, embeddingList, searchResults)
                            },
                            modifier = Modifier.fillMaxWidth())
                        Spacer(modifier = Modifier.height(16.dp))
                        // weight(1f) lets the results take the height left under the field and the
                        // spacer.
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            EmbeddingSearchResultsContent(searchResults, selectedEmbeddingList, inputEmbeddingText, embeddingList)
                        }
                    }
                }
            }
        },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}

// Filters names by the search text; with no text, shows at most the first 10 names
internal fun refreshSearchResult(
    embeddingList: Map<String, Embedding>,
    inputEmbeddingText: MutableState<String>,
    searchResults: MutableState<List<String>>
) {
    // contains is case-sensitive and checks map keys, not Embedding.name, so "cat" matches the key
    // "catnip" but not "Cat".
    if (inputEmbeddingText.value.isNotEmpty()) {
        searchResults.value = embeddingList.keys.filter { it.contains(inputEmbeddingText.value) }
    } else {
        // With 25 keys this keeps the first 10, with 4 keys min(10, 4) keeps all 4, and with none
        // it gives an empty list; the order follows the map's key iteration order.
        searchResults.value = embeddingList.keys.toList()
            .subList(0, min(10, embeddingList.keys.toList().size))
    }
}
