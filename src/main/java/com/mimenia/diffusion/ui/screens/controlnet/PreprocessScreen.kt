/*
 * Lets the user run a ControlNet preprocessor module over an input image and keep the output.
 * Module details are fetched once into moduleList, and params holds the chosen module and the
 * input image. resultImageBase64 is handed to the preprocess action and drives both the preview
 * and the save button. The preview shows the result when there is one and the input otherwise.
 * Saving decodes the result into a temporary file, hands its Uri to ControlNetStore and deletes
 * the file.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.entity.ModuleDetail
import com.mimenia.diffusion.composables.IsWideWindow
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import com.mimenia.diffusion.ui.screens.home.tabs.draw.fetchControlNetModuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Runs a ControlNet preprocessor over a picked image and shows the result, which can be saved
 * into the ControlNet library. The params sit beside the image on wide screens, else in a sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ControlNetPreprocessScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val params = remember { mutableStateOf(ControlNetPreprocessParams()) }
    val moduleList = remember { mutableStateOf(mapOf<String, ModuleDetail>()) }
    val isParamPanelOpen = remember { mutableStateOf(false) }
    val isPreprocessing = remember { mutableStateOf(false) }
    val resultImageBase64 = remember { mutableStateOf<String?>(null) }
    // Decides the layout: wide windows put the param panel beside the preview and drop both the
    // settings button and the sheet.
    val isWide = IsWideWindow()
    // Runs once for the screen's lifetime; until it returns the map is empty and no module detail
    // is found.
    LaunchedEffect(Unit) {
        moduleList.value = fetchControlNetModuleDetail()
    }
    // One panel body serves both the sheet and the side layout; only the callback that applies
    // changes differs between them.
    val paramPanel = @Composable { onParamsChange: (ControlNetPreprocessParams) -> Unit ->
        LazyColumn(modifier = Modifier.padding(horizontal = 16.dp)) {
            item {
                SecondScreenItemContent(
                    params.value, onParamsChange, 0, moduleList.value, moduleList.value[params.value.module]
                )(this)
            }
        }
    }
    // The sheet exists only for narrow windows; if the window widens while it is open, the flag
    // stays set but the sheet is no longer drawn.
    if (!isWide && isParamPanelOpen.value) {
        ModalBottomSheet(onDismissRequest = { isParamPanelOpen.value = false }) {
            paramPanel(ControlNetPanelParamsSetter(params))
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.control_net_preprocess_screen_title)) }, actions = {
            if (!isWide) {
                IconButton(onClick = OpenParamPanelAction(isParamPanelOpen)) {
                    Icon(Icons.Default.Settings, stringResource(R.string.params))
                }
            }
        })
    }) { innerPadding ->
        Row(modifier = Modifier.padding(innerPadding)) {
            Column(modifier = Modifier.weight(1f).padding(16.dp)) {
                // Shows the result in preference to the input image, and shows nothing when
                // neither is set.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    (resultImageBase64.value ?: params.value.inputImageBase64)?.let { DisplayBase64Image(it) }
                }
                Row {
                    // Disabled while isPreprocessing is true, so repeated taps cannot start more
                    // runs while that flag is set.
                    Button(
                        onClick = LaunchPreprocessAction(scope, isPreprocessing, params, resultImageBase64, context),
                        enabled = !isPreprocessing.value,
                        modifier = Modifier.weight(1f),
                    ) { Text(stringResource(R.string.control_net_preprocess_btn)) }
                    // Enabled only once a result exists; the input image alone cannot be saved.
                    Button(
                        onClick = SaveResultAction(resultImageBase64, context, scope),
                        enabled = resultImageBase64.value != null,
                        modifier = Modifier.padding(start = 16.dp),
                    ) { Text(stringResource(R.string.save)) }
                }
            }
            if (isWide) {
                Box(modifier = Modifier.weight(1f)) { paramPanel(ControlNetParamsSetter(params)) }
            }
        }
    }
}

/** Adds the preprocessed image to the saved ControlNet images. */
fun saveResultImage(resultImageBase64: MutableState<String?>, context: Context, scope: CoroutineScope) {
    // With no result there is nothing to save, and no coroutine starts.
    val image = resultImageBase64.value ?: return
    scope.launch(Dispatchers.IO) {
        // A temporary file in the cache directory gives the store a file Uri to read from.
        val file = File.createTempFile("preprocess", ".png", context.cacheDir)
        file.writeBytes(Base64.decode(image, Base64.DEFAULT))
        ControlNetStore.addControlNet(context, Uri.fromFile(file))
        // The file is deleted as soon as addControlNet returns, so the store must have read it by
        // then.
        file.delete()
        // The toast is shown on the main thread, as Android requires for Toast.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, R.string.added, Toast.LENGTH_SHORT).show()
        }
    }
}
