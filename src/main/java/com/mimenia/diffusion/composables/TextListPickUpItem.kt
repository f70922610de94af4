/*
 * Multi-select field built from OptionDisplay and an AlertDialog. The summary row and the
 * checklist both read one remembered selection. Each toggle updates that selection and passes the
 * whole new list to onChange.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/**
 * Picks several values from optionList: the row shows the picked ones, a tap opens a checklist
 * where each tap toggles an option and reports the new list.
 */
@Composable
fun TextListPickUpItem(
    label: String,
    value: List<String>,
    optionList: List<String>,
    onChange: (List<String>) -> Unit,
) {
    var dialogOpen by remember { mutableStateOf(false) }
    // Keyed on value, so a different list from the caller replaces the local picks. Between such
    // changes, toggles build on this copy rather than waiting for the parent to pass the list
    // back.
    var selected by remember(value) { mutableStateOf(value) }
    OptionDisplay(fullWidth = true, label = label, value = selected.joinToString(", "), onClick = { dialogOpen = true })
    if (dialogOpen) {
        // confirmButton is empty, so the dialog closes only through dismissal.
        AlertDialog(
            onDismissRequest = { dialogOpen = false },
            confirmButton = {},
            title = { Text(label) },
            text = {
                LazyColumn {
                    items(optionList.size) {
                        val option = optionList[it]
                        // Unpicking removes the option and picking appends it, so the summary
                        // follows tap order rather than optionList order. With options A, B, C,
                        // tapping C then A shows "C, A".
                        val toggle = {
                            selected = if (option in selected) selected - option else selected + option
                            onChange(selected)
                        }
                        ListItem(
                            headlineContent = { Text(option) },
                            leadingContent = { Checkbox(option in selected, { toggle() }) },
                            modifier = Modifier.clickable(onClick = toggle),
                        )
                    }
                }
            }
        )
    }
}
