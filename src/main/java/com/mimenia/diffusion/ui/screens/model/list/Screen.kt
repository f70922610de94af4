/*
 * Shows the locally stored models that the server also lists as a grid whose column count follows
 * screen width, and lets the user switch the active model, flip the image scaling mode, or match
 * every listed model in bulk. On first composition, refresh fetches the server list into
 * DrawViewModel.models on the IO dispatcher, then filters ModelStore's entries against it into
 * modelList. The grid content receives the state holders themselves, so tapping an item can set
 * currentModel and open the bottom action sheet; nothing else here sets them. A bulk match walks
 * modelList, advancing counters that drive a blocking progress dialog, and ends with another
 * refresh.
 */
package com.mimenia.diffusion.ui.screens.model.list

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.composables.ActionItem
import com.mimenia.diffusion.composables.BottomActionSheet
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.MatchOptionDialog
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.ModelEntity
import com.mimenia.diffusion.store.ModelStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModelListScreen(navController: NavController) {
    // modelList is only ever replaced as a whole by refresh, never edited in place, so each
    // assignment of a new list is what makes the grid recompose.
    val modelListState = remember {
        mutableStateOf<List<ModelEntity>>(emptyList())
    }
    var modelList by modelListState
    // Seeded once from the saved config. Later changes go through onChangeImageFit, which writes
    // both this state and the config.
    val itemImageFitState = remember {
        mutableStateOf(AppConfigStore.config.modelViewDisplayMode)
    }
    val itemImageFit by itemImageFitState
    val fitIcon = ImageVector.vectorResource(id = R.drawable.ic_image_fit)
    val cropIcon = ImageVector.vectorResource(id = R.drawable.ic_image_crop)
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Launches and returns at once, so callers, matchAll included, do not wait for the new list to
    // arrive.
    fun refresh() {
        coroutineScope.launch(Dispatchers.IO) {
            // A null body, or a failed request, leaves the previously fetched server models in
            // place, so the filter below still runs against the last known list.
            try {
                apiClient.getModels().body()
            } catch (e: Exception) {
                null
            }?.let {
                DrawViewModel.models = it
            }
            // keep only stored models that the server also knows about
            val result = mutableListOf<ModelEntity>()
            ModelStore.getAll(context).forEach {
                // A stored entry named X is kept when any server model has modelName X or title X.
                // The order from ModelStore.getAll is kept, and the server list serves only as a
                // lookup.
                DrawViewModel.models.find { m -> m.modelName == it.name || m.title == it.name }
                    ?.let { _ ->
                        result.add(it)
                    }
            }
            // Assigned once after the whole filter has run, so the grid never sees a partly
            // filtered list.
            modelList = result
        }
    }
    // The Unit key runs the first refresh once, when the screen enters composition, not again on
    // each recomposition.
    LaunchedEffect(Unit) {
        refresh()
    }
    // Integer division drops the remainder: a 400 dp wide screen gives 2 columns, and a 720 dp
    // wide one gives 4.
    val columnCount = LocalConfiguration.current.screenWidthDp / 180
    val actionMenuDisplayState = remember {
        mutableStateOf(false)
    }
    var actionMenuDisplay by actionMenuDisplayState
    val currentModelState = remember {
        mutableStateOf<ModelEntity?>(null)
    }
    val currentModel by currentModelState
    val defaultIcon = ImageVector.vectorResource(id = R.drawable.ic_model)
    var isMoreMenuDisplay by remember {
        mutableStateOf(false)
    }
    var isMatchAll by remember {
        mutableStateOf(false)
    }
    // Starts at 1 and is reset to modelList.size at the start of each pass, before the progress
    // dialog is shown.
    var totalMatchModel by remember {
        mutableStateOf(1)
    }
    var currentMatchModel by remember {
        mutableStateOf(0)
    }
    var isMatchDialogOpen by remember {
        mutableStateOf(false)
    }
    // Only isSkipExist == true skips models that already have a civitaiApiId; false or null
    // rematches every model. The function returns at once while a pass is already flagged as
    // running.
    fun matchAll(isSkipExist: Boolean? = true) {
        if (isMatchAll) {
            return
        }
        coroutineScope.launch(Dispatchers.IO) {
            isMatchAll = true
            totalMatchModel = modelList.size
            currentMatchModel = 0
            modelList.forEach {
                // Skipped models still advance currentMatchModel, so progress can reach
                // totalMatchModel. For example, with 10 models of which 4 are already linked,
                // progress reaches 0.4 without any match call.
                if (it.civitaiApiId != null && isSkipExist == true) {
                    currentMatchModel += 1
                    return@forEach
                }
                // A failure on one model is printed and the loop moves on, so one bad entry does
                // not stop the rest of the pass.
                try {
                    ModelStore.matchModelByModelId(context, it.modelId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                currentMatchModel += 1
            }
            // refresh only launches a new coroutine, so isMatchAll clears and the dialog closes
            // before the reloaded list arrives.
            refresh()
            isMatchAll = false
        }
    }
    if (actionMenuDisplay && currentModel != null) {
        // Switching is offered only when the selected stored model's name matches a server model's
        // title or modelName. Otherwise listOfNotNull yields an empty list and the sheet has no
        // items.
        val actions = listOfNotNull(
            DrawViewModel.models.find {
                it.title == currentModel?.name || it.modelName == currentModel?.name
            }?.let {
                ActionItem(
                    stringResource(R.string.switch_model),
                    {
                        // The sheet is hidden before the switch starts. The switch then runs on IO
                        // with the matched server model, and the switching dialog below follows
                        // DrawViewModel.isSwitchingModel.
                        actionMenuDisplay = false
                        coroutineScope.launch(Dispatchers.IO) {
                            ModelListSwitchModelAction(it)()
                        }
                    },
                )
            }
        )
        BottomActionSheet(actions = actions) {
            actionMenuDisplay = false
        }
    }
    if (isMatchAll) {
        // The empty onDismissRequest and empty buttons mean the user cannot close this dialog; it
        // goes away only when matchAll clears isMatchAll.
        AlertDialog(onDismissRequest = { }, text = {
            Column(Modifier.fillMaxWidth()) {
                Text(
                    text = stringResource(
                        R.string.match_model_progress_text,
                        currentMatchModel,
                        totalMatchModel
                    )
                )
                // Names the model at index currentMatchModel, the one being processed next. Once
                // the counter equals the list size, getOrNull returns null and an empty line is
                // shown.
                Text(text = modelList.getOrNull(currentMatchModel)?.name.orEmpty())
                Spacer(modifier = Modifier.height(8.dp))
                // The fraction of models handled so far: with 3 of 12 done, the bar shows 0.25.
                LinearProgressIndicator(
                    progress = currentMatchModel.toFloat() / totalMatchModel.toFloat(),
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }, confirmButton = { }, dismissButton = { }, title = { Text(text = stringResource(id = R.string.match_model_dialog_title)) })
    }
    // Driven only by DrawViewModel's flag, so this dialog appears for any switch reported there,
    // not just one started from this sheet.
    if (DrawViewModel.isSwitchingModel) {
        AlertDialog(onDismissRequest = {}, confirmButton = { }, dismissButton = { }, title = {
            Text(
                text = stringResource(
                    R.string.switching_model_tip,
                    DrawViewModel.switchingModelName
                )
            )
        }, text = { Text(text = stringResource(id = R.string.switching_model_sub_title)) })
    }
    if (isMatchDialogOpen) {
        // The user's skip choice from the dialog is passed straight to matchAll.
        MatchOptionDialog(
            onDismiss = { isMatchDialogOpen = false },
            onSubmit = { isSkipExist ->
                matchAll(isSkipExist)
            }
        )
    }
    Scaffold(topBar = {
        TopAppBar(
            title = {
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary
            ),
            actions = {
                Box(modifier = Modifier) {
                    IconButton(
                        onClick = { isMoreMenuDisplay = true },
                    ) {
                        Icon(imageVector = Icons.Default.MoreVert, contentDescription = "More")
                    }
                    DropdownMenu(
                        expanded = isMoreMenuDisplay,
                        onDismissRequest = { isMoreMenuDisplay = false }) {
                        // The label and icon name the mode a tap switches to, not the current one.
                        // In Crop mode the item offers Fit with the fit icon; otherwise it offers
                        // scaling with the crop icon.
                        DropdownMenuItem(
                            text = {
                                val text = if (itemImageFit == ImageContentScale.Crop) {
                                    R.string.switch_image_to_fit
                                } else {
                                    R.string.switch_image_to_scale
                                }
                                Text(text = stringResource(id = text))
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = if (itemImageFit == ImageContentScale.Crop) {
                                        fitIcon
                                    } else {
                                        cropIcon
                                    }, contentDescription = "ImageScale"
                                )
                            },
                            onClick = {
                                context.onChangeImageFit(
                                    itemImageFitState,
                                    if (itemImageFit == ImageContentScale.Crop) {
                                        ImageContentScale.Fit
                                    } else {
                                        ImageContentScale.Crop
                                    }
                                )
                                isMoreMenuDisplay = false
                            })
                        // This opens the option dialog rather than calling matchAll directly, so
                        // the user first picks whether models that are already linked are skipped.
                        DropdownMenuItem(
                            text = {
                                Text(text = stringResource(id = R.string.match_all_model))
                            },
                            leadingIcon = {
                                Icon(
                                    imageVector = Icons.Default.Search,
                                    contentDescription = "Match All"
                                )
                            },
                            onClick = {
                                isMoreMenuDisplay = false
                                isMatchDialogOpen = true
                            }
                        )
                    }
                }
            }
        )
    }, content = { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // weight(1f) gives the grid the height left after DrawBar, which keeps the bar
                // pinned below the grid.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    content = {
                        ModelListGridContent(
                            modelListState,
                            currentModelState,
                            actionMenuDisplayState,
                            navController,
                            itemImageFitState,
                            defaultIcon
                        )(this)
                    },
                )
                DrawBar()
            }
        }
    })
}

/** Shows the new image mode at once, then keeps it in the config so it survives restarts. */
fun Context.onChangeImageFit(itemImageFit: MutableState<String>, newImageFit: String) {
    itemImageFit.value = newImageFit
    AppConfigStore.updateAndSave(this) {
        // copy changes only modelViewDisplayMode and leaves every other config field as it was.
        it.copy(modelViewDisplayMode = newImageFit)
    }
}
