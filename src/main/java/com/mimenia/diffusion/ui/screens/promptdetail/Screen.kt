package com.mimenia.diffusion.ui.screens.promptdetail

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One saved prompt with its translation, category and template slot, to add to the draw tab's prompts. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromptDetailScreen(id: Long) {
    val context = LocalContext.current
    val prompt = remember { mutableStateOf<SavePrompt?>(null) }
    LaunchedEffect(id) {
        prompt.value = withContext(Dispatchers.IO) { PromptStore.getPromptById(context, id) }
    }
    fun added() = Toast.makeText(context, context.getString(R.string.added), Toast.LENGTH_SHORT).show()
    Scaffold(topBar = {
        TopAppBar(title = { Text(prompt.value?.text ?: "") }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ))
    }) {
        Column(modifier = Modifier.fillMaxSize().padding(it)) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                prompt.value?.let { savedPrompt ->
                    Column {
                        ListItem(headlineContent = { Text(savedPrompt.text) }, supportingContent = savedPrompt.nameCn?.let { { Text(it) } })
                        savedPrompt.category?.let { category ->
                            ListItem(overlineContent = { Text(stringResource(R.string.template_category)) }, headlineContent = { Text(category) })
                        }
                        savedPrompt.templateSlot?.let { slot ->
                            ListItem(overlineContent = { Text(stringResource(R.string.template_slot)) }, headlineContent = { Text(slot) })
                        }
                        Row(modifier = Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = { DrawViewModel.addInputPrompt(savedPrompt.text); added() }) {
                                Text(stringResource(R.string.add_to_prompt))
                            }
                            Button(onClick = { DrawViewModel.addInputNegativePrompt(savedPrompt.text); added() }) {
                                Text(stringResource(R.string.add_to_negative_prompt))
                            }
                        }
                    }
                }
            }
            DrawBar()
        }
    }
}
