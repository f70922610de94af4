/*
 * Builds the draw tab's screen from the generation state held in DrawViewModel. It reads the
 * running task's generated items and the selected result index, then shows a progress grid, a
 * generate button, parameter controls and a full-screen image previewer. The layout depends on the
 * detected device type: phones open the parameters in a bottom sheet from a button, and other
 * types show a side panel. Model and VAE switches from either control run in this composition's
 * coroutine scope. While DrawViewModel.isSwitchingModel is true, a dialog is shown over the
 * screen.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.DeviceType
import com.mimenia.diffusion.composables.DetectDeviceType
import com.mimenia.diffusion.composables.ImageBase64PreviewDialog
import com.mimenia.diffusion.ui.parts.GenProgressGrid
import com.mimenia.diffusion.ui.screens.home.tabs.draw.panels.ParamsModalBottomSheet
import com.mimenia.diffusion.ui.screens.home.tabs.draw.panels.ParamsPanel
import com.origeek.imageViewer.previewer.ImagePreviewer
import com.origeek.imageViewer.previewer.rememberPreviewerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawScreen() {
    // rememberSaveable keeps the sheet's open state across configuration changes such as rotation.
    val isParamDisplayed = rememberSaveable {
        mutableStateOf(false)
    }
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // When there is no running task or no current task, this falls back to an empty list, so the
    // grid and the previewer have zero pages.
    val genItemList = DrawViewModel.runningTask?.currentTask?.genItemList ?: emptyList<GenImageItem>()
    // The fallback index 0 is not valid for an empty list, which is why it is checked against
    // genItemList.size before use below.
    val displayResultIndex = DrawViewModel.runningTask?.currentTask?.displayResultIndex ?: 0

    // There is one previewer page per generated item, so a page index is also a genItemList index
    // for the imageLoader below.
    val imageViewerState = rememberPreviewerState(
        pageCount = {
            genItemList.size
        },
    )
    // This uses plain remember, so the open state of the base64 preview dialog is lost on
    // configuration changes.
    val isImagePreviewerOpen = remember { mutableStateOf(false) }
    val type = DetectDeviceType()

    // All dismiss and button callbacks are empty, so the user cannot close this dialog; it
    // disappears only when isSwitchingModel turns false.
    if(DrawViewModel.isSwitchingModel){
        AlertDialog(
            onDismissRequest = { },
            confirmButton = { },
            dismissButton = { },
            title = { Text(text = "Switching model") },
            text = { Text(text = "Please wait...") }
        )
    }

    // Image previewer
    if (isImagePreviewerOpen.value) {
        // This guards the index, for example index 0 with an empty list of size 0 shows nothing
        // instead of throwing.
        if(displayResultIndex < genItemList.size){
            // An item whose displayImageBase64 is null shows no dialog at all.
            genItemList[displayResultIndex].displayImageBase64?.let {
                ImageBase64PreviewDialog(it, isImagePreviewerOpen.value) {
                    isImagePreviewerOpen.value = false
                }
            }
        }
    }

    // dialog
    if (isParamDisplayed.value) {
        ParamsModalBottomSheet(
            onDismissRequest = { isParamDisplayed.value = false },
            onSwitchModel = {
                coroutineScope.launch {
                    // The launch is tied to rememberCoroutineScope, so the switch is cancelled if
                    // this screen leaves the composition.
                    DrawViewModel.switchModel(it)
                }
            },
            onSwitchVae = {
                coroutineScope.launch {
                    DrawViewModel.switchVae(it)
                }
            }
        )
    }

    Row(verticalAlignment = Alignment.Top) {
        // The left pane has weight 1. On a tablet the right pane has weight 0.75, giving the left
        // pane about 1/1.75, or 57%, of the width; other non-phone types split the width 50/50,
        // and phones show only this pane.
        Box(
            modifier = Modifier.weight(1.0f)
        ) {
            // ImagePreviewer is declared after the Column in this Box, so it draws on top of the
            // grid and buttons.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // generate info
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // weight(1f) gives the grid the height left over after the spacer and the
                    // action bar. Tapping a result first stores its index as displayResultIndex,
                    // then opens the previewer at that page.
                    GenProgressGrid(
                        Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        horizontalScroll = type == DeviceType.Tablet,
                        onOpenResult = { index ->
                            DrawViewModel.runningTask?.updateCurrentTask { it.copy(displayResultIndex = index) }
                            // The previewer opens at the tapped result and pages through the run's.
                            coroutineScope.launch { imageViewerState.open(index) }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Action bar
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.Top) {
                            // The Params button exists only on phones, because other device types
                            // show ParamsPanel beside the content.
                            if (type == DeviceType.Phone) {
                                Button(onClick = { isParamDisplayed.value = true }) {
                                    Text(stringResource(R.string.params))
                                }
                                Spacer(modifier = Modifier.width(16.dp))
                            }
                            // The label changes while isGenerating is true, but every click still
                            // calls startGenerate.
                            Button(onClick = { DrawViewModel.startGenerate(context) }, modifier = Modifier.weight(1f)) {
                                Text(stringResource(if (DrawViewModel.isGenerating) R.string.generate_btn_progress else R.string.draw_generate))
                            }
                        }
                    }
                }
                // Each page decodes its item's base64 string to bytes and then to a Bitmap. The !!
                // throws if BitmapFactory cannot decode the data.
                ImagePreviewer(
                    state = imageViewerState,
                    imageLoader = { index ->
                        // Decode the page's base64 image into a painter
                        val imageBytes =
                            Base64.decode(genItemList[index].displayImageBase64, Base64.DEFAULT)
                        val bitmap =
                            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                        BitmapPainter(bitmap!!.asImageBitmap())
                    },
                    detectGesture = {
                        onTap = {
                            coroutineScope.launch {
                                // A tap anywhere on the shown image closes the previewer.
                                imageViewerState.close()
                            }
                        }
                    }
                )
            }
        }
        // This branch adds the side parameter panel on tablets and any other non-phone device
        // type.
        if (type != DeviceType.Phone) {
            Box(
                modifier = Modifier
                    .weight(if (type == DeviceType.Tablet) 0.75f else 1.0f)
                    .fillMaxWidth(),
            ) {
                ParamsPanel(
                    onSwitchModel = {
                        coroutineScope.launch {
                            DrawViewModel.switchModel(it)
                        }
                    },
                    onSwitchVae = {
                        coroutineScope.launch {
                            DrawViewModel.switchVae(it)
                        }
                    }
                )
            }
        }
    }
}
