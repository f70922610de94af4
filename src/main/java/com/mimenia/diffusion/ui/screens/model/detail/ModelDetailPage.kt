/*
 * Composes the model detail's tab labels and its pages from the shared ModelDetailViewModel
 * object, so each page follows whatever loading code writes there. The caller owns the grid state
 * and the preview index and passes them in, which keeps the scroll position and the chosen preview
 * across page switches. The grid here only draws the images; loading more by scrolling is left to
 * whoever watches gridState.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.ui.parts.CivitaiModelDescriptionBinder
import com.mimenia.diffusion.ui.parts.CivitaiModelPreviewItem
import com.mimenia.diffusion.ui.parts.CivitaiModelVersionDescriptionBinder
import com.mimenia.diffusion.ui.parts.DescriptionTextViewFactory
import com.mimenia.diffusion.ui.screens.civitai.CivitaiImageViewModel

/**
 * Tab labels are fixed English text, not string resources.
 */
@Composable
fun TabInfo() = Text("Info")

@Composable
fun TabNote() = Text("Note")

@Composable
fun TabImages() = Text("Images")

/**
 * Page 0: the linked version with its preview (a tap opens the image) and description; page 1: the
 * model's description; page 2: the site's images of the version, on [gridState] so that scrolling
 * to the end loads more.
 */
@Composable
fun ModelDetailPage(navController: NavController, page: Int, gridState: LazyGridState, previewImageIndex: MutableState<Int>) {
    val context = LocalContext.current
    val version = ModelDetailViewModel.civitaiModelVersion
    // Any page other than 0 and 1 shows the image grid.
    when (page) {
        0 -> Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // The title comes from the local model entry and is blank until one is set; the site's
            // data fills in below once the version has loaded.
            if (ModelDetailViewModel.civitaiModelLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
            Text(ModelDetailViewModel.model?.name ?: "", style = MaterialTheme.typography.titleMedium)
            // Without a linked version only the progress bar and the name show.
            if (version != null) {
                Text("${version.name} · ${version.baseModel}")
                // getOrNull stops an index past the end, e.g. 5 with three images, from throwing;
                // the large preview is then left out.
                version.images.getOrNull(previewImageIndex.value)?.let { image ->
                    AsyncImage(
                        model = image.url,
                        contentDescription = "preview",
                        modifier = Modifier.fillMaxWidth().height(300.dp).clickable {
                            // The image screen reads the chosen image from this shared object, so
                            // it is set before navigating.
                            CivitaiImageViewModel.image = image
                            navController.navigate(Screens.CivitaiModelImageScreen.route)
                        }
                    )
                }
                LazyRow(Modifier.height(100.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each thumbnail comes from the item lambda that CivitaiModelPreviewItem
                    // returns, called with the item scope and index and given the same
                    // previewImageIndex as the large preview.
                    items(version.images.size) { CivitaiModelPreviewItem(version, previewImageIndex)(this, it) }
                }
                AndroidView(DescriptionTextViewFactory, update = CivitaiModelVersionDescriptionBinder(version, context))
            }
        }
        // The description page stays empty until the site's model has loaded.
        1 -> ModelDetailViewModel.civitaiModel?.let {
            AndroidView(
                DescriptionTextViewFactory,
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                CivitaiModelDescriptionBinder(it, context)
            )
        }
        else -> LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            state = gridState,
            contentPadding = PaddingValues(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are looked up by index in the list read at composition; these thumbnails have
            // no click action.
            items(ModelDetailViewModel.civitaiImageList.size) {
                AsyncImage(
                    model = ModelDetailViewModel.civitaiImageList[it].url,
                    contentDescription = "image",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.aspectRatio(1f)
                )
            }
        }
    }
}
