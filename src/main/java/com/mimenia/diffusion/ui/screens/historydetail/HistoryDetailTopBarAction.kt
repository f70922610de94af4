/*
 * Top-bar action that draws a more-options icon button. Pressing it sets the shared
 * isHistoryActionOpen state to true through HistoryActionOpenClick.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class HistoryDetailTopBarAction(
    private val isHistoryActionOpen: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Keying remember on the state reuses one handler object across recompositions and creates
        // a new one only when a different state instance is passed.
        IconButton(onClick = remember(isHistoryActionOpen) {
            HistoryActionOpenClick(isHistoryActionOpen)
        }) {
            Icon(
                imageVector = Icons.Outlined.MoreVert,
                contentDescription = null
            )
        }
    }
}
