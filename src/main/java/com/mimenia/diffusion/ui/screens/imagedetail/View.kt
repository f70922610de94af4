/*
 * Shows one saved generated image with the parameters it was made with, and lets the user upscale
 * it or reuse it in the draw tab. ImageDetail keeps the loaded ImageHistory and its SaveHistory in
 * Compose state. refresh fills both from HistoryStore by ImageDetailViewModel.imageName, which the
 * launch effect sets from the id before the first load. The upscale menu item opens ExtraPanel,
 * whose button runs upscale: it sends the image to the server as base64, writes the returned image
 * over the same file and reloads. The two "Use in" items copy the seed, and for image to image the
 * picture, into DrawViewModel and then navigate home.
 */
package com.mimenia.diffusion.ui.screens.imagedetail

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.entity.Upscale
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.ImageUriPreviewDialog
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.ui.screens.extra.ExtraImageParam
import com.mimenia.diffusion.ui.screens.extra.ExtraPanel
import com.mimenia.diffusion.ui.screens.home.HomeViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The parameter list appears only once both lookups have filled their state, so until then the
 * body area stays empty above DrawBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImageDetail(id: String, navController: NavController) {
    // Every set counts as a change, so the reload after an upscale shows the new file.
    val galleryItem: MutableState<ImageHistory?> = remember { mutableStateOf(null, neverEqualPolicy()) }
    // Stays null when the image's historyId has no saved history, and then the parameter list
    // never shows even though galleryItem is loaded.
    val genHistory: MutableState<SaveHistory?> = remember { mutableStateOf(null) }
    val context = LocalContext.current
    val expanded = remember { mutableStateOf(false) }
    // rememberSaveable keeps the panel open and the edited parameters across configuration changes
    // such as rotation, unlike the plain remember states around it.
    val isParamDisplayed = rememberSaveable { mutableStateOf(false) }
    val extraParam = rememberSaveable { mutableStateOf(ExtraImageParam()) }
    val scope = rememberCoroutineScope()
    val isPreviewDialogOpen = remember { mutableStateOf(false) }
    val isUpscaling = remember { mutableStateOf(false) }
    val upscalerList = remember {
        mutableStateOf<List<Upscale>>(listOf())
    }
    // Keyed on Unit, so it runs once when the screen enters composition. refresh only launches its
    // own coroutine and returns, so the upscaler request runs while the history is still loading.
    LaunchedEffect(Unit) {
        // An empty id keeps whatever name the view model already holds. The name must be set
        // before refresh, because refresh reads it rather than taking the id.
        if (id != "") {
            ImageDetailViewModel.imageName = id
        }
        refresh(scope, context, galleryItem, genHistory)
        // An unreachable server leaves the list empty, as a null body does.
        try {
            apiClient.getUpscalers().body()
        } catch (e: Exception) {
            null
        }?.let { upscalerList.value = it }
        // Settings saved by the last upscale replace the defaults; with none saved,
        // ExtraImageParam() stays.
        AppConfigStore.config.extraImageHistory?.let {
            extraParam.value = it
        }
    }

    if (isParamDisplayed.value) {
        ExtraPanel(
            upscalerList = upscalerList.value,
            value = extraParam.value,
            onValueChange = {
                extraParam.value = it
            },
            onClose = {
                isParamDisplayed.value = false
            },
            isBatchRequired = false,
        ) {
            // Disabled while isUpscaling is true, so a second tap cannot start another request
            // that writes the same file.
            Button(
                onClick = {
                    scope.launch {
                        upscale(
                            context,
                            galleryItem,
                            isUpscaling,
                            extraParam,
                            scope,
                            genHistory,
                            isParamDisplayed
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isUpscaling.value
            ) {
                Text(text = if (isUpscaling.value) "upscale" else "Upscale")
            }
        }
    }

    // The null check on galleryItem guards the !! on its path below.
    if (isPreviewDialogOpen.value && galleryItem.value != null)
        ImageUriPreviewDialog(
            path = galleryItem.value!!.path
        ) {
            isPreviewDialogOpen.value = false
        }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "View detail"
                    )
                },
                actions = {
                    IconButton(onClick = { expanded.value = !expanded.value }) {
                        Icon(Icons.Default.MoreVert, contentDescription = "")
                    }
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = { expanded.value = false }) {
                        DropdownMenuItem(text = { Text("upscale") }, onClick = {
                            isParamDisplayed.value = true
                        })
                        DropdownMenuItem(text = { Text("Use in text to image") }, onClick = {
                            scope.launch {
                                // Both get this image's seed; image to image also gets the image
                                // as its source.
                                useInDraw(galleryItem.value, null)
                            }.invokeOnCompletion {
                                openDrawTab(navController)
                            }
                        })
                        DropdownMenuItem(text = { Text("Use in image to image") }, onClick = {
                            scope.launch {
                                // Passing the path makes useInDraw read the file and switch the
                                // draw tab to img2img.
                                useInDraw(galleryItem.value, galleryItem.value!!.path)
                            }.invokeOnCompletion {
                                openDrawTab(navController)
                            }
                        })
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // weight(1f) gives this Box the height left over, which keeps DrawBar pinned at the
            // bottom of the Column.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                if (genHistory.value != null && galleryItem.value != null) {
                    LazyColumn {
                        item {
                            Text(
                                text = "Generation parameters",
                                style = MaterialTheme.typography.titleLarge,
                                modifier = Modifier.padding(16.dp)
                            )
                        }
                        item {
                            ImageUriPreviewContainer(
                                path = galleryItem.value!!.path,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                            ) {
                                isPreviewDialogOpen.value = true
                            }
                        }
                        item {
                            BaseInfoPanel(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                history = genHistory.value!!,
                                image = galleryItem.value!!,
                            )
                        }
                        item {
                            GenParamPanel(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                history = genHistory.value!!
                            )
                        }
                        item {
                            ControlNetPanel(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                history = genHistory.value!!
                            )
                        }
                        item {
                            ExtraNetworkPanel(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                history = genHistory.value!!
                            )
                        }
                        item {
                            ExtendPanel(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp),
                                history = genHistory.value!!
                            )
                        }

                    }
                }
            }
            DrawBar()
        }
    }

}

/**
 * Loads on Dispatchers.IO. An unknown image name returns early and leaves both states as they
 * were, so an old image stays shown.
 */
private fun refresh(
    scope: CoroutineScope,
    context: Context,
    galleryItem: MutableState<ImageHistory?>,
    history: MutableState<SaveHistory?>
) {
    scope.launch(Dispatchers.IO) {
        val image =
            HistoryStore.getImageHistoryWithName(context, ImageDetailViewModel.imageName)
                ?: return@launch
        // Set before the history lookup, so a missing SaveHistory still leaves galleryItem filled.
        galleryItem.value = image
        HistoryStore.getHistoryById(context, image.historyId)?.let {
            history.value = it
        }
    }
}

/**
 * Sends the current image with the panel's settings to the upscale endpoint, replaces the file
 * with the result, then closes the panel and saves the settings.
 */
private suspend fun upscale(
    context: Context,
    galleryItem: MutableState<ImageHistory?>,
    isUpscaling: MutableState<Boolean>,
    extraParam: MutableState<ExtraImageParam>,
    scope: CoroutineScope,
    genHistory: MutableState<SaveHistory?>,
    isParamDisplayed: MutableState<Boolean>
) {
    // Returns before isUpscaling is set, so with no image loaded nothing changes and the panel
    // stays open.
    val path = galleryItem.value?.path ?: return
    isUpscaling.value = true
    val base64 = Util.convertImageToBase64(path, context)
    // The base64 goes into extraParam state because toExtraImageRequestBody builds the request
    // from that value alone.
    extraParam.value = extraParam.value.copy(
        image = base64
    )
    val requestBody = extraParam.value.toExtraImageRequestBody()
    val response = try {
        apiClient.extraSingleImage(requestBody).body()
    } catch (e: Exception) {
        // A failed request is shown, then ends as a null body does.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, e.message ?: context.getString(R.string.error), Toast.LENGTH_SHORT).show()
        }
        null
    }
    // A null body, a thrown request and a body without an image all leave the file untouched and
    // fall through to the reset below.
    if (response != null) {
        val responseImageBase64 = response.image
        if (responseImageBase64 != null) {
            // save to File
            val imageBytes = Base64.decode(responseImageBase64, Base64.DEFAULT)
            // Writes over the original file at the same path, so the ImageHistory entry and its
            // path stay the same and only the file contents change.
            val file = File(path)
            file.writeBytes(imageBytes)
            refresh(scope, context, galleryItem, genHistory)
        }
    }
    // Reached on success and failure alike, which re-enables the button and closes the panel.
    isUpscaling.value = false
    isParamDisplayed.value = false
    // The image is stripped before saving, so the stored config keeps only the settings and not
    // the base64 picture.
    AppConfigStore.config =
        AppConfigStore.config.copy(extraImageHistory = extraParam.value.copy(image = null))
    AppConfigStore.saveData(context)
}

/**
 * Gives the draw tab this image's seed and, with a source path, that image for img2img; the mode is
 * img2img with a source, text2img without.
 */
private fun useInDraw(image: ImageHistory?, path: String?) {
    image?.let { DrawViewModel.baseParam = DrawViewModel.baseParam.copy(seed = it.seed) }
    if (path != null) {
        // The read result is asserted non-null; its base64 is then measured so the img2img size
        // matches the source image.
        val base64 = Util.readImageWithPathToBase64(path)!!
        val (width, height) = Util.getDimensionsFromBase64(base64)
        DrawViewModel.img2ImgParam =
            DrawViewModel.img2ImgParam.copy(imgBase64 = base64, width = width, height = height, filePath = path)
    }
    // For example, useInDraw(item, null) sets only the seed and "text2img", while useInDraw(item,
    // path) also fills img2ImgParam and sets "img2img".
    DrawViewModel.generateMode = if (path != null) "img2img" else "text2img"
}

/** Back to the home screen on its draw tab. */
private fun openDrawTab(navController: NavController) {
    HomeViewModel.setSelectedIndex(0)
    // popUpTo keeps the existing Home entry and drops everything above it, including this detail
    // screen. launchSingleTop then reuses that entry rather than stacking a second Home.
    navController.navigate(Screens.Home.route) {
        popUpTo(Screens.Home.route)
        launchSingleTop = true
    }
}
