/*
 * Shows a Base64-encoded image in a dialog; dismissing it only calls onDismissRequest, so the
 * caller decides when to stop showing it.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image

@Composable
fun ImageBase64PreviewDialog(imageBase64: String, isOpen: Boolean, onDismissRequest: () -> Unit) {
    return Dialog(onDismissRequest = onDismissRequest) {
        DisplayBase64Image(imageBase64)
    }
}
