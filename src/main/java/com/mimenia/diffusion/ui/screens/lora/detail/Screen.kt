/*
 * Shows the detail screen for one stored lora, given its id: a three-tab pager, dialogs that add
 * the lora or its trigger words to the draw parameters, and a filter sheet for Civitai images. On
 * first composition, refresh loads the lora from PromptStore on the IO dispatcher. If the lora
 * carries a Civitai id, refresh also fetches the model version, its image list and the model into
 * the shared LoraDetailViewModel. refreshCivitaiImage replaces the image list starting from page
 * 1, and loadMore appends the following page; both read the filter and page counter from
 * LoraDetailViewModel. Screen-local dialog and selection flags live in remembered MutableState
 * values that are passed down to the top bar, tabs and pages.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.civitaiApiClient
import com.mimenia.diffusion.composables.ActionItem
import com.mimenia.diffusion.composables.ApplyLoraDialog
import com.mimenia.diffusion.composables.BottomActionSheet
import com.mimenia.diffusion.composables.CivitaiModelSelectDialog
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilterPanel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each dialog or sheet is composed only while its remembered flag is true, and dismissing it sets
 * the flag back to false. The lora, Civitai data, selected tab and filter are read from
 * LoraDetailViewModel instead, so values left by an earlier visit are still there when the screen
 * is entered again, and refresh relies on that to skip reloading.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoraDetailScreen(navController: NavController, id: Long) {
    // Index of the preview being shown; refresh and loadCivitaiModelVersion receive it, and
    // refresh sets it back to 0 before reading the lora.
    val currentPreviewIndex = remember { mutableStateOf(0) }
    // error message
    val civitaiModelLoadingError = remember {
        mutableStateOf<String?>(null)
    }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // dialog state
    val isFetchCivitaiDialogShow = remember {
        mutableStateOf(false)
    }
    val filterIcon: ImageVector = ImageVector.vectorResource(R.drawable.ic_filter)
    val isFilterModalShow = remember {
        mutableStateOf(false)
    }
    val isActionMenuShow = remember {
        mutableStateOf(false)
    }
    // Trigger words chosen on a page; it is handed to LoraDetailPage as a MutableState and read by
    // the trigger action sheet below when an action is picked.
    val selectedTriggerTextList = remember {
        mutableStateOf<List<String>>(listOf())
    }
    val isTriggerActionBottomSheetShow = remember {
        mutableStateOf(false)
    }
    val isAddLoraDialogShow = remember {
        mutableStateOf(false)
    }

    // start
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once each time the screen enters composition; refresh itself
        // returns at once when a model version is already loaded, so a revisit reuses the earlier
        // data.
        refresh(
            scope,
            context,
            id,
            currentPreviewIndex,
            civitaiModelLoadingError
        )
    }

    // One page for each tab.
    val pagerState = rememberPagerState(initialPage = 0) { 3 }
    // Restarts whenever the page or the scroll state changes; the tab index is written only once
    // scrolling has stopped, so the TabRow indicator follows the settled page rather than each
    // page passed during a swipe.
    LaunchedEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
        if (!pagerState.isScrollInProgress) {
            LoraDetailViewModel.selectedTabIndex = pagerState.currentPage
        }
    }

    // layout
    if (isFetchCivitaiDialogShow.value) {
        // The version chosen in the dialog is loaded on the IO dispatcher in the screen's scope,
        // and the dialog closes right away without waiting for that load.
        CivitaiModelSelectDialog(
            onDismiss = { isFetchCivitaiDialogShow.value = false },
            onApply = {
                scope.launch(
                    Dispatchers.IO,
                ) {
                    loadCivitaiModelVersion(
                        context,
                        id,
                        it,
                        scope,
                        currentPreviewIndex,
                        civitaiModelLoadingError
                    )
                }
                isFetchCivitaiDialogShow.value = false
            },
        )
    }
    // Each change made in the filter panel goes to loraDetailFilterChange with the new filter; the
    // sheet stays open until it is dismissed.
    if (isFilterModalShow.value) {
        ModalBottomSheet(onDismissRequest = { isFilterModalShow.value = false }) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                CivitaiImageFilterPanel(
                    filter = LoraDetailViewModel.filter,
                    onChange = { loraDetailFilterChange(context, scope, it) },
                )
            }
        }
    }
    // The dialog needs a loaded lora, so it stays hidden while loraModel is null even if its flag
    // is set; this check is what the !! below depends on.
    if (isAddLoraDialogShow.value && LoraDetailViewModel.loraModel != null) {
        ApplyLoraDialog(
            onDismiss = { isAddLoraDialogShow.value = false },
            onApply = { loraPrompt, triggerPrompts ->
                isAddLoraDialogShow.value = false
                // check if lora already added
                val existedLora =
                    DrawViewModel.baseParam.loraPrompt.find { it.name == LoraDetailViewModel.loraModel?.loraPrompt?.name }
                if (existedLora != null) {
                    // The flag was already cleared above, so a lora whose name is already in the
                    // draw parameters closes the dialog with nothing added and no toast. Example:
                    // applying a lora named x twice leaves one x in loraPrompt.
                    return@ApplyLoraDialog
                }
                DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                    loraPrompt = DrawViewModel.baseParam.loraPrompt + loraPrompt,
                    promptText = DrawViewModel.baseParam.promptText + triggerPrompts,
                )
                Toast.makeText(
                    context,
                    context.getString(R.string.added),
                    Toast.LENGTH_SHORT
                ).show()
            },
            lora = LoraDetailViewModel.loraModel!!,
        )
    }
    if (isTriggerActionBottomSheetShow.value) {
        BottomActionSheet(
            listOf(
                ActionItem(
                    stringResource(R.string.add_to_prompt),
                    onClick = {
                        DrawViewModel.baseParam =
                            DrawViewModel.baseParam.copy(
                                promptText = DrawViewModel.baseParam.promptText.filter {
                                    // Prompts whose text matches a selected trigger are dropped
                                    // first and the selection is then appended, so no trigger
                                    // appears twice. Example: prompts [b, a] with selection [b, c]
                                    // become [a, b, c].
                                    selectedTriggerTextList.value.none { item -> item == it.text }
                                } + selectedTriggerTextList.value.map {
                                    // Each selected trigger becomes a new prompt with piority 0,
                                    // whatever the piority of a prompt it replaced.
                                    Prompt(
                                        text = it,
                                        piority = 0
                                    )
                                }
                            )
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.added_to_prompt,
                                selectedTriggerTextList.value.size.toString()
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                ),
                ActionItem(
                    stringResource(R.string.assign_to_prompt),
                    onClick = {
                        DrawViewModel.baseParam =
                            DrawViewModel.baseParam.copy(
                                promptText = selectedTriggerTextList.value.map {
                                    // Assigning replaces the whole prompt text with the selection,
                                    // discarding every earlier prompt; with an empty selection the
                                    // prompt text becomes empty.
                                    Prompt(
                                        text = it,
                                        piority = 0
                                    )
                                },
                            )
                        Toast.makeText(
                            context,
                            context.getString(
                                R.string.assigned_to_prompt,
                                selectedTriggerTextList.value.size.toString()
                            ),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                ),
            ),
            onDismiss = {
                isTriggerActionBottomSheetShow.value = false
            },
        )
    }
    // TopBarActions and LoraDetailTabs return composable lambdas; the first is invoked with the
    // actions slot's RowScope and the second with no argument.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { LoraDetailTitle() },
                actions = {
                    TopBarActions(
                        isFilterModalShow = isFilterModalShow,
                        isActionMenuShow = isActionMenuShow,
                        filterIcon = filterIcon,
                        isFetchCivitaiDialogShow = isFetchCivitaiDialogShow,
                        isAddLoraDialogShow = isAddLoraDialogShow,
                        scope = scope,
                        context = context,
                        id = id,
                        currentPreviewIndex = currentPreviewIndex,
                        civitaiModelLoadingError = civitaiModelLoadingError,
                    )(this)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
            )
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // The pager gets weight(1f), so it takes the height left between the tab row and the
            // draw bar.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // tabs
                TabRow(selectedTabIndex = LoraDetailViewModel.selectedTabIndex,
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    tabs = {
                        LoraDetailTabs(
                            scope = scope,
                            pagerState = pagerState,
                        )()
                    }
                )
                // list / view
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxWidth().weight(1f),
                ) { page ->
                    LoraDetailPage(
                        page = page,
                        isTriggerActionBottomSheetShow = isTriggerActionBottomSheetShow,
                        selectedTriggerTextList = selectedTriggerTextList,
                        navController = navController,
                        scope = scope,
                        currentPreviewIndex = currentPreviewIndex,
                    )
                }
                // draw bar
                DrawBar()
            }
        }
    }
}

/**
 * Reloads the image list from page 1 with the current filter, 20 images per request. A call made
 * while isLoading is true is ignored, and an unsuccessful or throwing request leaves the previous
 * list in place.
 */
fun refreshCivitaiImage(scope: CoroutineScope, modelId: Long, modelVersionId: Long) {
    if (LoraDetailViewModel.isLoading) {
        return
    }
    // Reset before the request so that loadMore, which asks for page + 1, goes on with page 2
    // after this load. It also makes a loadMore already in flight from a higher page fail its page
    // check: counter 3, loadMore asks for 4, this resets to 1, and the answer for 4 is dropped
    // because 1 is not 3.
    LoraDetailViewModel.page = 1
    scope.launch {
        try {
            // isLoading is set inside the coroutine, so the guard above sees it only after this
            // coroutine has started; finally clears it whether the request succeeded, failed or
            // threw.
            LoraDetailViewModel.isLoading = true
            val res = civitaiApiClient.getImageList(
                modelVersionId = modelVersionId,
                limit = 20,
                sort = LoraDetailViewModel.filter.sort,
                period = LoraDetailViewModel.filter.period,
                nsfw = LoraDetailViewModel.filter.nsfw,
                modelId = modelId,
                page = LoraDetailViewModel.page,
            )
            if (res.isSuccessful) {
                // A successful response with no body yields an empty list.
                LoraDetailViewModel.civitaiImageList = res.body()?.items ?: emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            LoraDetailViewModel.isLoading = false
        }
    }
}

/**
 * Loads the lora with the given id and its Civitai data into LoraDetailViewModel. It returns at
 * once when a model version is already present, so a load that left no version is tried again but
 * a complete one is not.
 */
fun refresh(
    scope: CoroutineScope,
    context: Context,
    id: Long,
    currentPreviewIndex: MutableState<Int>,
    civitaiModelLoadingError: MutableState<String?>
) {
    // check if model already loaded
    if (LoraDetailViewModel.civitaiModelVersion != null) {
        return
    }
    // Set before the coroutine starts so the screen shows loading from the first frame; it is
    // corrected once the lora has been read.
    LoraDetailViewModel.civitaiModelLoading = true
    // load the lora, then its civitai data
    scope.launch(
        Dispatchers.IO,
    ) {
        currentPreviewIndex.value = 0
        // Reads the lora and its related data from PromptStore on the IO dispatcher; a missing
        // lora leaves loraModel null and ends the load below.
        LoraDetailViewModel.loraModel = PromptStore.getLoraPromptWithRelate(
            context,
            id
        )
        // Stops when there is no lora, no prompt or no civitai id, so only a lora linked to
        // civitai reaches the network; for any other the loading ends here.
        LoraDetailViewModel.civitaiModelLoading = LoraDetailViewModel.loraModel?.loraPrompt?.civitaiId != null
        val loraModel = LoraDetailViewModel.loraModel ?: return@launch
        val loraPrompt = loraModel.loraPrompt ?: return@launch
        val modelVersionId = loraPrompt.civitaiId ?: return@launch

        // civitai model version
        try {
            val modelVersionRes =
                civitaiApiClient.getModelVersionById(
                    modelVersionId.toString(),
                )
            // When the response carries no body, civitaiModelVersion stays null and the next
            // refresh requests it again.
            LoraDetailViewModel.civitaiModelVersion = modelVersionRes.body()
            val modelId = modelVersionRes.body()?.modelId
            val selectedModelVersionId = modelVersionRes.body()?.id
            if (modelId != null && selectedModelVersionId != null) {
                // Images are queried with the version id returned in the response rather than the
                // stored civitaiId. refreshCivitaiImage starts its own coroutine in scope, so the
                // model request below does not wait for the images.
                refreshCivitaiImage(scope, modelId, selectedModelVersionId)
            }
            // fetch civitai model
            if (modelId != null) {
                // The model request needs the modelId from the version response and is made only
                // when that response supplied one.
                val modelRes = civitaiApiClient.getModelById(modelId)
                LoraDetailViewModel.civitaiModel = modelRes.body()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception from either request is stored for the screen and also shown;
            // showLoraDetailError is launched in scope's own context rather than on this IO
            // coroutine.
            civitaiModelLoadingError.value = e.message
            scope.launch {
                showLoraDetailError(context, e)
            }
        } finally {
            // Cleared in every case that reaches the requests, failures included; the early
            // returns above never get here, but the assignment from civitaiId has already cleared
            // the flag for them.
            LoraDetailViewModel.civitaiModelLoading = false
        }
    }
}

/**
 * Appends the next page of images for the loaded model version with the current filter. It returns
 * early only while a load is running and no image is shown yet, so once the list has items it runs
 * even during a refresh.
 */
fun loadMore(scope: CoroutineScope) {
    // get data
    if (LoraDetailViewModel.isLoading && LoraDetailViewModel.civitaiImageList.isEmpty()) {
        return
    }
    scope.launch {
        try {
            // The page after the last one appended is asked for, so after a refresh (page 1) the
            // first call asks for page 2. The counter moves only when the page is appended, so a
            // page that fails is asked for again, and of loads started together only the first to
            // answer appends it.
            val page = LoraDetailViewModel.page + 1
            // Both ids are read from the loaded model version at the time of the call, not from
            // the lora's stored civitaiId.
            val modelVersionId = LoraDetailViewModel.civitaiModelVersion?.id
            val modelId = LoraDetailViewModel.civitaiModelVersion?.modelId
            val res = civitaiApiClient.getImageList(
                modelVersionId = modelVersionId,
                limit = 20,
                sort = LoraDetailViewModel.filter.sort,
                period = LoraDetailViewModel.filter.period,
                nsfw = LoraDetailViewModel.filter.nsfw,
                modelId = modelId,
                page = page,
            )
            if (res.isSuccessful && LoraDetailViewModel.page == page - 1) {
                LoraDetailViewModel.page = page
                // New items go after the existing ones; a successful response with no body still
                // moves the counter to the requested page while adding nothing.
                LoraDetailViewModel.civitaiImageList =
                    LoraDetailViewModel.civitaiImageList + (res.body()?.items ?: emptyList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
