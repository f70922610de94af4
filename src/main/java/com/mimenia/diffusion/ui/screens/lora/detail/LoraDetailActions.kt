package com.mimenia.diffusion.ui.screens.lora.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Links the LoRA to the chosen model-site version, then loads it again. Runs off the main thread. */
fun loadCivitaiModelVersion(
    context: Context,
    id: Long,
    version: CivitaiModelVersion,
    scope: CoroutineScope,
    currentPreviewIndex: MutableState<Int>,
    civitaiModelLoadingError: MutableState<String?>
) {
    try {
        PromptStore.linkCivitaiLora(context, id, version)
        // refresh skips a LoRA whose version is already loaded
        LoraDetailViewModel.civitaiModelVersion = null
        refresh(scope, context, id, currentPreviewIndex, civitaiModelLoadingError)
    } catch (e: Exception) {
        e.printStackTrace()
        scope.launch { showLoraDetailError(context, e) }
    }
}

/** Keeps the new image filter and loads the images with it. */
fun loraDetailFilterChange(context: Context, scope: CoroutineScope, filter: CivitaiImageFilter) {
    LoraDetailViewModel.filter = filter
    AppConfigStore.updateCivitaiImageFilter(context, filter)
    val version = LoraDetailViewModel.civitaiModelVersion ?: return
    refreshCivitaiImage(scope, version.modelId, version.id)
}

fun showLoraDetailError(context: Context, e: Exception) {
    Toast.makeText(context, e.message ?: context.getString(R.string.error), Toast.LENGTH_SHORT).show()
}
