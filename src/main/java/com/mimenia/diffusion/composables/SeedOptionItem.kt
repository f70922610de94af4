/*
 * Edits a Long seed in a number text field with a random button beside it. The field keeps its own
 * text, so partial input such as an empty field or a lone minus sign can be typed. Only text that
 * parses as a Long is reported. The text is rebuilt from value whenever value changes.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R

/**
 * The seed as a number field; text that is not a number is not reported. The dice sets -1, which
 * asks the server for a random seed.
 */
@Composable
fun SeedOptionItem(
    key: String,
    value: Long,
    fullWidth: Boolean,
    onValueChange: (Long) -> Unit,
) {
    // Keyed on value, so when the caller stores a reported seed the field is rebuilt from it. For
    // example, typing 012 reports 12, and if value was not already 12 the field then shows 12.
    var text by remember(value) { mutableStateOf(value.toString()) }
    Row(
        modifier = Modifier
            .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier.width(240.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OutlinedTextField(
            value = text,
            onValueChange = {
                text = it
                it.toLongOrNull()?.let(onValueChange)
            },
            label = { Text(key) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.weight(1f),
        )
        // Reports -1 through the same callback as typed seeds, so the field shows -1 once the
        // caller passes that value back.
        IconButton(onClick = { onValueChange(-1) }) {
            Icon(ImageVector.vectorResource(R.drawable.ic_dice), stringResource(R.string.random))
        }
    }
}
