/*
 * One app-wide object holds a single history id as Compose state, so any caller can read or set
 * it.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

object HistoryDetailViewModel:ViewModel() {
    /**
     * Starts at 0L, and composables that read it recompose when it is reassigned.
     */
    var historyId by mutableLongStateOf(0L)
}
