/*
 * A suspending callable that uses ModelStore to link a local model id to a Civitai model version,
 * then refreshes the detail screen.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import com.mimenia.diffusion.store.ModelStore
import kotlinx.coroutines.CoroutineScope

class LinkCivitaiModelAndRefresh(
    private val context: Context,
    private val version: CivitaiModelVersion,
    private val id: Long,
    private val scope: CoroutineScope,
    private val currentPreviewIndex: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        ModelStore.linkCivitaiModel(context, version, id)
        // The refresh starts only after linking returns. It uses the stored scope and ignores the
        // coroutineScope argument.
        refresh(scope, context, id, currentPreviewIndex)
    }
}
