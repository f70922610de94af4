/*
 * Composes the LoRA detail's title and its three tab pages, reading everything from the shared
 * LoraDetailViewModel object, so what they show follows whatever loading code writes there. Page
 * state that must outlive one page, such as the trigger selection, the bottom-sheet flag and the
 * preview index, comes in from the caller as MutableState and the pages write to it. The images
 * page asks for more through loadMore when the grid reaches its end. Taps on images hand the image
 * or the list to other view-model objects before navigating, since the target screens read from
 * those.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.ui.parts.CivitaiModelDescriptionBinder
import com.mimenia.diffusion.ui.parts.CivitaiModelPreviewItem
import com.mimenia.diffusion.ui.parts.CivitaiModelVersionDescriptionBinder
import com.mimenia.diffusion.ui.parts.DescriptionTextViewFactory
import com.mimenia.diffusion.ui.screens.civitai.CivitaiImageViewModel
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageListViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun LoraDetailTitle() {
    // The title prefers the library title, then the LoRA name, and is blank until the model has
    // loaded.
    val lora = LoraDetailViewModel.loraModel?.loraPrompt
    Text(lora?.title ?: lora?.name ?: "")
}

/** The pages of the tabs: 0 the LoRA with its model-site version, 1 its trigger words, 2 the site's images of it. */
@Composable
fun LoraDetailPage(
    page: Int,
    isTriggerActionBottomSheetShow: MutableState<Boolean>,
    selectedTriggerTextList: MutableState<List<String>>,
    navController: NavController,
    scope: CoroutineScope,
    currentPreviewIndex: MutableState<Int>,
) {
    // Any page number other than 0 and 1 shows the images, so an index past 2 still lands there.
    when (page) {
        0 -> LoraInfoPage(navController, currentPreviewIndex)
        1 -> LoraTriggerPage(isTriggerActionBottomSheetShow, selectedTriggerTextList)
        else -> LoraImagesPage(navController, scope)
    }
}

@Composable
private fun LoraInfoPage(navController: NavController, currentPreviewIndex: MutableState<Int>) {
    val context = LocalContext.current
    val lora = LoraDetailViewModel.loraModel?.loraPrompt
    val version = LoraDetailViewModel.civitaiModelVersion
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The bar shows while the site data loads; the rest of the page still renders from what is
        // already stored.
        if (LoraDetailViewModel.civitaiModelLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        Text(LoraDetailViewModel.civitaiModel?.name ?: lora?.name ?: "", style = MaterialTheme.typography.titleLarge)
        // Without a linked site version only the local preview and a placeholder text show, and
        // the return ends the Column content there.
        if (version == null) {
            lora?.previewPath?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth().height(300.dp)) }
            Text(stringResource(R.string.no_description))
            return@Column
        }
        Text("${version.name} · ${version.baseModel}")
        // getOrNull gives nothing for an index past the end, e.g. index 3 when the version has 2
        // images, so an index left from another version draws no preview instead of throwing.
        version.images.getOrNull(currentPreviewIndex.value)?.let { image ->
            AsyncImage(
                model = image.url,
                contentDescription = "preview",
                modifier = Modifier.fillMaxWidth().height(300.dp).clickable {
                    // The image screen reads the image from this shared object, so it has to be
                    // set before navigating.
                    CivitaiImageViewModel.image = image
                    navController.navigate(Screens.CivitaiModelImageScreen.route)
                }
            )
        }
        LazyRow(Modifier.height(100.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // CivitaiModelPreviewItem returns an item lambda, called here with the LazyItemScope
            // and the index; it receives the same currentPreviewIndex as the large preview above.
            items(version.images.size) { CivitaiModelPreviewItem(version, currentPreviewIndex)(this, it) }
        }
        // The version's description comes first, then the model's own description once that has
        // loaded.
        AndroidView(DescriptionTextViewFactory, update = CivitaiModelVersionDescriptionBinder(version, context))
        LoraDetailViewModel.civitaiModel?.let {
            AndroidView(DescriptionTextViewFactory, update = CivitaiModelDescriptionBinder(it, context))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun LoraTriggerPage(
    isTriggerActionBottomSheetShow: MutableState<Boolean>,
    selectedTriggerTextList: MutableState<List<String>>,
) {
    // Nothing is drawn until the LoRA has loaded.
    val model = LoraDetailViewModel.loraModel ?: return
    val selected = selectedTriggerTextList.value
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = SelectTriggerTexts(model, selectedTriggerTextList)) {
                // The label depends on whether anything is selected; what the tap does is left to
                // SelectTriggerTexts, which gets the model and the shared list.
                Text(stringResource(if (selected.isEmpty()) R.string.select_all else R.string.deselect_all))
            }
            // Actions work on the selection, so the button stays disabled while the list is empty.
            Button(onClick = ShowTriggerActionSheet(isTriggerActionBottomSheetShow), enabled = selected.isNotEmpty()) {
                Text(stringResource(R.string.action))
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip toggles its text in the shared list; membership is by text, so two trigger
            // words with the same text show and toggle together.
            model.triggerText.forEach { prompt ->
                FilterChip(
                    selected = prompt.text in selected,
                    onClick = {
                        selectedTriggerTextList.value =
                            if (prompt.text in selected) selected - prompt.text else selected + prompt.text
                    },
                    label = { Text(prompt.text) },
                )
            }
        }
    }
}

@Composable
private fun LoraImagesPage(navController: NavController, scope: CoroutineScope) {
    val gridState = rememberLazyGridState()
    // Keyed on the grid state, so one collector runs for as long as this grid state lives.
    LaunchedEffect(gridState) {
        // the last image in sight asks for the next page
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }.collect {
            // With 20 images loaded, seeing index 19 meets 20 - 1 and asks for the next page;
            // while nothing is visible the index is null and nothing is asked.
            if (it != null && it >= LoraDetailViewModel.civitaiImageList.size - 1) loadMore(scope)
        }
    }
    LazyVerticalGrid(columns = GridCells.Adaptive(120.dp), state = gridState, modifier = Modifier.fillMaxSize()) {
        items(LoraDetailViewModel.civitaiImageList) { image ->
            AsyncImage(
                model = image.url,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.aspectRatio(1f).clickable {
                    // the image detail finds the image in the site's image list
                    CivitaiImageListViewModel.imageList = LoraDetailViewModel.civitaiImageList
                    // The route's {id} placeholder is replaced by the image id, so an image with
                    // id 123 opens the detail route ending in 123.
                    navController.navigate(Screens.CivitaiImageDetail.route.replace("{id}", image.id.toString()))
                },
            )
        }
    }
}
