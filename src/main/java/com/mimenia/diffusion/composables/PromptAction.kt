/*
 * Keeps in observable state the prompt whose action sheet is open, and draws the sheet for it.
 * onOpenActionBottom sets the prompt, which makes PromptAction compose the sheet. Dismissing
 * resets the prompt to null, which removes the sheet.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/** The prompt whose actions are shown, or null. */
class PromptActionState {
    /**
     * Compose state, so setting it recomposes every PromptAction that reads it.
     */
    var prompt by mutableStateOf<Prompt?>(null)

    fun onOpenActionBottom(prompt: Prompt) {
        this.prompt = prompt
    }
}

/** The actions on the opened prompt: add it to the draw's prompt or negative prompt. */
@Composable
fun PromptAction(promptActionState: PromptActionState) {
    // Nothing is drawn while no prompt is set.
    val prompt = promptActionState.prompt ?: return
    BottomActionSheet(
        actions = listOf(
            ActionItem(stringResource(R.string.add_to_prompt)) {
                // Writes a new copy of the shared DrawViewModel.baseParam with the prompt added
                // through plus, leaving its other fields as they were.
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(promptText = DrawViewModel.baseParam.promptText + prompt)
            },
            ActionItem(stringResource(R.string.add_to_negative_prompt)) {
                DrawViewModel.baseParam =
                    DrawViewModel.baseParam.copy(negativePromptText = DrawViewModel.baseParam.negativePromptText + prompt)
            },
        ),
        onDismiss = { promptActionState.prompt = null },
    )
}
