/*
 * Shows one saved generation history, loading it by id, letting the user browse its images, act on
 * single images, apply its settings to the draw screen or export it as JSON. HistoryDetailScreen
 * loads the SaveHistory on the IO dispatcher into a Compose state, and every child view and action
 * reads it from there. The id to load lives in HistoryDetailViewModel.historyId, which outlives
 * the screen, so a later visit can reuse it. FirstScreen keeps its own selected-image index, and
 * every per-image action takes that selected ImageHistory. favouriteImage and
 * saveImageToDeviceGallery run their storage work on IO, and ParamItem is a labelled slot for
 * parameter values.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Stars
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.composables.ActionItem
import com.mimenia.diffusion.composables.BottomActionSheet
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.HistoryView
import com.mimenia.diffusion.composables.ImageUriPreviewDialog
import com.mimenia.diffusion.composables.IsWideWindow
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Screen entry point. The body stays empty until the history has loaded, and the DrawBar is always
 * pinned below it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryDetailScreen(
    navController: NavController,
    historyId: Long,
) {
    val context = LocalContext.current
    // Holds the loaded history. It is null until refreshHistoryDetail finishes, and it stays null
    // if the store returns nothing for the id.
    val saveHistory = remember {
        mutableStateOf<SaveHistory?>(null)
    }
    val scope = rememberCoroutineScope()
    // Controls whether the bottom action sheet is shown. The top bar action gets the same state
    // object, so it can change this flag.
    val isHistoryActionOpen = remember {
        mutableStateOf(false)
    }
    // Picks the layout. When true, the images and the parameters go into two side-by-side lists.
    val isWideDisplay = IsWideWindow()
    // Keyed on Unit, so the load runs once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        // a zero id keeps the history that was selected before
        if (historyId != 0L) {
            // This must be set before refreshHistoryDetail runs, because that function reads the
            // id from HistoryDetailViewModel and not from this parameter.
            HistoryDetailViewModel.historyId = historyId
        }
        refreshHistoryDetail(scope, context, saveHistory)
    }
    // CreateDocument opens the system picker with the suggested file name passed to launch. The
    // picker returns a Uri, or null if the user cancels.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.CreateDocument()) { uri ->
            if (uri == null) {
                return@rememberLauncherForActivityResult
            }
            // Reads the history when the picker returns, not when the launcher was created, so it
            // gets the loaded value.
            val history = saveHistory.value
            if (history != null) {
                scope.launch(Dispatchers.IO) {
                    // The whole SaveHistory is serialized with kotlinx.serialization, so
                    // SaveHistory must be serializable. The JSON string is turned into UTF-8
                    // bytes.
                    val exportBytes = Json.encodeToString(history).toByteArray()
                    // openOutputStream can return null, and then nothing is written. use closes
                    // the stream even if the write throws.
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        outputStream.write(exportBytes)
                    }
                }
                // The toast runs on the calling thread right after the IO coroutine starts. It
                // does not wait for the write.
                Toast.makeText(context, context.getString(R.string.history_exported), Toast.LENGTH_SHORT).show()
            }
        }


    if (isHistoryActionOpen.value) {
        // The list is built only while the sheet is open. It holds two actions: apply all settings
        // and export.
        val sheetItem = listOf(
            ActionItem(
                label = stringResource(R.string.apply),
                onClick = {
                    val history = saveHistory.value
                    if (history != null) {
                        // Copies every stored generation parameter, including the input image,
                        // into the shared DrawViewModel.
                        scope.launch(Dispatchers.IO) {
                            applyHistoryToDraw(context, history)
                        }
                    }
                }
            ),
            ActionItem(
                label = stringResource(R.string.export_history),
                onClick = {
                    launcher.launch("diffusion_export_" + Util.nowString + "_" + Util.randomString(4) + ".json")
                }
            ),
        )
        BottomActionSheet(
            actions = sheetItem,
            onDismiss = { isHistoryActionOpen.value = false }
        )
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "Detail")
                },
                actions = { HistoryDetailTopBarAction(isHistoryActionOpen)(this) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                )
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
        ) {
            Column(
                Modifier
                    .fillMaxSize()
            ) {
                // With weight(1f) the content takes the height left after DrawBar, which keeps its
                // natural size at the bottom.
                Box(
                    modifier = Modifier
                        .weight(1f),
                ) {
                    val history = saveHistory.value;
                    if (history != null) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp)
                        ) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                            ) {
                                // on narrow windows the parameters follow the images in one column
                                LazyColumn(
                                    modifier = Modifier
                                        .fillMaxSize(),
                                    content = HistoryDetailFirstItems(history, navController, isWideDisplay)
                                )
                            }
                            // Both halves use weight(1f), so on wide windows each list gets half
                            // of the row's width.
                            if (isWideDisplay) {
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                ) {
                                    LazyColumn(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .padding(horizontal = 16.dp),
                                        content = HistoryDetailSecondItems(history, navController)
                                    )
                                }
                            }
                        }
                    }
                }
                DrawBar()
            }
        }
    }
}

/**
 * Fire-and-forget load. The result is written straight into the Compose state, and writing that
 * state triggers recomposition of the readers.
 */
private fun refreshHistoryDetail(
    scope: CoroutineScope,
    context: Context,
    saveHistory: MutableState<SaveHistory?>
) {
    scope.launch(Dispatchers.IO) {
        saveHistory.value =
            HistoryStore.getHistoryById(context, HistoryDetailViewModel.historyId)
    }
}

/**
 * Shows the selected image large, a seed row with a menu of per-image actions, and a horizontal
 * strip of thumbnails. All of them are driven by one index.
 */
@Composable
fun FirstScreen(currentHistory: SaveHistory, navController: NavController) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The index starts at the first image. The thumbnail items change it, and it resets only when
    // this composable leaves composition.
    val currentDisplayImageIndex = remember { mutableStateOf(0) }
    val isImagePreviewOpen = remember { mutableStateOf(false) }
    val isActionMenuShow = remember { mutableStateOf(false) }
    // getOrNull makes an empty or out-of-range index give null. With three images, index 2 gives
    // the last image, and index 3 gives null. Then the preview, the large image and the seed row
    // are all left out.
    val currentDisplayImage = currentHistory.imagePaths.getOrNull(currentDisplayImageIndex.value)
    // The preview dialog needs both the flag and a valid image, so a stale open flag shows
    // nothing.
    if (isImagePreviewOpen.value && currentDisplayImage != null) {
        ImageUriPreviewDialog(
            currentDisplayImage.path,
            onDismiss = {
                isImagePreviewOpen.value = false
            }
        )
    }
    Box(
        modifier = Modifier
            .padding(16.dp)
            .height(300.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        if (currentDisplayImage != null) {
            AsyncImage(
                model = currentDisplayImage.path,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        isImagePreviewOpen.value = true
                    }
            )
        }
    }
    // Inside this block, it is the selected ImageHistory. The menu's onClick lambdas take no
    // parameter, so every it below still means this image.
    currentDisplayImage?.let {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The seed text takes the remaining width, which pushes the menu icon to the row's
            // end.
            Text(
                text = it.seed.toString(),
                modifier = Modifier
                    .weight(1f),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )
            // Wrapping the icon and the menu in one Box makes DropdownMenu place itself next to
            // the icon.
            Box(
            ) {
                Icon(
                    imageVector = Icons.Rounded.MoreVert,

                    contentDescription = null,
                    modifier = Modifier
                        .clickable {
                            isActionMenuShow.value = true
                        },
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                )
                DropdownMenu(
                    expanded = isActionMenuShow.value,
                    onDismissRequest = { isActionMenuShow.value = false },
                ) {
                    DropdownMenuItem(
                        text = {
                            Text(stringResource(R.string.add_to_favourite))
                        },
                        onClick = {
                            favouriteImage(currentHistory, scope, context, it)
                            isActionMenuShow.value = false
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = Icons.Rounded.Stars,
                                contentDescription = null,
                            )
                        }
                    )
                    DropdownMenuItem(
                        text = {
                            Text(stringResource(R.string.use_this_seed))
                        },
                        onClick = {
                            scope.launch(Dispatchers.IO) {
                                // Copies the seed as plain text under the clip label "image". The
                                // clipboard service comes from the NavController's context.
                                val clipboard =
                                    navController.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip: ClipData = ClipData.newPlainText(
                                    "image",
                                    it.seed.toString()
                                )
                                clipboard.setPrimaryClip(clip)
                            }
                            isActionMenuShow.value = false
                        },
                        leadingIcon = {
                            Icon(Icons.Rounded.ContentCopy, contentDescription = null)
                        }
                    )
                    DropdownMenuItem(
                        text = {
                            Text(text = stringResource(id = R.string.save_to_device_gallery))
                        },
                        onClick = {
                            isActionMenuShow.value = false
                            saveImageToDeviceGallery(scope, context, it)
                        },
                        leadingIcon = {
                            Icon(Icons.Rounded.Download, contentDescription = null)
                        }
                    )
                    Divider()
                    // imageSeed is read before the coroutine starts, so the launched work uses the
                    // image that was selected when the item was tapped.
                    DropdownMenuItem(
                        text = {
                            Text(stringResource(R.string.apply))
                        },
                        onClick = {
                            val imageSeed = it.seed
                            isActionMenuShow.value = false
                            scope.launch(Dispatchers.IO) {
                                // Unlike the sheet's apply, this copies only prompt,
                                // negativePrompt and this image's seed. Size, sampler, steps,
                                // iterations and the input image keep their current values in
                                // DrawViewModel.
                                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                                    promptText = currentHistory.prompt,
                                    negativePromptText = currentHistory.negativePrompt,
                                    seed = imageSeed
                                )
                            }
                        },
                        leadingIcon = {
                            Icon(Icons.Rounded.Check, contentDescription = null)
                        }
                    )
                    // Copies the selected image's file path as plain text under the clip label
                    // "path". This runs on the Main dispatcher.
                    DropdownMenuItem(
                        text = {
                            Text(text = "Copy path")
                        },
                        onClick = {
                            val path = it.path
                            isActionMenuShow.value = false
                            scope.launch(Dispatchers.Main) {
                                val clipboard =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("path", path))
                            }
                        },
                        leadingIcon = {
                            Icon(Icons.Rounded.Link, contentDescription = null)
                        }
                    )
                }
            }
        }
    }
    // Tapping a thumbnail selects it for the large view and the seed row. The selected thumbnail
    // has a coloured border.
    LazyRow() {
        // One item for each image path. The index is passed on, so the item can compare it with
        // currentDisplayImageIndex and change it.
        items(currentHistory.imagePaths.size) {
            // FirstScreenItemContent returns a LazyItemScope extension. Here it is called with the
            // item scope and the item index.
            FirstScreenItemContent(currentHistory, currentDisplayImageIndex)(this, it)
        }
    }
}

/**
 * Marks one image as a favourite through DrawViewModel, passing the parent history's id with the
 * image. The confirmation toast is shown at once, without waiting for the IO work.
 */
internal fun favouriteImage(
    history: SaveHistory,
    scope: CoroutineScope,
    context: Context,
    imageHistory: ImageHistory
) {
    scope.launch(Dispatchers.IO) {
        DrawViewModel.favouriteImageHistory(context, imageHistory, history.id)
    }
    Toast.makeText(
        context,
        context.getString(R.string.added_to_favourite),
        Toast.LENGTH_SHORT
    ).show()
}

/**
 * Saves the image on IO. It then starts a second coroutine on Main in the same scope, because a
 * toast must be shown from the main thread.
 */
internal fun saveImageToDeviceGallery(
    scope: CoroutineScope,
    context: Context,
    history: ImageHistory
) {
    scope.launch(Dispatchers.IO) {
        history.saveToDeviceGallery(context)
        scope.launch(Dispatchers.Main) {
            saveToGalleryToast(context)
        }

    }
}

/**
 * Shows the history's parameters through HistoryView, followed by 120dp of empty space.
 */
@Composable
fun SecondScreen(currentHistory: SaveHistory, navController: NavController) {
    HistoryView(currentHistory, navController);
    Spacer(modifier = Modifier.height(120.dp));
}


/**
 * A labelled slot. The label is drawn in onSurface at half opacity and 14sp, then a 2dp gap, then
 * the caller's value content in a Column. The caller chooses the value's layout in ColumnScope.
 */
@Composable
fun ParamItem(
    label: String,
    modifier: Modifier = Modifier,
    value: @Composable ColumnScope.() -> Unit
) {
    Box(
        modifier = modifier,
    ) {
        Column {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(2.dp))
            Column(modifier = Modifier) {
                value()
            }
        }
    }
}
