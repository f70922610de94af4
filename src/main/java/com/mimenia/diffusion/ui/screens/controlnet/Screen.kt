package com.mimenia.diffusion.ui.screens.controlnet

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.ControlNetImportDialog
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.SaveControlNet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ControlNetScreen(navController: NavController) {
    // state
    var controlNetList by remember {
        mutableStateOf(emptyList<SaveControlNet>())
    }
    var currentControlNet by remember {
        mutableStateOf<SaveControlNet?>(null)
    }

    // context & scope
    val context = LocalContext.current
    val scope = rememberCoroutineScope()


    // states
    val configuration = LocalConfiguration.current
    // Column count is one per full 180dp of screen width, by integer division. For example, 411dp
    // / 180 = 2 columns.
    val width = configuration.screenWidthDp / 180
    var isImportFromFolder by remember { mutableStateOf(false) }
    var selectedIds by remember {
        mutableStateOf(listOf<Long>())
    }
    var isSelectMode by remember {
        mutableStateOf(false)
    }
    var isActionMenuShow by remember {
        mutableStateOf(false)
    }
    var isShowProgressDialog by remember {
        mutableStateOf(false)
    }
    var currentIndex by remember {
        mutableStateOf(0)
    }
    // Starts at 1 rather than 0, so the progress division below has a nonzero divisor before any
    // folder import sets the real count.
    var total by remember {
        mutableStateOf(1)
    }

    // reloads the saved control nets on the IO dispatcher
    fun refresh() {
        scope.launch(Dispatchers.IO) {
            controlNetList = ControlNetStore.getAll(context)
        }
    }

    // load the saved list once
    LaunchedEffect(Unit) {
        refresh()
    }

    val launcher = rememberLauncherForActivityResult(
        contract =
        ActivityResultContracts.GetMultipleContents(),
        onResult = { uriList ->
            uriList.forEach { uri ->
                scope.launch(Dispatchers.IO) {
                    importControlNetImage(context, uri)
                    refresh()
                }
            }
        })

    // render
    if (isShowProgressDialog) {
        AlertDialog(
            onDismissRequest = { },
            confirmButton = { },
            title = { },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier,
                ) {
                    Text(
                        stringResource(
                            R.string.importing,
                            currentIndex.toString(),
                            total.toString(),
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Progress is the fraction of items started. For example, item 3 of 4 gives 3
                    // / 4 = 0.75.
                    LinearProgressIndicator(
                        progress = currentIndex.toFloat() / total,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

            }
        )
    }
    // open directory
    if (isImportFromFolder) {
        ControlNetImportDialog(
            onDismissRequest = { isImportFromFolder = false },
            onImport = { importItems ->
                isImportFromFolder = false
                scope.launch(Dispatchers.IO) {
                    // The total is set before the dialog is shown, so its first frame already has
                    // the right divisor.
                    total = importItems.size
                    isShowProgressDialog = true
                    importItems.forEachIndexed { index, item ->
                        currentIndex = index + 1
                        importControlNetItem(context, item)
                    }
                    // Hidden only after every item has been processed, and the list is then
                    // reloaded once rather than per item.
                    isShowProgressDialog = false
                    refresh()
                }
            })
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.tools_control_net),
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
                actions = {
                    ControlNetTopBarActions(
                        isActionMenuShow = isActionMenuShow,
                        isSelectMode = isSelectMode,
                        setIsActionMenuShow = { isActionMenuShow = it },
                        setIsSelectMode = {
                            isSelectMode = it
                            selectedIds = emptyList()
                        },
                        handleDeleteMultipleControlNet = {
                            scope.launch(Dispatchers.IO) {
                                // Deletes the ids selected when the coroutine runs, then reloads
                                // so removed items leave the grid.
                                ControlNetStore.removeByIds(context, selectedIds)
                                refresh()
                            }
                        },
                        handleImportControlNet = {
                            pickImageFromGalleryAndConvertToBase64(
                                launcher
                            )
                        },
                        handleImportControlNetFromFolder = { isImportFromFolder = true },
                        selectedIds = selectedIds,
                    )
                },
            )
        },
        ) { innerPadding ->
        if (currentControlNet != null) {
            ControlInfoBottomSheet(
                currentControlNet!!,
                onDismiss = { currentControlNet = null },
                onUseParams = { slot ->
                    useControlNetParams(
                        scope = scope,
                        navController = navController,
                        context = context,
                        currentControlNet = currentControlNet!!,
                        slot = slot,
                    )
                })
        }

        Column(
            modifier = Modifier
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(width),
                    modifier = Modifier.fillMaxSize()
                ) {
                    renderControlNetItems(
                        controlNetList,
                        isSelectMode,
                        selectedIds,
                        onSelectedIdsChange = { selectedIds = it },
                    ) {
                        // Tapping an item while not selecting opens its bottom sheet. Setting this
                        // back to null closes it.
                        currentControlNet = it
                    }
                }
            }
            DrawBar()
        }

    }
}


/**
 * This only opens the picker, filtered to image MIME types. Each returned URI is handled in the
 * launcher's onResult.
 */
private fun pickImageFromGalleryAndConvertToBase64(launcher: ManagedActivityResultLauncher<String, List<Uri>>) {
    launcher.launch("image/*")
}


/**
 * The sheet shows slot options for one saved control net. onUseParams receives the chosen slot
 * index.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ControlInfoBottomSheet(
    controlNet: SaveControlNet,
    onDismiss: () -> Unit,
    onUseParams: (Int) -> Unit
) {
    val sheetState = rememberModalBottomSheetState()
    var imageActionDialogOpen by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Slot 0 is preselected until the user picks another slot.
    var selectedSlotToAdd by remember { mutableStateOf(0) }

    // render
    if (imageActionDialogOpen) {
        AlertDialog(
            onDismissRequest = {
                imageActionDialogOpen = false
            },
            confirmButton = {},
            title = {},
            text = {
                ListItem(headlineContent = { },
                    modifier = Modifier.clickable {
                        onImageActionClick(scope, controlNet) {
                            imageActionDialogOpen = false
                        }
                    })
            }
        )
    }


    ModalBottomSheet(
        onDismissRequest = {
            onDismiss()
        }, sheetState = sheetState,
        dragHandle = { }
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            renderSlotItems(
               onUseParams,
                selectedSlotToAdd,
                { selectedSlotToAdd = it },
                onDismiss,
               controlNet,
                { imageActionDialogOpen = true }
            )

        }
    }
}
