/*
 * Holds one selected Civitai image as Compose state, shared app-wide through a singleton object.
 */
package com.mimenia.diffusion.ui.screens.civitai

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object CivitaiImageViewModel {
    var image by mutableStateOf<com.mimenia.diffusion.api.civitai.entities.Image?>(null)
}
