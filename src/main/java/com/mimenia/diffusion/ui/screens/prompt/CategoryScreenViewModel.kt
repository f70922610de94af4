/*
 * Keeps one app-wide category name in Compose state, so composables reading it recompose on each
 * assignment.
 */
package com.mimenia.diffusion.ui.screens.prompt

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

object CategoryScreenViewModel: ViewModel() {
    var categoryName by mutableStateOf("")
}
