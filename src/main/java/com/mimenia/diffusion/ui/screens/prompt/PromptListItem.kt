package com.mimenia.diffusion.ui.screens.prompt

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.store.prompt.SavePrompt

/** A prompt's library id, unique within any list of prompts. */
fun promptKey(prompt: SavePrompt): Any = prompt.promptId

@Composable
fun PromptCategoryTitle(promptName: String) {
    Text(text = promptName)
}

/** A prompt with its translation: a tap opens its detail, a long press its actions (contextPrompt). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PromptListItem(
    promptList: List<SavePrompt>,
    contextPrompt: MutableState<SavePrompt?>,
    navController: NavController,
    index: Int
) {
    val prompt = promptList[index]
    ListItem(
        headlineContent = { Text(prompt.text) },
        supportingContent = prompt.nameCn?.let { { Text(it) } },
        modifier = Modifier.combinedClickable(
            onClick = { navController.navigate(Screens.PromptDetail.route.replace("{promptId}", prompt.promptId.toString())) },
            onLongClick = { contextPrompt.value = prompt },
        )
    )
}
