package com.mimenia.diffusion.composables

import androidx.compose.foundation.clickable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** One entry of a BottomActionSheet. */
data class ActionItem(val label: String, val onClick: () -> Unit)

/** A bottom sheet listing the actions; picking one runs it and closes the sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomActionSheet(actions: List<ActionItem>, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        actions.forEach { action ->
            ListItem(
                headlineContent = { Text(action.label) },
                modifier = Modifier.clickable {
                    action.onClick()
                    onDismiss()
                }
            )
        }
    }
}
