/*
 * Screen for upscaling the images held in ExtraViewModel. Images come in through the system
 * picker. The settings sheet edits ExtraViewModel.param and can upscale every image. The bottom
 * button upscales the image at currentSelectImageIndex, or stops a job while one is running. The
 * top bar has three modes, normal, edit and select, and select mode offers select-all and saving
 * to the device gallery.
 */
package com.mimenia.diffusion.ui.screens.extra

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Upscaling of a batch of images: pick them, set the upscale params, upscale the current image or
 * all of them, then mark results and save them to the gallery.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExtraScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentSelectImageIndex = remember { mutableIntStateOf(0) }
    // Select and edit modes are separate flags; the top bar checks select first, so the select
    // actions show if both are set.
    val isSelectedMode = remember { mutableStateOf(false) }
    val isEditMode = remember { mutableStateOf(false) }
    val isParamDisplayed = remember { mutableStateOf(false) }
    // Several images can be picked at once, and ExtraGalleryImagesAdder receives the list of
    // chosen Uris.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents(), ExtraGalleryImagesAdder)
    // Read once per composition; the grid and the enabled checks below all use this same snapshot.
    val images = ExtraViewModel.inputImages
    if (isParamDisplayed.value) {
        // isBatchRequired is false, so the sheet shows no image picker and the default image
        // callback applies.
        ExtraPanel(DrawViewModel.upscalers, ExtraViewModel.param, ExtraParamSetter, ParamDisplayHider(isParamDisplayed), false) {
            // The sheet's button runs upscaleExtraImage in the screen's scope; it is disabled when
            // there are no images or while a job is processing.
            Button(
                onClick = { scope.launch { upscaleExtraImage(context) } },
                enabled = images.isNotEmpty() && !ExtraViewModel.isProcessing(),
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.upscale_all)) }
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.image_extra_screen_title)) }, actions = {
            when {
                isSelectedMode.value -> {
                    IconButton(onClick = ExtraSelectAllImages) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_select_all), stringResource(R.string.select_all))
                    }
                    IconButton(onClick = {
                        scope.launch(Dispatchers.IO) {
                            saveExtraImages(context)
                            withContext(Dispatchers.Main) {
                                Toast.makeText(context, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }) { Icon(ImageVector.vectorResource(R.drawable.ic_download), stringResource(R.string.save_to_device_gallery)) }
                    IconButton(onClick = { isSelectedMode.value = false }) { Icon(Icons.Default.Close, stringResource(R.string.cancel)) }
                }
                isEditMode.value -> IconButton(onClick = { isEditMode.value = false }) {
                    Icon(Icons.Default.Check, stringResource(R.string.confirm))
                }
                else -> {
                    // The picker offers only files of image MIME types.
                    IconButton(onClick = { launcher.launch("image/*") }) { Icon(Icons.Default.Add, stringResource(R.string.add)) }
                    IconButton(onClick = { isEditMode.value = true }) { Icon(Icons.Default.Edit, stringResource(R.string.edit)) }
                    IconButton(onClick = { isSelectedMode.value = true }) { Icon(Icons.Default.CheckCircle, stringResource(R.string.select)) }
                    IconButton(onClick = { isParamDisplayed.value = true }) { Icon(Icons.Default.Settings, stringResource(R.string.params)) }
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
                // Each cell receives the list snapshot, the shared index and both mode flags, then
                // is invoked with the grid item scope and its position.
                items(images.size) { ExtraGridImageItem(images, currentSelectImageIndex, isSelectedMode, isEditMode)(this, it) }
            }
            // While a job runs, the bottom button becomes a stop button in place of the upscale
            // button.
            if (ExtraViewModel.isProcessing()) {
                Button(onClick = StopProcessingAction, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.btn_stop))
                }
            } else {
                // Enabled only for a valid index, so an empty list or an index left stale by
                // removals disables it; for example, index 3 with three images left is out of
                // range.
                Button(
                    onClick = ExtraScreenUpscaleLauncher(scope, currentSelectImageIndex, context),
                    enabled = currentSelectImageIndex.intValue in images.indices,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                ) {
                    ExtraIconContent(ImageVector.vectorResource(R.drawable.ic_extra_image))()
                    Text(stringResource(R.string.upscale))
                }
            }
        }
    }
}
