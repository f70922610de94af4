/*
 * Stores the newly typed query, then recomputes the embedding search results from it.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.api.entity.Embedding

internal fun EmbeddingSearchTextChanged(
    text: String,
    inputEmbeddingText: MutableState<String>,
    embeddingList: Map<String, Embedding>,
    searchResults: MutableState<List<String>>,
) {
    // Set before the refresh, which receives the state holder rather than the raw text.
    inputEmbeddingText.value = text
    refreshSearchResult(embeddingList, inputEmbeddingText, searchResults)
}
