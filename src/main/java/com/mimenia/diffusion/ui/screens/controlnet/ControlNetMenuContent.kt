/*
 * Supplies the items of the ControlNet action dropdown, whose single item hands control from the
 * open menu to the folder import.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R

@Composable
fun ColumnScope.ControlNetMenuContent(
    isActionMenuShow: MutableState<Boolean>,
    isImportFromFolder: MutableState<Boolean>
) {
    // Clearing the menu flag before raising the import flag lets one click both hide the dropdown
    // and start the folder import.
    DropdownMenuItem(text = { Text(stringResource(R.string.import_from_folder)) }, onClick = {
        isActionMenuShow.value = false
        isImportFromFolder.value = true
    })
}
