/*
 * Shows a list row with a label and its current value; tapping the row opens a dialog for editing
 * the value in a text field. The draft is kept in local remembered state and goes to onValueChange
 * only on Save, while Cancel or dismissing just closes the dialog.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
fun TextAreaOptionItem(
    label: String,
    value: String,
    title: String = label,
    onValueChange: (String) -> Unit = { _: String -> }
) {
    // Dialog visibility flag, remembered so it survives recomposition.
    val (show, setShow) = remember { mutableStateOf(false) }
    // Seeded from value only on first composition, so a later value does not replace the draft,
    // and text left after Cancel shows again on reopening.
    val (inputText, setInputText) = remember { mutableStateOf(value) }
    ListItem(
        headlineContent = {
            Text(label)
        },
        supportingContent = {
            Text(value)
        },
        modifier = Modifier.clickable {
            setShow(true)
        })
    if (show) {
        // A back press or outside tap hides the dialog without calling onValueChange.
        AlertDialog(onDismissRequest = { setShow(false) }, confirmButton = {
            Button(
                onClick = {
                    setShow(false)
                    onValueChange(inputText)
                }, content = {
                    Text("Save")
                })
        }, dismissButton = {
            Button(
                onClick = { setShow(false) }, content = {
                    Text("Cancel")
                })
        }, title = {
            Text(title)
        }, text = {
            OutlinedTextField(
                value = inputText,
                onValueChange = { setInputText(it) },
                modifier = Modifier.fillMaxWidth(),
                label = {
                    Text("Value")
                }
            )
        })
    }
}
