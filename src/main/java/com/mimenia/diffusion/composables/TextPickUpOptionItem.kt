/*
 * Shows a labelled option row that opens a dialog listing every option and reports the picked
 * string to the caller. A remembered boolean is the only state: clicking the row sets it, and
 * picking an item or dismissing the dialog clears it. onGetDisplayValue only changes the shown
 * text, while the highlight check and onValueChange use the raw option string.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun TextPickUpItem(
    label: String,
    value: String?,
    title: String = label,
    options: List<String>,
    modifier: Modifier = Modifier,
    fullWidth: Boolean = true,
    onGetDisplayValue: (index: Int, value: String) -> String = { index, value -> value },
    onValueChange: ((value: String) -> Unit) = {},
) {
    // remember keeps the flag across recompositions, so the dialog stays open until it is cleared.
    val (dialogOpen, setDialogOpen) = remember { mutableStateOf(false) }
    fun onDismissRequest() {
        setDialogOpen(false)
    }

    OptionDisplay(
        modifier = modifier,
        fullWidth = fullWidth,
        label = label,
        value = value.toString(),
        onClick = { setDialogOpen(true) })
    // Both button slots are empty, so the dialog closes only through onDismissRequest or an item
    // click.
    if (dialogOpen) {
        AlertDialog(
            onDismissRequest = ::onDismissRequest,
            confirmButton = {},
            modifier = Modifier
                .heightIn(max = 500.dp)
                .fillMaxWidth(),
            dismissButton = {},
            title = {
                Text(title)
            },
            text = {
                LazyColumn {
                    // Items are built by index so onGetDisplayValue receives the position. For
                    // options ["a","b"] with value "b", only index 1 is tinted primary. Every
                    // entry equal to value is tinted.
                    items(options.size) {
                        ListItem(
                            headlineContent = {
                                Text(
                                    text = onGetDisplayValue(it, options[it]),
                                    color = if (options[it] == value) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The caller gets the raw option before the dialog closes.
                                    onValueChange(options[it])
                                    onDismissRequest()
                                },
                        )
                    }
                }
            }
        )
    }
}
