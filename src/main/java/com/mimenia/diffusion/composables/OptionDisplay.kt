/*
 * Draws one tappable label-and-value entry in one of two layouts, chosen by fullWidth. Both
 * layouts put the clickable on the caller's modifier, so the whole entry is the tap target.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The "label + value" row of the option items: a full-width list row, or a compact cell for the
 * tablet layout. A tap calls onClick.
 */
@Composable
fun OptionDisplay(
    modifier: Modifier = Modifier,
    fullWidth: Boolean,
    label: String,
    value: String,
    onClick: () -> Unit,
) {
    // The list row uses the headline and supporting slots and then returns early, so the compact
    // column below is drawn only when fullWidth is false.
    if (fullWidth) {
        ListItem(
            headlineContent = { Text(label) },
            supportingContent = { Text(value) },
            modifier = modifier.clickable(onClick = onClick),
        )
        return
    }
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(label)
        // The value is drawn smaller, at 70% of the onBackground color, so it reads as secondary
        // to the label.
        Text(
            text = value,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
            fontSize = 14.sp,
        )
    }
}
