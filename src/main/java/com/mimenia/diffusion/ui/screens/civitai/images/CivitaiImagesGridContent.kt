package com.mimenia.diffusion.ui.screens.civitai.images

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.navigation.NavController

/**
 * Grid content that adds one item per image currently held by [CivitaiImageListViewModel].
 */
internal class CivitaiImagesGridContent(
    private val navController: NavController
) : Function1<LazyGridScope, kotlin.Unit> {

    override operator fun invoke(scope: LazyGridScope) {
        // The item count comes from the shared view model list when this runs; each item receives
        // its index into that list.
        scope.items(
            count = CivitaiImageListViewModel.imageList.size,
            itemContent = CivitaiImageItemContent(navController),
        )
    }

}
