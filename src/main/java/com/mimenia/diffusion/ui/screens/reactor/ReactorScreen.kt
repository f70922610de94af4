package com.mimenia.diffusion.ui.screens.reactor

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.ImageUriPreviewDialog
import com.mimenia.diffusion.ui.screens.home.tabs.draw.panels.ReactorPanel
import java.io.File

/**
 * Face swap over a batch: pick target images, set the source face and options in the ReActor
 * panel, swap the current image, then mark results and export them to the gallery.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReactorScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val index = remember { mutableIntStateOf(0) }
    val isSelectMode = remember { mutableStateOf(false) }
    val isEditMode = remember { mutableStateOf(false) }
    val isParamOpen = remember { mutableStateOf(false) }
    val isPreviewOpen = remember { mutableStateOf(false) }
    val totalToExport = remember { mutableStateOf(0) }
    val currentToExport = remember { mutableStateOf(0) }
    val isExporting = remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents(), ReactorGalleryLauncherCallback)
    val images = ReactorViewModel.images
    val current = images.getOrNull(index.intValue)
    if (isParamOpen.value) {
        ModalBottomSheet(onDismissRequest = { isParamOpen.value = false }) {
            ReactorPanel(ReactorParamCallback(ReactorViewModel), showEnableOption = false, reactorParam = ReactorViewModel.param)
        }
    }
    if (isPreviewOpen.value && current?.resultPath != null) {
        ImageUriPreviewDialog(current.resultPath) { isPreviewOpen.value = false }
    }
    if (isExporting.value) {
        AlertDialog(onDismissRequest = ReactorScreenEmptyAction, confirmButton = {}, title = { Text(stringResource(R.string.save_to_device_gallery)) }, text = {
            LinearProgressIndicator(progress = { currentToExport.value.toFloat() / totalToExport.value.coerceAtLeast(1) })
        })
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.reactor)) }, actions = {
            when {
                isSelectMode.value -> {
                    IconButton(onClick = MarkAllImagesExported) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_select_all), stringResource(R.string.select_all))
                    }
                    IconButton(onClick = UnmarkAllImagesExported) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_unselect_all), stringResource(R.string.deselect_all))
                    }
                    IconButton(onClick = { exportImagesToGallery(scope, totalToExport, currentToExport, isExporting, context) }) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_download), stringResource(R.string.save_to_device_gallery))
                    }
                    IconButton(onClick = { isSelectMode.value = false }) { Icon(Icons.Default.Close, stringResource(R.string.cancel)) }
                }
                isEditMode.value -> IconButton(onClick = { isEditMode.value = false }) {
                    Icon(Icons.Default.Check, stringResource(R.string.confirm))
                }
                else -> {
                    IconButton(onClick = { launcher.launch("image/*") }) { Icon(Icons.Default.Add, stringResource(R.string.add)) }
                    IconButton(onClick = { isEditMode.value = true }) { Icon(Icons.Default.Edit, stringResource(R.string.edit)) }
                    IconButton(onClick = { isSelectMode.value = true }) { Icon(Icons.Default.CheckCircle, stringResource(R.string.select)) }
                    IconButton(onClick = { isParamOpen.value = true }) { Icon(Icons.Default.Settings, stringResource(R.string.params)) }
                }
            }
        })
    }) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(images.size) { i ->
                    val item = images[i]
                    val isCurrent = i == index.intValue && !isSelectMode.value && !isEditMode.value
                    Box(
                        modifier = Modifier.fillMaxWidth().height(120.dp)
                            .border(if (isCurrent) 4.dp else 0.dp, if (isCurrent) MaterialTheme.colorScheme.primary else Color.Transparent)
                            .clickable(onClick = when {
                                isEditMode.value -> DeleteImageAtIndex(i, isEditMode)
                                isSelectMode.value -> ToggleImageExport(i)
                                else -> SelectImageAtIndex(i, isSelectMode, isEditMode, index)
                            }),
                        contentAlignment = Alignment.Center,
                    ) {
                        AsyncImage(
                            model = item.resultPath?.let(::File) ?: item.uri, contentDescription = item.name,
                            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit,
                        )
                        when {
                            item.isProcessing -> Text(stringResource(R.string.processing))
                            isEditMode.value -> Icon(Icons.Default.Delete, null)
                            isSelectMode.value && item.isExport -> Icon(Icons.Default.Check, null)
                        }
                    }
                }
            }
            Row(modifier = Modifier.padding(16.dp)) {
                Button(
                    onClick = ProcessSelectedImageAction(scope, index, context),
                    enabled = current != null && !current.isProcessing && ReactorViewModel.param.singleImageResult != null,
                    modifier = Modifier.weight(1f),
                ) {
                    ReactorIconContent(Icons.Default.Face)()
                    Text(stringResource(R.string.swap_face))
                }
                Button(
                    onClick = ResultPreviewOpener(isPreviewOpen),
                    enabled = current?.resultPath != null,
                    modifier = Modifier.padding(start = 16.dp),
                ) { Text(stringResource(R.string.preview)) }
            }
        }
    }
}
