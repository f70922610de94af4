package com.mimenia.diffusion.ui.screens.prompt

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Finds saved prompts by their text or translation; each opens or is added like in a category. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptSearchScreen(navController: NavController) {
    val context = LocalContext.current
    val searchText = rememberSaveable { mutableStateOf("") }
    val promptList = remember { mutableStateOf<List<SavePrompt>>(listOf()) }
    val contextPrompt = remember { mutableStateOf<SavePrompt?>(null) }
    LaunchedEffect(searchText.value) {
        val text = searchText.value.trim()
        promptList.value = if (text.isEmpty()) listOf() else withContext(Dispatchers.IO) { PromptStore.searchPrompt(context, text) }
    }
    contextPrompt.value?.let { prompt ->
        PromptActionBottomSheet(
            prompt = prompt,
            onDismissRequest = { contextPrompt.value = null },
            onAddToPrompt = { DrawViewModel.addInputPrompt(prompt.text) },
            onAddToNegativePrompt = { DrawViewModel.addInputNegativePrompt(prompt.text) }
        )
    }
    Scaffold(topBar = {
        TopAppBar(title = {
            TextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                placeholder = { Text(stringResource(R.string.enter_text)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ))
    }) {
        Column(modifier = Modifier.fillMaxSize().padding(it)) {
            LazyColumn(modifier = Modifier.weight(1f)) {
                val list = promptList.value
                items(count = list.size, key = { index -> promptKey(list[index]) }) { index ->
                    PromptListItem(promptList = list, contextPrompt = contextPrompt, navController = navController, index = index)
                }
            }
            DrawBar()
        }
    }
}
