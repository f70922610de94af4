/*
 * Singleton Compose state holding the image list, initially empty; assigning an unequal list
 * recomposes its readers.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.api.civitai.entities.CivitaiImageItem

object CivitaiImageListViewModel {
    var imageList by mutableStateOf<List<CivitaiImageItem>>(listOf())
}
