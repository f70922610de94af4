/*
 * Keeps the LoRA detail state as Compose snapshot state in one process-wide object, so every
 * composable reading a field recomposes when loading code assigns it. Since the object outlives
 * any single screen, asNew has to run before another LoRA opens, or the old LoRA's data shows.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.mimenia.diffusion.api.civitai.entities.CivitaiImageItem
import com.mimenia.diffusion.api.civitai.entities.CivitaiModel
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.prompt.LoraPromptWithRelation

/** The LoRA the detail screen shows, with what the model site has of it. */
object LoraDetailViewModel : ViewModel() {
    var selectedTabIndex by mutableStateOf(0)
    var loraModel by mutableStateOf<LoraPromptWithRelation?>(null)
    /**
     * page and isLoading belong to the paging of the site's images; page starts at 1.
     */
    var page by mutableStateOf(1)
    var isLoading by mutableStateOf(false)
    var civitaiModelVersion by mutableStateOf<CivitaiModelVersion?>(null)
    var civitaiImageList by mutableStateOf(listOf<CivitaiImageItem>())
    /**
     * The filter starts from the saved config, read when the object is first used.
     */
    var filter by mutableStateOf(AppConfigStore.config.civitaiImageFilter)
    var civitaiModelLoading by mutableStateOf(false)
    var civitaiModel by mutableStateOf<CivitaiModel?>(null)

    /** Forgets the LoRA shown before, so the detail of another one loads afresh. */
    fun asNew() {
        // The loading flags isLoading and civitaiModelLoading are left as they are; every other
        // field returns to its starting value.
        selectedTabIndex = 0
        loraModel = null
        page = 1
        civitaiModelVersion = null
        civitaiImageList = listOf()
        filter = AppConfigStore.config.civitaiImageFilter
        civitaiModel = null
    }
}
