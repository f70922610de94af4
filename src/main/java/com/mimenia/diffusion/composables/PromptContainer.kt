package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.store.prompt.Prompt

/** The prompts as chips, each with promptItemBuilder's content at its end. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PromptContainer(prompts: List<Prompt>, promptItemBuilder: @Composable (Prompt) -> Unit) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        prompts.forEach { PromptChip(it, tail = { promptItemBuilder(it) }) }
    }
}

/**
 * The prompts as chips to edit: a tap goes to onCheckedChange, isSelected tells which chips
 * are checked, and in edit mode each chip has a cross that deletes it.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PromptEditContainer(
    prompts: List<Prompt>,
    onCheckedChange: (Prompt) -> Unit,
    isSelected: (Prompt) -> Boolean,
    isEditMode: Boolean,
    onDelete: (Prompt) -> Unit,
) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        prompts.forEach { prompt ->
            PromptChip(
                prompt = prompt,
                onClickPrompt = onCheckedChange,
                selected = isSelected(prompt),
                tail = if (isEditMode) {
                    { Icon(Icons.Default.Close, "delete", Modifier.clickable { onDelete(prompt) }) }
                } else null,
            )
        }
    }
}
