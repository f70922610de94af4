/*
 * Draws one row of an editable list. Every action reports only the row's index, so the caller owns
 * the list and decides which row is highlighted. The delete button appears only with extra
 * controls, and the weight slider only with extra controls on a highlighted row.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A row of a selection list. With showExtraControl it shows the weight and a delete button, and
 * the highlighted row a weight slider; a tap highlights the row (onHightLight).
 * enableText false dims the text.
 */
@Composable
fun PromptListItem(
    showExtraControl: Boolean,
    index: Int = 0,
    text: String,
    enableText: Boolean = true,
    weight: Float = 1f,
    onDelete: (Int) -> Unit = {},
    onWeightChange: (Int, Float) -> Unit = { _, _ -> },
    onHightLight: (Int) -> Unit = {},
    isHighlight: Boolean = false,
) {
    // A highlighted row gets the secondary container color as its background, and any tap on the
    // row reports its index to onHightLight.
    ListItem(
        headlineContent = {
            Column {
                // Color.Unspecified keeps the default text color; dimmed text uses onSurface at
                // 38% alpha.
                Text(text, color = if (enableText) Color.Unspecified else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f))
                if (showExtraControl && isHighlight) {
                    // The slider covers 0 to 2 in steps of 0.05, which SliderOptionItem turns into
                    // 40 parts. Each move reports this row's index with the new weight.
                    SliderOptionItem("Weight", weight, 0f..2f, step = 0.05f, onValueChange = { onWeightChange(index, it) })
                }
            }
        },
        trailingContent = if (showExtraControl) {
            { IconButton(onClick = { onDelete(index) }) { Icon(Icons.Default.Close, null) } }
        } else null,
        colors = if (isHighlight) ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer) else ListItemDefaults.colors(),
        modifier = Modifier.clickable { onHightLight(index) },
    )
}
