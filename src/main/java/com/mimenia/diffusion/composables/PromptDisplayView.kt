/*
 * Shows a list of prompts as wrapping chips under a header row, with a select mode for picking
 * several prompts and passing them to a caller-supplied action. Two pieces of remembered state
 * drive the view: whether select mode is on, and the texts of the selected prompts. The header's
 * select button moves from off, to select mode, to all selected, and back to off. Chip taps either
 * go to onClickPrompt or toggle selection, depending on the mode. The Action button appears only
 * while something is selected.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.prompt.Prompt

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PromptDisplayView(
    promptList: List<Prompt>,
    title: String = "Prompt",
    titleComponent: (@Composable () -> Unit)? = null,
    canScroll: Boolean = true,
    onClickPrompt: ((Prompt) -> Unit)? = {},
    onAction:(List<Prompt>) ->Unit,
) {
    // Selection is keyed by prompt text rather than by object, so prompts that share a text are
    // selected and deselected together. This state is remembered without keys, so it is kept when
    // promptList changes.
    var selectedPromptList by remember {
        mutableStateOf(emptyList<String>())
    }
    var selectMode by remember {
        mutableStateOf(false)
    }
    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (titleComponent != null) {
                titleComponent()
            } else {
                Text(title)
            }
            Spacer(Modifier.weight(1f))
            // The Action button passes onAction every prompt whose text is selected, in promptList
            // order.
            if (selectedPromptList.isNotEmpty()) {
                TextButton(
                    onClick = {
                        onAction(promptList.filter {selectedPromptList.contains(it.text) })
                    }
                ) {
                    Text(stringResource(R.string.action))
                }
                Spacer(Modifier.width(16.dp))
            }
            TextButton(
                onClick = {
                    // Enter select mode first, then select all; when all are selected, clear and leave select mode
                    if (!selectMode) {
                        selectMode = true
                    } else {
                        // All-selected is detected by comparing counts. For example, with 3
                        // prompts and 3 selected texts, the next press clears the selection and
                        // leaves select mode.
                        if (selectedPromptList.size == promptList.size){
                            selectedPromptList = emptyList()
                            selectMode = false
                            // This returns from the click lambda only, so the select-all
                            // assignment below is skipped.
                            return@TextButton
                        }
                        selectedPromptList = promptList.map { it.text }
                    }
                }
            ) {
                // The button label follows the same states as the click handler: Select, then
                // Select all, then Deselect all.
                if (selectMode) {
                    if (selectedPromptList.size == promptList.size){
                        Text(stringResource(R.string.deselect_all))
                    }
                    else {
                        Text(stringResource(R.string.select_all))
                    }
                } else {
                    Text(stringResource(R.string.select))
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // Inside the Column, weight(1f) gives the chips the remaining height so that they scroll
        // inside it. Without scrolling, they take their natural height.
        val modifier = if (canScroll) Modifier.weight(1f).verticalScroll(rememberScrollState()) else Modifier
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            for (prompt in promptList) {
                val selected = selectedPromptList.contains(prompt.text)
                PromptChip(
                    prompt = prompt,
                    onClickPrompt = {
                        if (!selectMode) {
                            // Outside select mode, a tap goes to onClickPrompt. A null callback
                            // ignores the tap.
                            onClickPrompt?.invoke(it)
                        } else {
                            if (selectedPromptList.contains(it.text)) {
                                selectedPromptList = selectedPromptList.filter { text -> text != it.text }
                            } else {
                                selectedPromptList = selectedPromptList + it.text
                            }
                            // Removing the last selected prompt turns select mode off, so the
                            // header returns to its plain Select label.
                            if (selectedPromptList.isEmpty()) {
                                selectMode = false
                            }
                        }
                    },
                    selected = selected
                )
            }
        }
    }
}
