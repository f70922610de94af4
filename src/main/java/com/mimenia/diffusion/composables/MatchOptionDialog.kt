/*
 * Shows a confirm dialog with one checkbox, ticked at first, and hands the checkbox state to
 * onSubmit when the match button is pressed. Confirm calls onSubmit before onDismiss, so the
 * caller gets the choice before the dialog closes. Cancel and a tap outside only dismiss.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R

/** Asks whether matching skips the models already matched, then starts it and closes. */
@Composable
fun MatchOptionDialog(onDismiss: () -> Unit, onSubmit: (isSkipExist: Boolean) -> Unit) {
    // Starts true, so by default matching skips what is already matched. Remember keeps the tick
    // across recompositions, but it starts ticked again once the dialog leaves composition.
    var skipExist by remember { mutableStateOf(true) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = {
                onSubmit(skipExist)
                onDismiss()
            }) { Text(stringResource(R.string.match)) }
        },
        dismissButton = { Button(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.match_options)) },
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = skipExist, onCheckedChange = { skipExist = it })
                Text(stringResource(R.string.skip_already_matched))
            }
        }
    )
}
