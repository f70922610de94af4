package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.ControlNetMenuContent(
    isActionMenuShow: MutableState<Boolean>,
    isImportFromFolder: MutableState<Boolean>
) {
    // One click both hides the action menu and sets the folder-import flag.
    DropdownMenuItem(text = { ControlNetMenuItemText() }, onClick = {
        isActionMenuShow.value = false
        isImportFromFolder.value = true
    })
}
