/*
 * Shows a modal bottom sheet of actions for a selected saved prompt and offers only the actions
 * whose callbacks are given. Each row runs its action and then calls onDismissRequest. The sheet
 * stays visible while prompt is non-null, so the caller must clear prompt when asked to dismiss.
 */
package com.mimenia.diffusion.ui.screens.prompt

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.mimenia.diffusion.store.prompt.SavePrompt

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptActionBottomSheet(
    prompt: SavePrompt?,
    onDismissRequest: () -> Unit,
    onAddToPrompt: (() -> Unit)?,
    onAddToNegativePrompt: (() -> Unit)?,
) {
    // A null prompt means nothing is selected, so the sheet is left out of composition entirely.
    if (prompt != null) {
        ModalBottomSheet(onDismissRequest = onDismissRequest,) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // A null callback hides its row instead of showing an entry that does nothing.
                if (onAddToPrompt != null) {
                    ListItem(
                        modifier = Modifier.clickable {
                            onAddToPrompt()
                            // Runs after the action, so the caller has already applied the add
                            // when it is told to close.
                            onDismissRequest()
                        },
                        headlineContent = { Text("Add to Prompt") }
                    )
                }
                if (onAddToNegativePrompt != null) {
                    ListItem(
                        modifier = Modifier.clickable {
                            onAddToNegativePrompt()
                            onDismissRequest()
                        },
                        headlineContent = { Text("Add to Negative Prompt") }
                    )
                }
            }
        }
    }
}
