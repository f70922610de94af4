package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt

// One clickable row per search result; picking a row adds it to the selection and clears the query.
internal fun LazyListScope.EmbeddingSearchResultsContent(
    searchResults: MutableState<List<String>>,
    selectedEmbeddingList: MutableState<List<EmbeddingPrompt>>,
    inputEmbeddingText: MutableState<String>,
    embeddingList: Map<String, Embedding>,
) {
    // Each row reads the current result list by index, one row per entry.
    items(searchResults.value.size) {
        val filteredEmbedding = searchResults.value[it]
        // A click appends a new prompt with weight 1, then empties the query and refreshes with
        // that empty text, so the shown results match the cleared input.
        ListItem(headlineContent = { Text(filteredEmbedding) },
            modifier = Modifier.clickable(
                onClick = {
                    selectedEmbeddingList.value += EmbeddingPrompt(
                        filteredEmbedding, weight = 1f, embeddingId = embeddingList.getValue(filteredEmbedding).id
                    )
                    inputEmbeddingText.value = ""
                    refreshSearchResult(
                        embeddingList, inputEmbeddingText, searchResults
                    )
                }
            ))
    }
}
