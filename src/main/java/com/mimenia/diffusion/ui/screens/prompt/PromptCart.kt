/*
 * Shows an empty modal bottom sheet while isPromptCartOpen is true. The caller owns that flag and
 * must reset it in onDismissRequest to close the sheet.
 */
package com.mimenia.diffusion.ui.screens.prompt

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptCartModal(isPromptCartOpen: Boolean, onDismissRequest: () -> Unit) {
    if (isPromptCartOpen) {
        ModalBottomSheet(
            onDismissRequest = { onDismissRequest() },
            content = {
            }
        )
    }
}
