/*
 * Lays out three rows of filter chips, one for each field of CivitaiImageFilter, and reports each
 * tap through onChange as a whole new filter. The panel holds no state of its own, so the selected
 * chips come only from the filter passed in.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R

/** Chips for the site's image filter (nsfw level, sort, period); picking one passes the changed filter on. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CivitaiImageFilterPanel(filter: CivitaiImageFilter, onChange: (CivitaiImageFilter) -> Unit) {
    @Composable
    fun Options(label: String, options: List<String>, value: String?, pick: (String) -> CivitaiImageFilter) {
        Text(label)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEach {
                // A chip is selected when its text equals the stored value exactly, so a null or
                // unlisted value leaves every chip in that row unselected; tapping the selected
                // chip sets the same value again.
                FilterChip(selected = it == value, onClick = { onChange(pick(it)) }, label = { Text(it) })
            }
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Options(stringResource(R.string.nsfw), listOf("None", "Soft", "Mature", "X"), filter.nsfw) { filter.copy(nsfw = it) }
        Options("Sort", listOf("Newest", "Oldest", "Most Reactions", "Most Comments"), filter.sort) { filter.copy(sort = it) }
        Options("Period", listOf("AllTime", "Year", "Month", "Week", "Day"), filter.period) { filter.copy(period = it) }
    }
}
