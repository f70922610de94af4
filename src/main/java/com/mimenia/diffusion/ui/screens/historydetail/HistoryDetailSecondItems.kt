/*
 * List builder that adds a single lazy-list item showing SecondScreen for the given history entry
 * and navigation controller.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavController
import com.mimenia.diffusion.store.history.SaveHistory

internal class HistoryDetailSecondItems(
    private val currentHistory: SaveHistory,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SecondScreen(currentHistory, navController)
        }
    }
}
