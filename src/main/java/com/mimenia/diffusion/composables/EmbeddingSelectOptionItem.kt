/*
 * Wraps EmbeddingSelectDialog behind an OptionDisplay row and keeps only whether the dialog is
 * open as local state. The chosen list goes back through onValueChange, so the caller owns the
 * value.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt

/** The embeddings of the prompt with their weights; a tap opens EmbeddingSelectDialog. */
@Composable
fun EmbeddingSelectOptionItem(
    key: String,
    value: List<EmbeddingPrompt>,
    options: Map<String, Embedding>,
    onValueChange: (List<EmbeddingPrompt>) -> Unit,
) {
    var dialogOpen by remember { mutableStateOf(false) }
    // Shows the embeddings as comma-separated prompt:weight pairs. An empty list shows an empty
    // value.
    OptionDisplay(fullWidth = true, label = key, value = value.joinToString(", ") { "${it.prompt}:${it.weight}" }) {
        dialogOpen = true
    }
    // Confirming hands the list on before closing. Dismissing closes without calling
    // onValueChange, so the value stays as it was.
    if (dialogOpen) {
        EmbeddingSelectDialog(
            embeddingList = options,
            title = key,
            onDismiss = { dialogOpen = false },
            onValueChange = {
                onValueChange(it)
                dialogOpen = false
            },
            value = value,
        )
    }
}
