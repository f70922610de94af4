/*
 * Shows a full-screen dialog for editing a prompt style's name and prompt list before handing the
 * result back. All edits go to a local copy held in composition state, so cancelling leaves the
 * caller's value untouched. Two chips in the title switch the body between an editing view
 * (rename, toggle edit mode, clear or delete prompts) and a library panel whose clicks append
 * prompts. Confirming passes the edited copy to onValueChange.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.mimenia.diffusion.store.prompt.PromptStyle

/**
 * Confirming calls onValueChange only; closing the dialog is left to the caller, who must hide it
 * in that callback or through onDismiss. The title defaults to the style's name as it was when
 * passed in, not as edited.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StyleEditDialog(
    stylePrompt: PromptStyle,
    title: String = stylePrompt.name,
    onDismiss: () -> Unit,
    onValueChange: (PromptStyle) -> Unit
) {
    // Seeded from stylePrompt once, since remember has no key. If the caller passes a different
    // style while the dialog stays composed, the edits keep working on the first one.
    val inputStylePrompt = remember {
        mutableStateOf(stylePrompt)
    }
    // 0 shows the editing view and 1 shows the library panel. Starting at 0 opens the dialog on
    // editing.
    val selectIndex = remember {
        mutableStateOf(0)
    }
    // Passed to PromptEditContainer as isEditMode. It starts false each time the dialog enters
    // composition.
    val editMode = remember{
        mutableStateOf(false)
    }
    // Turning off usePlatformDefaultWidth lets fillMaxSize use the whole window width instead of
    // the platform's dialog width.
    AlertDialog(
        properties = DialogProperties(usePlatformDefaultWidth = false),
        onDismissRequest = onDismiss,
        modifier = Modifier.fillMaxSize(),
        confirmButton = {
            Button(onClick = {
                onValueChange(inputStylePrompt.value)
            }) {
                Text(text = "通过")
            }
        },
        dismissButton = {
            Button(onClick = onDismiss) {
                Text(text = "取消")
            }
        },
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weight makes the title take the leftover width, which pushes the chip row to
                // the end of the title bar.
                Text(
                    modifier = Modifier.weight(1f),
                    text = title
                )
                Spacer(modifier = Modifier.width(8.dp))
                Row {
                    FilterChip(
                        selected = selectIndex.value == 0,
                        onClick = {
                            selectIndex.value = 0
                        },
                        label = {
                            Text(text = "编辑")
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    FilterChip(
                        selected = selectIndex.value == 1,
                        onClick = {
                            selectIndex.value = 1
                        },
                        label = {
                            Text(text = "库")
                        }
                    )
                }

            }
        },
        text = {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The two views are separate ifs on one index, so only one is in the tree at a
                    // time. Switching tabs drops the other view's composables, but the edits stay
                    // in inputStylePrompt.
                    if (selectIndex.value == 0) {
                        // Each keystroke stores a new copy of the style rather than changing it in
                        // place, so assigning the state value triggers recomposition.
                        OutlinedTextField(
                            value = inputStylePrompt.value.name,
                            onValueChange = {
                                inputStylePrompt.value = inputStylePrompt.value.copy(
                                    name = it
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = {
                                Text(text = "名称")
                            }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Only flips the flag. How edit mode changes the list is up to
                            // PromptEditContainer.
                            IconButton(onClick = {
                                editMode.value = !editMode.value
                            }) {
                                Icon(
                                    imageVector = Icons.Default.Edit,
                                    contentDescription = "编辑",
                                )
                            }
                            Spacer(modifier = Modifier.width(16.dp))
                            // Clears all prompts at once, with no confirmation. The name is kept.
                            IconButton(onClick = {
                                inputStylePrompt.value = inputStylePrompt.value.copy(
                                    prompts = listOf()
                                )
                            }) {
                                Icon(
                                    imageVector = Icons.Default.DeleteForever,
                                    contentDescription = "清空"
                                )
                            }
                        }
                        // Weight gives this column the height left under the name field and
                        // buttons, so only the prompt list scrolls while those controls stay in
                        // place.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                        ) {
                            PromptEditContainer(
                                prompts = inputStylePrompt.value.prompts,
                                onCheckedChange = {

                                },
                                isSelected = {
                                    false
                                },
                                isEditMode = editMode.value,
                                onDelete = { prompt ->
                                    inputStylePrompt.value = inputStylePrompt.value.copy(
                                        prompts = inputStylePrompt.value.prompts.filter {
                                            // Removes every prompt whose randomId matches, not
                                            // just the one tapped. If two entries share a
                                            // randomId, both go.
                                            it.randomId != prompt.randomId
                                        }
                                    )
                                }
                            )
                        }
                    }
                    if (selectIndex.value == 1) {
                        // Each click appends what the panel passes to the end of the prompt list,
                        // with no check for entries already present. Clicking the same item twice
                        // adds it twice.
                        PromptLibraryPanel(onPromptItemClick = {
                            inputStylePrompt.value = inputStylePrompt.value.copy(
                                prompts = inputStylePrompt.value.prompts + it
                            )
                        })
                    }
                }
            }
        }
    )
}
