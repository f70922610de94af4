/*
 * Shows a dialog where the user sets a weight for a LoRA prompt and picks any of its trigger
 * texts, then hands both to the caller. The slider value and the chip selection live in remembered
 * state inside the dialog. Confirming passes a copy of the LoRA prompt with the chosen weight,
 * plus the selected list, to onApply, while dismissal goes through onDismiss.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.LoraPromptWithRelation
import com.mimenia.diffusion.store.prompt.Prompt

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ApplyLoraDialog(
    onDismiss: () -> Unit,
    title: String = stringResource(R.string.apply_lora),
    onApply: (loraPrompt: LoraPrompt, triggerPrompts: List<Prompt>) -> Unit,
    lora: LoraPromptWithRelation,
) {
    // Starts at 0.8 whenever the dialog enters composition, which is inside the slider's 0 to 1
    // range.
    val weight = remember { mutableStateOf(0.8f) }
    // Held as an immutable list that is replaced on every toggle, so each change is a new state
    // value and triggers recomposition.
    val selectedPrompt = remember { mutableStateOf(listOf<Prompt>()) }
    // Rebuilt on every recomposition with 0 as the second argument, so chip selection depends on
    // contains, which uses Prompt's equals, matching these fresh objects against the stored ones.
    val triggerPrompt = lora.triggerText.map { Prompt(it.text, 0) }
    // The confirm button only calls onApply and does not close the dialog itself, so closing is
    // left to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = {
                onApply(lora.loraPrompt.copy(weight = weight.value), selectedPrompt.value)
            }) {
                androidx.compose.material3.Text("Apply")
            }
        },
        title = {
            androidx.compose.material3.Text(title)
        },
        text = {
            Column {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp), contentAlignment = Alignment.Center) {
                    // AsyncImage returns Unit, not null, so the fallback text shows only when
                    // previewPath is null.
                    lora.loraPrompt.previewPath?.let {
                        AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxSize())
                    } ?: androidx.compose.material3.Text(stringResource(R.string.no_preview))
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Prints the raw float without rounding, for example 0.8 at first, then whatever
                // exact value the slider reports.
                androidx.compose.material3.Text("Weight: ${weight.value}")
                Slider(value = weight.value, onValueChange = {
                    weight.value = it
                }, valueRange = 0f..1f)
                // weight(1f) gives the chips the column's remaining height, and verticalScroll
                // lets a long list of triggers scroll inside the dialog.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(0.dp)
                ) {
                    triggerPrompt.forEach { prompt ->
                        FilterChip(
                            selected = selectedPrompt.value.contains(prompt),
                            onClick = {
                                selectedPrompt.value = if (selectedPrompt.value.contains(prompt)) {
                                    // Clicks add or remove by equality, so the list keeps click
                                    // order: clicking A, then B, then A leaves [B].
                                    selectedPrompt.value - prompt
                                } else {
                                    selectedPrompt.value + prompt
                                }
                            },
                            label = {
                                androidx.compose.material3.Text(prompt.text)
                            },
                        )
                    }
                }
            }

        }
    )
}
