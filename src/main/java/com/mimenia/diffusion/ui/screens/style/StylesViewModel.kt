package com.mimenia.diffusion.ui.screens.style

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.store.prompt.PromptStyle

/** The styles the style screen lists, as loaded from the StyleStore. */
object StylesViewModel {
    var styles by mutableStateOf(listOf<PromptStyle>())
}
