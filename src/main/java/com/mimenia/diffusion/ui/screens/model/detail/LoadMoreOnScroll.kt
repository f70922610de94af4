package com.mimenia.diffusion.ui.screens.model.detail

import kotlinx.coroutines.CoroutineScope

class LoadMoreOnScroll(private val scope: CoroutineScope) : suspend (Int?) -> Unit {
    override suspend fun invoke(visibleItem: Int?) {
        // Null means nothing is visible, so no page is requested.
        if (visibleItem != null) {
            // the last loaded image is visible, fetch the next page
            if (visibleItem >= ModelDetailViewModel.civitaiImageList.size - 1) {
                loadMore(scope = scope)
            }
        }
    }
}
