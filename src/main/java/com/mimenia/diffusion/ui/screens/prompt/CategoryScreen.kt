/*
 * Shows the saved prompts of one category in a scrolling list and lets the user add a chosen
 * prompt's text to the drawing prompt or negative prompt. The category name is kept in
 * CategoryScreenViewModel, and the prompts are fetched from PromptStore on an IO thread into
 * Compose state. A non-null contextPrompt opens an action sheet whose actions append text through
 * DrawViewModel. The same list content is drawn either bare for a second display or inside a
 * Scaffold with an optional top bar and a DrawBar.
 */
package com.mimenia.diffusion.ui.screens.prompt

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The isSecondDisplay flag picks the layout: true shows only the list, false adds a top app bar
 * and DrawBar, and null skips the top bar but still shows DrawBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptCategoryScreen(
    navController: NavController,
    promptName: String,
    isSecondDisplay: Boolean? = false
) {
    // Starts empty, so the first frames show no rows until the IO load writes the fetched list.
    val promptList = remember {
        mutableStateOf<List<SavePrompt>>(listOf())
    }
    val context = LocalContext.current
    val isPromptCartOpen = remember {
        mutableStateOf(false)
    }
    // Holds the prompt whose action sheet is open; null means no sheet is shown.
    val contextPrompt = remember {
        mutableStateOf<SavePrompt?>(null)
    }
    // Reruns when promptName changes, cancelling the previous load; the list is loaded off the main
    // thread and written back into state, which triggers recomposition.
    LaunchedEffect(promptName, block = {
        if (promptName != "") {
            // An empty promptName leaves the stored category unchanged, so the screen reloads
            // whichever category was last set on the shared CategoryScreenViewModel.
            CategoryScreenViewModel.categoryName = promptName
        }
        promptList.value = withContext(Dispatchers.IO) {
            // Reads the stored name rather than promptName, so the empty-name case still queries a
            // real category.
            PromptStore.getPromptByCategory(context, CategoryScreenViewModel.categoryName)
        }
    })

    // prompt cart modal
    PromptCartModal(isPromptCartOpen.value) {
        isPromptCartOpen.value = false
    }
    // Only dismissal clears contextPrompt; the two add actions append text through DrawViewModel
    // without closing the sheet themselves.
    contextPrompt.value?.let { prompt ->
        PromptActionBottomSheet(
            prompt = prompt,
            onDismissRequest = { contextPrompt.value = null },
            onAddToPrompt = { DrawViewModel.addInputPrompt(prompt.text) },
            onAddToNegativePrompt = { DrawViewModel.addInputNegativePrompt(prompt.text) }
        )
    }

    if (isSecondDisplay == true) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weight makes the list take all height left in the Column.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    PromptCategoryScreenContent(
                        promptList = promptList,
                        contextPrompt = contextPrompt,
                        navController = navController
                    )
                }
            }
        }
        // Returning here skips the Scaffold, so the second-display layout never gets a top bar or
        // DrawBar.
        return
    }

    Scaffold(
        topBar = {
            if (isSecondDisplay == false) {
                TopAppBar(
                    title = {
                        PromptCategoryTitle(promptName = promptName)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer,
                        titleContentColor = MaterialTheme.colorScheme.primary,
                    )
                )
            }
        },
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The weight gives the list the remaining space after DrawBar is measured,
                    // which keeps the bar pinned under the list.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        PromptCategoryScreenContent(
                            promptList = promptList,
                            contextPrompt = contextPrompt,
                            navController = navController
                        )
                    }
                    if (isSecondDisplay != true) {
                        DrawBar()
                    }
                }
            }
        }
    )
}

@Composable
private fun PromptCategoryScreenContent(
    promptList: MutableState<List<SavePrompt>>,
    contextPrompt: MutableState<SavePrompt?>,
    navController: NavController
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Captures one snapshot of the list, so the key and item lambdas index the same list even
        // if the state is replaced during a reload.
        val list = promptList.value
        // LazyColumn needs unique keys, so promptKey must differ for every prompt in a category;
        // stable keys let rows keep their identity when the list reloads.
        items(
            count = list.size,
            key = { index ->
                promptKey(list[index])
            },
        ) { index ->
            PromptListItem(
                promptList = list,
                contextPrompt = contextPrompt,
                navController = navController,
                index = index
            )
        }
    }
}
