/*
 * Suspending extension that passes the context and saved history entry to
 * DrawViewModel.applyHistory, leaving the receiving scope unused.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import android.content.Context
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.applyHistoryToDraw(
    context: Context,
    saveHistory: SaveHistory
) {
    DrawViewModel.applyHistory(context, saveHistory)
}
