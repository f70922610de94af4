/*
 * Shows a two-column grid of the site's images, loaded with the filter saved in AppConfigStore.
 * The filter lives in local state. Changing it in the bottom sheet saves it and restarts the load.
 * The load replaces CivitaiImageListViewModel.imageList with the first page of results, and the
 * draw bar sits below the grid.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.getCivitaiApiClient
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.ui.screens.model.detail.FilterIcon

/** The site's images under the saved filter; the filter sheet changes and saves it, a tap opens an image. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CivitaiImagesScreen(navController: NavController) {
    val context = LocalContext.current
    // Seeded from the saved config only on first composition; later values come from the filter
    // panel.
    var filter by remember { mutableStateOf(AppConfigStore.config.civitaiImageFilter) }
    var isFilterModalShow by remember { mutableStateOf(false) }
    // Keyed on filter, so each new filter cancels any load still running and starts another one.
    LaunchedEffect(filter) {
        try {
            // Only the first page of 20 images is fetched here; nothing loads pages past it.
            val response = getCivitaiApiClient().getImageList(
                limit = 20, modelId = null, modelVersionId = null,
                nsfw = filter.nsfw, sort = filter.sort, period = filter.period, page = 1,
            )
            // A failed response leaves the previous list in place, while a success with no body
            // clears the list to empty.
            if (response.isSuccessful) CivitaiImageListViewModel.imageList = response.body()?.items ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    if (isFilterModalShow) {
        ModalBottomSheet(onDismissRequest = { isFilterModalShow = false }) {
            Column(Modifier.padding(16.dp)) {
                // The sheet stays open on each chip tap; the new filter is kept for this screen
                // and also written to the stored config.
                CivitaiImageFilterPanel(filter) {
                    filter = it
                    AppConfigStore.updateCivitaiImageFilter(context, it)
                }
            }
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.civitai_images)) }, actions = {
            IconButton(onClick = { isFilterModalShow = true }) {
                FilterIcon(ImageVector.vectorResource(R.drawable.ic_filter))()
            }
        })
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Takes the height left over after the draw bar, which keeps the bar pinned below the
            // scrolling grid.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = CivitaiImagesGridContent(navController),
            )
            DrawBar()
        }
    }
}
