/*
 * Draws a labeled on/off option in one of two forms, chosen by fullWidth. It keeps no state of its
 * own: the caller passes value, and must feed the new value from onValueChange back in before the
 * display changes.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mimenia.diffusion.extension.thenIf

@Composable
fun SwitchOptionItem(
    label: String,
    value: Boolean = false,
    fullWidth: Boolean = true,
    onValueChange: (Boolean) -> Unit = {},
) {
    // Full-width form is a list row whose trailing Switch reports the toggled state. The early
    // return keeps the compact form below from also being drawn.
    if (fullWidth) {
        ListItem(
            headlineContent = { Text(label) },
            trailingContent = {
                Switch(
                    checked = value,
                    onCheckedChange = onValueChange,
                )
            },
        )
        return;
    }
    Box(
        modifier = Modifier
            .thenIf(fullWidth, Modifier.fillMaxWidth())
            .clickable { onValueChange(!value) },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(
                2.dp,
            ),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(label)
            // Secondary line states the current value as text, at 70% of the onBackground color's
            // opacity.
            Text(
                text = if (value) "On" else "Off",
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = 0.7f,
                ),
                fontSize = 14.sp,
            )
        }
    }
}
