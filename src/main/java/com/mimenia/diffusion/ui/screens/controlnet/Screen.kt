/*
 * Shows saved ControlNet images in a grid, imports new ones from the gallery or through a folder
 * dialog, shows import progress, and opens a bottom sheet that applies one image to a draw-tab
 * slot. ControlNetScreen owns all the state as remembered MutableStates. It passes the same state
 * objects into action and lambda objects, which it builds and invokes on the spot, so those
 * helpers read and write the screen's state directly. The list is loaded once on entry, and then
 * each import path is handed the list state to update.
 */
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Helpers built with the `Name(args)()` pattern run right away. Those inside
 * `scope.launch(Dispatchers.IO)` run on a background coroutine bound to this composable's
 * lifetime.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ControlNetScreen(navController: NavController) {
    // state
    val controlNetList = remember {
        mutableStateOf(emptyList<SaveControlNet>())
    }
    val currentControlNet = remember {
        mutableStateOf<SaveControlNet?>(null)
    }

    // context & scope
    val context = LocalContext.current
    val scope = rememberCoroutineScope()


    // states
    val configuration = LocalConfiguration.current
    // Integer division by 180 sets how many columns fit. For example, 411 dp gives 2 columns and
    // 540 dp gives 3.
    val columnCount = configuration.screenWidthDp / 180
    val isImportFromFolder = remember { mutableStateOf(false) }
    val selectedIds = remember {
        mutableStateOf(listOf<Long>())
    }
    val isSelectMode = remember {
        mutableStateOf(false)
    }
    val isActionMenuShow = remember {
        mutableStateOf(false)
    }
    val isShowProgressDialog = remember {
        mutableStateOf(false)
    }
    // The import action updates this index so the progress dialog can show how far the import has
    // got.
    val currentIndex = remember {
        mutableStateOf(0)
    }
    // Starts at 1, so the progress fraction below divides by a non-zero value before any import
    // sets the real total.
    val total = remember {
        mutableStateOf(1)
    }

    // load the saved list once
    LaunchedEffect(Unit) {
        // The list state, the screen's coroutine scope and the context are passed in. The helper
        // can then fill the list asynchronously.
        controlNetList.refreshControlNets(scope, context)
    }

    // GetMultipleContents hands back every picked Uri, or an empty list on cancel, in which case
    // nothing runs. Each Uri gets its own IO coroutine, so several picks are handled concurrently
    // and can finish in any order.
    val launcher = rememberLauncherForActivityResult(
        contract =
        ActivityResultContracts.GetMultipleContents(),
        onResult = { uriList ->
            uriList.forEach { uri ->
                scope.launch(Dispatchers.IO) {
                    PickImageLauncherAction(context, uri, scope, controlNetList)()
                }
            }
        })

    // render
    if (isShowProgressDialog.value) {
        // The dismiss request and buttons are empty, so the user cannot close this dialog. Only a
        // write to isShowProgressDialog hides it, and that state is passed to
        // ImportControlNetsAction.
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
                            currentIndex.value.toString(),
                            total.value.toString(),
                        )
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The fraction is current over total. For example, 3 of 10 gives 0.3 of the
                    // bar filled.
                    LinearProgressIndicator(
                        progress = currentIndex.value.toFloat() / total.value,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

            }
        )
    }
    // open directory
    if (isImportFromFolder.value) {
        // The folder dialog is dismissed before the import coroutine starts. Without that, it
        // would stay on screen over the progress dialog.
        ControlNetImportDialog(
            onDismissRequest = { isImportFromFolder.value = false },
            onImport = { importItems ->
                isImportFromFolder.value = false
                scope.launch(Dispatchers.IO) {
                    // Gets the total, the dialog flag, the index and the list states, so it can
                    // drive the progress dialog and add the imported items.
                    ImportControlNetsAction(
                        importItems, scope, total, isShowProgressDialog, context, currentIndex, controlNetList
                    )()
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
                    TopAppBarActionsLambda(
                        isActionMenuShow, isSelectMode, scope, controlNetList, selectedIds, context, launcher,
                        isImportFromFolder,
                    )(this)
                },
            )
        },
        ) { innerPadding ->
        if (currentControlNet.value != null) {
            // The sheet is shown whenever an item is current. Its dismiss lambda clears that item,
            // which removes the sheet from composition on the next recomposition. The apply lambda
            // receives the chosen slot index along with the navigation controller.
            ControlInfoBottomSheet(
                currentControlNet.value!!,
                onDismiss = ClearCurrentControlNetLambda(currentControlNet),
                onUseParams = ApplyControlNetClickLambda(currentControlNet, scope, navController, context),
            )
        }

        Column(
            modifier = Modifier
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the grid all the height the draw bar leaves over, so the bar stays
            // visible below a long grid.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Tapping an item while not selecting opens its bottom sheet. Setting the
                    // current item back to null closes it.
                    ControlNetGridContent(controlNetList, isSelectMode, selectedIds, currentControlNet)(this)
                }
            }
            // Sits after the weighted box in the column, which pins it to the bottom of the
            // content area.
            DrawBar()
        }

    }
}


fun ManagedActivityResultLauncher<String, List<Uri>>.pickImageFromGalleryAndConvertToBase64() {
    launch("image/*")
}


/**
 * Bottom sheet for one saved item. Tapping its image opens a dialog with a single "use this image"
 * action. The radio rows pick a draw-tab slot, and the apply button passes that slot to
 * onUseParams.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ControlInfoBottomSheet(
    controlNet: SaveControlNet,
    onDismiss: () -> Unit,
    onUseParams: (Int) -> Unit
) {
    val sheetState = rememberModalBottomSheetState()
    val imageActionDialogOpen = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Slot 0 is preselected, so pressing apply without touching a radio row targets the first
    // slot.
    val selectedSlotToAdd = remember { mutableStateOf(0) }

    // render
    if (imageActionDialogOpen.value) {
        // There is no confirm button. The single list item is the dialog's only action, and
        // ImageLoadAction gets the open flag along with the item.
        AlertDialog(
            onDismissRequest = {
                imageActionDialogOpen.value = false
            },
            confirmButton = {},
            title = {},
            text = {
                ListItem(headlineContent = { Text(stringResource(R.string.use_this_image)) },
                    modifier = Modifier.clickable(onClick = ImageLoadAction(scope, controlNet, imageActionDialogOpen)))
            }
        )
    }


    // The empty drag handle slot removes the default handle. Dismissing calls the screen's
    // onDismiss, which clears the current item rather than hiding the sheet locally.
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
            renderSlotItems(onUseParams, selectedSlotToAdd, onDismiss, controlNet, imageActionDialogOpen)

        }
    }
}


/**
 * The sheet's rows: the image, one row per draw-tab ControlNet slot to pick from, the button that
 * applies the image to the picked slot, and the one that opens the image actions.
 */
private fun LazyListScope.renderSlotItems(
    onUseParams: (Int) -> Unit,
    selectedSlotToAdd: MutableState<Int>,
    onDismiss: () -> Unit,
    controlNet: SaveControlNet,
    imageActionDialogOpen: MutableState<Boolean>,
) {
    item {
        // Shows the preview image when previewPath is non-empty and falls back to the full path
        // otherwise.
        AsyncImage(
            model = controlNet.previewPath.ifEmpty { controlNet.path },
            contentDescription = stringResource(R.string.selected_image),
            modifier = Modifier.fillMaxWidth().height(200.dp).clickable(onClick = OpenImageActionDialog(imageActionDialogOpen)),
        )
    }
    // Builds one row per entry in DrawViewModel.inputControlNetParams; for example, three entries
    // give slot indices 0, 1 and 2. The row and its radio button share the same SelectSlotAction,
    // so tapping either selects that slot.
    items(DrawViewModel.inputControlNetParams.size) { index ->
        ListItem(
            headlineContent = { SlotLabel(index) },
            leadingContent = { RadioButton(selectedSlotToAdd.value == index, SelectSlotAction(index, selectedSlotToAdd)) },
            modifier = Modifier.clickable(onClick = SelectSlotAction(index, selectedSlotToAdd)),
        )
    }
    item {
        // UseParamsAction receives the callback, the dismiss lambda and the slot state, so
        // applying can use the selected index and also close the sheet.
        Button(onClick = UseParamsAction(onUseParams, onDismiss, selectedSlotToAdd), modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.apply_params))
        }
    }
}
