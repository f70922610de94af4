/*
 * Lists LoRAs by asking the server for its LoRA names and then the prompt store for the matching
 * library rows, once when the screen enters composition. The result lives in remembered state, so
 * it is fetched again each time the screen is composed afresh. A failure leaves the list empty and
 * only prints the stack trace. Opening a row clears the shared detail state first and then
 * navigates with the row's id in the route.
 */
package com.mimenia.diffusion.ui.screens.lora.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.fetchLoraFromApi
import com.mimenia.diffusion.ui.screens.lora.detail.LoraDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The server's LoRAs with their library rows (preview, title); a tap opens the LoRA's detail. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoraListScreen(navController: NavController) {
    val context = LocalContext.current
    val loraList = remember { mutableStateOf(listOf<LoraPrompt>()) }
    // Keyed on Unit, so the load runs once per entry into composition and not on recomposition.
    LaunchedEffect(Unit) {
        try {
            // Both the network call and the store query run on the IO dispatcher; the result is
            // assigned back on the effect's own context after withContext returns.
            loraList.value = withContext(Dispatchers.IO) {
                PromptStore.getLoraPrompts(context, fetchLoraFromApi().map { it.name })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.lora_list_screen_title)) }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary,
        ))
    }) {
        Column(modifier = Modifier.fillMaxSize().padding(it)) {
            // weight(1f) gives the list the space left above the DrawBar.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Rows are keyed by library id, so they keep their identity when the list is
                // replaced.
                items(loraList.value, key = { lora -> lora.loraPromptId }) { lora ->
                    ListItem(
                        leadingContent = { AsyncImage(model = lora.previewPath, contentDescription = null, modifier = Modifier.size(56.dp)) },
                        headlineContent = { Text(lora.title ?: lora.name) },
                        supportingContent = lora.title?.let { { Text(lora.name) } },
                        modifier = Modifier.clickable {
                            // asNew runs before navigating, so the detail does not show the
                            // previously opened LoRA while the new one loads.
                            LoraDetailViewModel.asNew()
                            navController.navigate(Screens.LoraPromptDetail.route.replace("{id}", lora.loraPromptId.toString()))
                        }
                    )
                }
            }
            DrawBar()
        }
    }
}
