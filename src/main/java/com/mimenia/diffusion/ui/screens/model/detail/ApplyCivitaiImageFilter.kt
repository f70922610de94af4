/*
 * Stores the chosen image filter in the shared view-model state and saves it to app config. It
 * then reloads the image list for the current Civitai model version.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilter
import kotlinx.coroutines.CoroutineScope

class ApplyCivitaiImageFilter(
    private val context: Context,
    private val scope: CoroutineScope
) : (CivitaiImageFilter) -> Unit {
    override fun invoke(filter: CivitaiImageFilter) {
        ModelDetailViewModel.filter = filter
        AppConfigStore.updateCivitaiImageFilter(context, filter)
        // If no version is loaded, both ids fall back to 0L and the refresh still runs.
        refreshCivitaiImage(
            modelId = ModelDetailViewModel.civitaiModelVersion?.modelId ?: 0L,
            modelVersionId = ModelDetailViewModel.civitaiModelVersion?.id ?: 0L,
            scope = scope,
        )
    }
}
