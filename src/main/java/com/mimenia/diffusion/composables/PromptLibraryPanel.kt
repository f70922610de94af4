/*
 * Loads the prompt categories once on the IO dispatcher, and draws category chips above the
 * prompts of the selected category. The prompt list is reloaded whenever the selected category
 * changes. switchCategory sets the category and clears both lists, and the keyed effect then fills
 * them. A tap on a prompt chip is handed to onPromptItemClick.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.store.prompt.PromptStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The prompt library by category: a category chip shows its prompts, a tap on one hands it over. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PromptLibraryPanel(onPromptItemClick: (Prompt) -> Unit) {
    val context = LocalContext.current
    val categories = remember { mutableStateOf(listOf<String>()) }
    val selectedCategory = remember { mutableStateOf("") }
    val promptList = remember { mutableStateOf(listOf<Prompt>()) }
    val displayPromptList = remember { mutableStateOf(listOf<Prompt>()) }
    LaunchedEffect(Unit) {
        // Runs once each time the panel enters composition, with the store read moved off the main
        // thread.
        categories.value = withContext(Dispatchers.IO) { PromptStore.getAllCategory(context) }
    }
    // Keyed on the category, so a new selection cancels a load still running for the previous
    // category and starts a new one.
    LaunchedEffect(selectedCategory.value) {
        // The initial empty string means no category is selected yet, so nothing is loaded.
        if (selectedCategory.value.isEmpty()) return@LaunchedEffect
        promptList.value = withContext(Dispatchers.IO) {
            // Each stored prompt becomes a Prompt with its text, 0 and its nameCn, or an empty
            // string when nameCn is null.
            PromptStore.getPromptByCategory(context, selectedCategory.value).map { Prompt(it.text, 0, it.nameCn ?: "") }
        }
        // The chips draw displayPromptList, and it is set only after promptList is filled.
        displayPromptList.value = promptList.value
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            categories.value.forEach {
                FilterChip(
                    selected = it == selectedCategory.value,
                    onClick = SwitchCategoryAction(it, selectedCategory, promptList, displayPromptList),
                    label = { Text(it) },
                )
            }
        }
        HorizontalDivider()
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            displayPromptList.value.forEach { PromptChip(it, onClickPrompt = onPromptItemClick) }
        }
    }
}

/** Selects the category and empties the lists until its prompts are loaded. */
internal fun switchCategory(
    selectedCategory: MutableState<String>,
    promptList: MutableState<List<Prompt>>,
    displayPromptList: MutableState<List<Prompt>>,
    category: String,
) {
    // Clearing both lists here makes the old category's prompts disappear at once, instead of
    // staying until the new load finishes.
    selectedCategory.value = category
    promptList.value = emptyList()
    displayPromptList.value = emptyList()
}
