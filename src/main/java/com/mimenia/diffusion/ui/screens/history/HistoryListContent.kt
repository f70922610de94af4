package com.mimenia.diffusion.ui.screens.history

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.mimenia.diffusion.store.history.SaveHistory

private class HistoryListContent(
    private val historyList: MutableState<List<SaveHistory>>,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // Keys by id so item state follows its entry when the list changes; duplicate ids make the
        // list throw.
        listScope.items(
            count = historyList.value.size,
            key = { historyList.value[it].id },
        ) {
            HistoryListItem(historyList.value[it], navController)
        }
    }
}
