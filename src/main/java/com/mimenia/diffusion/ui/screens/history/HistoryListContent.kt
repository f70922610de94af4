/*
 * Shows saved generation history as a scrolling list. The list loads once from HistoryStore on an
 * IO thread, then each entry renders as a row of image thumbnails above its prompt text.
 * HistoryListView holds the list in a MutableState. HistoryListContent reads that state whenever
 * the LazyColumn builds its items, so assigning the loaded list recomposes the rows. Tapping a row
 * navigates to the detail route for that entry's id.
 */
package com.mimenia.diffusion.ui.screens.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.SaveHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Serves as the LazyColumn content lambda, keeping the state holder rather than a copied list so
 * each invocation sees the current value.
 */
private class HistoryListContent(
    private val historyList: MutableState<List<SaveHistory>>,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.items(
            count = historyList.value.size,
            key = { historyList.value[it].id },
        ) {
            HistoryListItem(historyList.value[it], navController)
        }
    }
}

/** All saved generations, newest first; a tap opens one in the history detail. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryListView(navController: NavController) {
    val context = LocalContext.current
    // Starts empty, so no rows appear until the IO load assigns the stored entries.
    val historyList = remember { mutableStateOf(listOf<SaveHistory>()) }
    // The Unit key runs the load once when this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        historyList.value = withContext(Dispatchers.IO) { HistoryStore.getAllHistory(context) }
    }
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.screen_history_list_title)) }) }
    ) { paddingValues ->
        Column(Modifier.padding(paddingValues).fillMaxSize()) {
            // weight(1f) gives the list only the height left over, so DrawBar stays visible below
            // it.
            LazyColumn(Modifier.weight(1f), content = HistoryListContent(historyList, navController))
            DrawBar()
        }
    }
}

@Composable
private fun HistoryListItem(history: SaveHistory, navController: NavController) {
    // The click replaces the "{id}" placeholder in the detail route template, so entry 42
    // navigates with "42" in its place.
    Column(
        Modifier
            .fillMaxWidth()
            .clickable { navController.navigate(Screens.HistoryDetail.route.replace("{id}", history.id.toString())) }
            .padding(16.dp)
    ) {
        LazyRow {
            items(history.imagePaths) {
                AsyncImage(model = it.path, contentDescription = null, modifier = Modifier.padding(4.dp).size(80.dp))
            }
        }
        // joinToString uses its default ", " separator between prompt parts, and the text is cut
        // off after two lines.
        Text(history.prompt.joinToString { it.promptText }, maxLines = 2)
    }
    HorizontalDivider()
}
