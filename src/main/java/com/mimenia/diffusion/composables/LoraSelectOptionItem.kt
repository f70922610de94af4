package com.mimenia.diffusion.composables

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.prompt.LoraPrompt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The LoRAs of the prompt with their weights; a tap opens the LoRA select dialog. */
@Composable
fun LoraSelectOptionItem(
    key: String,
    value: List<LoraPrompt>,
    options: List<Lora>,
    onValueChange: (List<LoraPrompt>) -> Unit,
) {
    var dialogOpen by remember { mutableStateOf(false) }
    OptionDisplay(fullWidth = true, label = key, value = value.joinToString(", ") { "${it.name}:${it.weight}" }) {
        dialogOpen = true
    }
    if (dialogOpen) {
        LoraSelectDialog(key, options, value, onDismiss = { dialogOpen = false }) {
            onValueChange(it)
            dialogOpen = false
        }
    }
}

/**
 * The selected LoRAs (a tap selects one for its weight slider, the cross removes it) above a
 * search over the server's LoRAs not selected yet; a tap on a result adds it.
 */
@Composable
private fun LoraSelectDialog(
    title: String,
    loraList: List<Lora>,
    value: List<LoraPrompt>,
    onDismiss: () -> Unit,
    onConfirm: (List<LoraPrompt>) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val selectedLoraList = remember { mutableStateOf(value) }
    val inputLoraText = remember { mutableStateOf("") }
    val searchResults = remember { mutableStateOf(listOf<Lora>()) }
    val currentSelectLoraIndex = remember { mutableStateOf(-1) }
    LaunchedEffect(Unit) {
        civitaiModelSelectDialogRefreshSearchResult(loraList, inputLoraText, selectedLoraList, searchResults)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = { onConfirm(selectedLoraList.value) }) { Text(stringResource(R.string.confirm)) } },
        dismissButton = { Button(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(title) },
        text = {
            Column {
                LazyColumn(
                    Modifier.heightIn(max = 240.dp),
                    content = CivitaiModelSelectDialogLoraList(selectedLoraList, currentSelectLoraIndex, loraList, inputLoraText, searchResults)
                )
                val index = currentSelectLoraIndex.value
                selectedLoraList.value.getOrNull(index)?.let { lora ->
                    SliderOptionItem(lora.name, lora.weight, 0f..1f, step = 0.01f, onValueChange = { weight ->
                        selectedLoraList.value = selectedLoraList.value.toMutableList().also { it[index] = lora.copy(weight = weight) }
                    })
                }
                OutlinedTextField(
                    value = inputLoraText.value,
                    onValueChange = CivitaiModelSelectDialogSearchChange(inputLoraText, loraList, selectedLoraList, searchResults),
                    modifier = Modifier.fillMaxWidth(),
                )
                LazyColumn(Modifier.heightIn(max = 240.dp)) {
                    items(searchResults.value.size) {
                        val lora = searchResults.value[it]
                        ListItem(
                            headlineContent = { Text(lora.name) },
                            modifier = Modifier.clickable(
                                onClick = CivitaiModelSelectDialogAddLora(lora, scope, context, selectedLoraList, loraList, inputLoraText, searchResults)
                            ),
                        )
                    }
                }
            }
        }
    )
}

/** The server's LoRAs whose name contains the search text, less those already selected. */
internal fun civitaiModelSelectDialogRefreshSearchResult(
    loraList: List<Lora>,
    inputLoraText: MutableState<String>,
    selectedLoraList: MutableState<List<LoraPrompt>>,
    searchResults: MutableState<List<Lora>>,
) {
    searchResults.value = loraList.filter { lora ->
        lora.name.contains(inputLoraText.value, ignoreCase = true) && selectedLoraList.value.none { it.name == lora.name }
    }
}

/** Adds the LoRA as its library entry, or as a new one with weight 1, and clears the search. */
internal fun civitaiModelSelectDialogOnAddLora(
    scope: CoroutineScope,
    context: Context,
    selectedLoraList: MutableState<List<LoraPrompt>>,
    loraList: List<Lora>,
    inputLoraText: MutableState<String>,
    searchResults: MutableState<List<Lora>>,
    lora: Lora,
) {
    scope.launch {
        val prompt = withContext(Dispatchers.IO) {
            AppDatabase.getInstance(context).promptDao().getLoraPromptByName(lora.name)
        } ?: LoraPrompt(null, name = lora.name, weight = 1f, previewPath = null, hash = null, civitaiId = null, lockPreview = false)
        selectedLoraList.value += prompt
        inputLoraText.value = ""
        civitaiModelSelectDialogRefreshSearchResult(loraList, inputLoraText, selectedLoraList, searchResults)
    }
}

internal fun civitaiModelSelectDialogSelectLora(index: Int, currentSelectLoraIndex: MutableState<Int>) {
    currentSelectLoraIndex.value = index
}

@Composable
internal fun civitaiModelSelectDialogHeadline(prompt: LoraPrompt) {
    Text("${prompt.name}:${prompt.weight}")
}

@Composable
internal fun civitaiModelSelectDialogLeading(prompt: LoraPrompt) {
    AsyncImage(model = prompt.previewPath, contentDescription = null, modifier = Modifier.size(48.dp))
}

/** Removes the row; the selection moves with the rows after it, and the LoRA is searchable again. */
internal fun civitaiModelSelectDialogTrailingIconClick(
    index: Int,
    currentSelectLoraIndex: MutableState<Int>,
    selectedLoraList: MutableState<List<LoraPrompt>>,
    prompt: LoraPrompt,
    loraList: List<Lora>,
    inputLoraText: MutableState<String>,
    searchResults: MutableState<List<Lora>>,
) {
    selectedLoraList.value -= prompt
    currentSelectLoraIndex.value = when {
        currentSelectLoraIndex.value == index -> -1
        currentSelectLoraIndex.value > index -> currentSelectLoraIndex.value - 1
        else -> currentSelectLoraIndex.value
    }
    civitaiModelSelectDialogRefreshSearchResult(loraList, inputLoraText, selectedLoraList, searchResults)
}
