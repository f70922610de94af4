/*
 * Draws a delete icon whose content description carries the number of selected ControlNet ids.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R

@Composable
fun DeleteItemsIcon(selectedControlNetIds: MutableState<List<Long>>) {
    // The count is turned into a string for the resource's format argument, so three selected ids
    // put "3" into the delete_items text.
    Icon(
        Icons.Default.Delete, stringResource(
            R.string.delete_items,
            selectedControlNetIds.value.size.toString()
        )
    )
}
