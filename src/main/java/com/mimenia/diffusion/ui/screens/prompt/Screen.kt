/*
 * Shows the stored prompt categories as a list and lets the user open one, with a search action
 * and an import dialog in the top bar. refreshSearch loads the categories from PromptStore on the
 * IO dispatcher into itemList. It runs once when the screen enters composition and again after an
 * import completes. On wide windows a tap stores the category in currentSelectCategoryName and
 * PromptCategoryScreen shows it beside the list. On narrow windows the tap navigates to a category
 * route instead.
 */
package com.mimenia.diffusion.ui.screens.prompt

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.IsWideWindow
import com.mimenia.diffusion.composables.PromptLibraryImportDialog
import com.mimenia.diffusion.store.prompt.PromptStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptScreen(navController: NavController) {
    // Plain remember, so the list is lost on configuration change and reloaded by the
    // LaunchedEffect below.
    val itemList = remember { mutableStateOf(listOf<String>()) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Saveable, so the selected category survives recreation; refreshSearch only fills it when it
    // is null, which keeps a restored choice.
    val currentSelectCategoryName = rememberSaveable { mutableStateOf<String?>(null) }
    val isShowImportDialog = remember { mutableStateOf(false) }
    val downloadIcon = ImageVector.vectorResource(R.drawable.ic_download)
    // A Unit key runs the load once per entry into composition, not on every recomposition.
    LaunchedEffect(key1 = Unit, block = {
        refreshSearch(scope, context, itemList, currentSelectCategoryName)
    })
    val isWide = IsWideWindow()
    if (isShowImportDialog.value) {
        // Keyed on the state object, so the same dismiss lambda is reused across recompositions
        // while the dialog is open.
        val onDismiss = remember(isShowImportDialog) {
            { isShowImportDialog.value = false }
        }
        // Reloading after an import makes newly imported categories appear in the list.
        PromptLibraryImportDialog(onDismiss, onCompleted = {
            scope.launch(Dispatchers.IO) {
                refreshSearch(scope, context, itemList, currentSelectCategoryName)
            }
        })
    }
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = "Prompt") }, actions = {
                IconButton(onClick = { navController.navigate(Screens.PromptSearch.route) }) {
                    Icon(Icons.Default.Search, contentDescription = "search")
                }
                IconButton(onClick = { isShowImportDialog.value = true }) {
                    Icon(downloadIcon, contentDescription = null)
                }
            }, colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                titleContentColor = MaterialTheme.colorScheme.primary,
            ))
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives the row all the column height left after DrawBar.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With no detail pane this weight is the row's only one, so the list takes the
                    // full width; with the pane (weight 2f) the list gets one third.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        LazyColumn {
                            items(itemList.value) { categoryName ->
                                ListItem(
                                    headlineContent = { Text(text = categoryName) },
                                    modifier = Modifier.clickable {
                                        // Wide windows show the category beside the list
                                        if (isWide) {
                                            currentSelectCategoryName.value = categoryName
                                        } else {
                                            // The category name goes into the route encoded.
                                            navController.navigate("promptCategory/${Uri.encode(categoryName)}")
                                        }
                                    }
                                )
                            }
                        }
                    }
                    if (isWide) {
                        // Nothing is drawn beside the list until a category is selected, for
                        // example when the store returned no categories.
                        currentSelectCategoryName.value?.let { selectedCategoryName ->
                            Box(modifier = Modifier
                                .weight(2f), contentAlignment = Alignment.TopStart) {
                                PromptCategoryScreen(navController, selectedCategoryName, isWide)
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
 * Only updates the shared states given to it, so the screen redraws when the load finishes.
 */
private fun refreshSearch(
    scope: CoroutineScope,
    context: Context,
    itemList: MutableState<List<String>>,
    currentSelectCategoryName: MutableState<String?>
) {
    // Runs the store read off the main thread inside the caller's scope, so it is cancelled when
    // the screen leaves composition.
    scope.launch(Dispatchers.IO) {
        itemList.value = PromptStore.getAllCategory(context)
        // Picks a default only when nothing is selected. With categories ["a","b"] and no
        // selection it becomes "a"; a restored "b" stays "b"; an empty list leaves it null.
        if (currentSelectCategoryName.value == null) {
            currentSelectCategoryName.value = itemList.value.firstOrNull()
        }
    }
}
