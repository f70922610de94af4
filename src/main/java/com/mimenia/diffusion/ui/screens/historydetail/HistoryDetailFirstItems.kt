/*
 * Adds one lazy-list item that shows FirstScreen for the history entry. On narrow displays, the
 * same item also stacks a 16 dp spacer and SecondScreen below it.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.store.history.SaveHistory

internal class HistoryDetailFirstItems(
    private val currentHistory: SaveHistory,
    private val navController: NavController,
    private val isWideDisplay: Boolean
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item {
            FirstScreen(currentHistory, navController)
            // When isWideDisplay is true, this item holds only FirstScreen.
            if (!isWideDisplay) {
                Spacer(Modifier.height(16.dp))
                SecondScreen(currentHistory, navController)
            }
        }
    }
}
