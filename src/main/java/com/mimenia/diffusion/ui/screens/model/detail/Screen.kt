/*
 * Shows a detail screen for one locally stored model and fills the shared ModelDetailViewModel
 * with that model, its linked Civitai model version, the Civitai model and a paged image list, all
 * of which the UI reads back. On entry the screen calls refresh, which loads the model from
 * ModelStore and then fetches the version, the first image page (through refreshCivitaiImage) and
 * the Civitai model. Scrolling the grid passes the last visible index to LoadMoreOnScroll. The
 * page counter is shared: refreshCivitaiImage resets it to 1 and loadMore moves it forward one
 * page at a time.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.civitai.getCivitaiApiClient
import com.mimenia.diffusion.composables.CivitaiModelSelectDialog
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.ModelStore
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilterPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Holds only UI toggles, the pager and grid states and the preview index; loaded data lives on
 * ModelDetailViewModel and is read from there each recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ModelDetailScreen(navController: NavController, id: Long) {
    val filterIcon = ImageVector.vectorResource(R.drawable.ic_filter)
    val isMoreMenuDisplay = remember {
        mutableStateOf(false)
    }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The page count is fixed at three, and the pages are built by ModelDetailPage from the index
    // it receives.
    val pagerState = rememberPagerState {
        3
    }
    val gridState = rememberLazyGridState()
    // Shared with refresh, which resets it to 0, and with the top bar actions and the pages.
    val previewImageIndex = remember {
        mutableStateOf(0)
    }
    val isFilterModalShow = remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so this runs once each time the screen enters composition; refresh itself
    // returns early when a version is already loaded.
    LaunchedEffect(key1 = Unit, block = {
        refresh(scope, context, id, previewImageIndex)
    })
    // snapshotFlow emits each time the last visible index changes, and collectLatest cancels the
    // previous handler when a newer index arrives.
    LaunchedEffect(key1 = gridState, block = {
        snapshotFlow { LastVisibleItemIndex(gridState)() }.collectLatest(LoadMoreOnScroll(scope))

    })
    // Keyed on both values so it runs again when a swipe ends; the tab index is written only once
    // the pager has settled, so the indicator does not follow a page passed mid-swipe.
    LaunchedEffect(
        key1 = pagerState.currentPage,
        key2 = pagerState.isScrollInProgress,
        block = {
            if (!pagerState.isScrollInProgress) {
                ModelDetailViewModel.selectedTabIndex = pagerState.currentPage
            }
        })
    if (isFilterModalShow.value) {
        ModalBottomSheet(onDismissRequest = {
            isFilterModalShow.value = false
        }) {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)) {
                // The panel is handed the shared filter object, which is the one loadMore and
                // refreshCivitaiImage read when building requests.
                CivitaiImageFilterPanel(
                    ModelDetailViewModel.filter,
                    ApplyCivitaiImageFilter(context, scope)
                )
            }
        }
    }
    val isFetchCivitaiDialogShow = remember {
        mutableStateOf(false)
    }
    if (isFetchCivitaiDialogShow.value) {
        CivitaiModelSelectDialog(
            onDismiss = {
                isFetchCivitaiDialogShow.value = false
            },
            onApply = { version ->
                scope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher, and the dialog is closed right away without
                    // waiting for the link and reload to finish.
                    LinkCivitaiModelAndRefresh(context, version, id, scope, previewImageIndex)(this)
                }
                isFetchCivitaiDialogShow.value = false
            },
        )
    }
    // The title prefers the Civitai model name, falls back to the local name, and is empty until
    // the model has loaded.
    Scaffold(topBar = {
        TopAppBar(colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ), title = {
            Text(ModelDetailViewModel.model?.let { it.civitaiModelName ?: it.name } ?: "")
        }, actions = {
            ModelDetailTopBarActions(
                isFilterModalShow = isFilterModalShow,
                isMoreMenuDisplay = isMoreMenuDisplay,
                filterIcon = filterIcon,
                isFetchCivitaiDialogShow = isFetchCivitaiDialogShow,
                scope = scope,
                context = context,
                id = id,
                currentPreviewIndex = previewImageIndex
            )(this)
        })
    }
    ) {
        Box(modifier = Modifier.padding(it)) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The selected tab comes from the view model, not from the pager, so it moves only
                // after the effect above has run.
                TabRow(
                    tabs = {
                        ModelDetailTabs(scope, pagerState)()
                    },
                    selectedTabIndex = ModelDetailViewModel.selectedTabIndex,
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                )
                // The weight lets the pager take the height left over, which keeps DrawBar at the
                // bottom.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    ModelDetailPage(navController, it, gridState, previewImageIndex)
                }
                DrawBar()
            }

        }
    }
}

/**
 * Replaces the image list with the first page of 20 images, and does nothing while isLoading is
 * set.
 */
fun refreshCivitaiImage(scope: CoroutineScope, modelId: Long, modelVersionId: Long) {
    if (ModelDetailViewModel.isLoading) return
    ModelDetailViewModel.page = 1
    scope.launch {
        try {
            ModelDetailViewModel.isLoading = true
            val response = getCivitaiApiClient().getImageList(
                limit = 20,
                modelId = modelId,
                modelVersionId = modelVersionId,
                nsfw = ModelDetailViewModel.filter.nsfw,
                sort = ModelDetailViewModel.filter.sort,
                period = ModelDetailViewModel.filter.period,
                page = ModelDetailViewModel.page,
            )
            // On an unsuccessful response the current list stays as it was; a null body clears it.
            if (response.isSuccessful) {
                ModelDetailViewModel.civitaiImageList = response.body()?.items ?: emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs after a success, a caught exception or a cancellation alike, so the
            // loading flag never stays set.
            ModelDetailViewModel.isLoading = false
        }
    }
}

/**
 * Loads the model and its Civitai data on the IO dispatcher and clears civitaiModelLoading on
 * every path that ends the coroutine normally.
 */
fun refresh(
    scope: CoroutineScope,
    context: Context,
    id: Long,
    previewImageIndex: MutableState<Int>
) {
    // A version that is already loaded means the data is present, so nothing is fetched again.
    if (ModelDetailViewModel.civitaiModelVersion != null) return
    ModelDetailViewModel.civitaiModelLoading = true
    scope.launch(Dispatchers.IO) {
        previewImageIndex.value = 0
        ModelDetailViewModel.model = ModelStore.getByID(context, id)
        if (ModelDetailViewModel.model == null) {
            ModelDetailViewModel.civitaiModelLoading = false
            return@launch
        }
        // The model's civitaiApiId is used as a model version id; a model with none stops here.
        val versionId = ModelDetailViewModel.model!!.civitaiApiId ?: run {
            ModelDetailViewModel.civitaiModelLoading = false
            return@launch
        }
        try {
            val modelVersion =
                getCivitaiApiClient().getModelVersionById(versionId.toString())
            // A failed response has a null body, so the version is then stored as null and the two
            // ids below are null too.
            ModelDetailViewModel.civitaiModelVersion = modelVersion.body()
            val modelId = modelVersion.body()?.modelId
            val modelVersionId = modelVersion.body()?.id
            // Images need both ids, and refreshCivitaiImage launches its own coroutine, so the
            // image request runs alongside the getModelById call below.
            if (modelId != null && modelVersionId != null) {
                refreshCivitaiImage(scope, modelId, modelVersionId)
            }
            if (modelId != null) {
                val model = getCivitaiApiClient().getModelById(modelId)
                ModelDetailViewModel.civitaiModel = model.body()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        ModelDetailViewModel.civitaiModelLoading = false
    }
}

/**
 * Returns only when a load is running and the list is still empty; with images already shown, a
 * load is started even while another runs.
 */
fun loadMore(scope: CoroutineScope) {
    if (ModelDetailViewModel.isLoading && ModelDetailViewModel.civitaiImageList.isEmpty()) return
    scope.launch {
        try {
            // The page after the last one appended is asked for. The counter moves to it only when
            // its images are appended, so a page that fails is asked for again, and of loads started
            // together only the first to answer appends it.
            val page = ModelDetailViewModel.page + 1
            val response = getCivitaiApiClient().getImageList(
                limit = 20,
                modelVersionId = ModelDetailViewModel.civitaiModelVersion?.id,
                modelId = ModelDetailViewModel.civitaiModelVersion?.modelId,
                nsfw = ModelDetailViewModel.filter.nsfw,
                sort = ModelDetailViewModel.filter.sort,
                period = ModelDetailViewModel.filter.period,
                page = page
            )
            // Example: with page 3, page 4 is requested and kept only if page is still 3 on
            // return; a refreshCivitaiImage run in between sets it to 1, so the stale page is
            // dropped.
            if (response.isSuccessful && ModelDetailViewModel.page == page - 1) {
                ModelDetailViewModel.page = page
                // A null body appends nothing but still moves the counter to the new page.
                ModelDetailViewModel.civitaiImageList =
                    ModelDetailViewModel.civitaiImageList + (response.body()?.items ?: emptyList())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
