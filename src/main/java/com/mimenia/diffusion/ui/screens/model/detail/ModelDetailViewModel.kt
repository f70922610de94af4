/*
 * Keeps the model detail state as Compose snapshot state in a plain object, so any composable
 * reading a field recomposes when it is assigned, from whichever screen. The state outlives the
 * screen that shows it, so the object's lifetime, not the screen's, decides what a newly opened
 * detail starts with.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.api.civitai.entities.CivitaiImageItem
import com.mimenia.diffusion.api.civitai.entities.CivitaiModel
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.ModelEntity
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilter

/** The model detail's state; it outlives the screen, so asNew() clears it before another model opens. */
object ModelDetailViewModel {
    var selectedTabIndex by mutableStateOf(0)
    var model by mutableStateOf<ModelEntity?>(null)
    var civitaiModelVersion by mutableStateOf<CivitaiModelVersion?>(null)
    var civitaiModel by mutableStateOf<CivitaiModel?>(null)
    var civitaiModelLoading by mutableStateOf(false)
    var civitaiImageList by mutableStateOf<List<CivitaiImageItem>>(emptyList())
    var page by mutableStateOf(1)
    var isLoading by mutableStateOf(false)
    /**
     * The filter starts from the saved config when the object is first used and is read again on
     * each asNew, so each model starts from the filter currently in the config.
     */
    var filter by mutableStateOf(AppConfigStore.config.civitaiImageFilter)

    /**
     * All nine fields return to their starting values, including both loading flags, so flags left
     * on by the last model start off again for the next.
     */
    fun asNew() {
        selectedTabIndex = 0
        model = null
        civitaiModelVersion = null
        civitaiModel = null
        civitaiModelLoading = false
        civitaiImageList = emptyList()
        page = 1
        isLoading = false
        filter = AppConfigStore.config.civitaiImageFilter
    }
}
