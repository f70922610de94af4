/*
 * Shows a dialog that lets the user pick a YAML prompt-library file, flattens it into a list of
 * prompt entries, and then writes every entry into PromptStore while showing a progress bar. The
 * file-picker callback parses the file on the IO dispatcher and fills scanResultList. The import
 * button calls importResult, which walks that list and updates importProgress for each item.
 * isReading and importProgress together disable the buttons and block outside dismissal while a
 * read or an import is running. When the import finishes, onDismiss runs before onCompleted.
 */
package com.mimenia.diffusion.composables

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlList
import com.charleskorn.kaml.YamlMap
import com.charleskorn.kaml.YamlScalar
import com.charleskorn.kaml.yamlMap
import com.charleskorn.kaml.yamlScalar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun PromptLibraryImportDialog(onDismiss: () -> Unit, onCompleted: () -> Unit = {}) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Null means no file has been parsed successfully, or a new read has just started. An empty
    // list means the file parsed but yielded no usable entries.
    val scanResultList = remember { mutableStateOf<List<ScanResult>?>(null) }
    val isReading = remember { mutableStateOf(false) }
    // Non-null only while importResult is running, so it doubles as the busy flag for the import.
    val importProgress = remember { mutableStateOf<ImportProgress?>(null) }
    val filePickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                coroutineScope.launch(Dispatchers.IO) {
                    try {
                        isReading.value = true
                        // Cleared first so the previous file's results are hidden and cannot be
                        // imported while the new file is read.
                        scanResultList.value = null
                        val result = mutableListOf<ScanResult>()
                        val inputStream = context.contentResolver.openInputStream(it)
                        // If the resolver returns no stream, nothing is set: the result stays null
                        // and finally resets isReading.
                        if (inputStream != null) inputStream.use {
                            val yamlNode = Yaml.default.parseToYamlNode(inputStream)
                            // Expected shape: a top-level map whose "content" list holds
                            // categories. Each category is a map with "name", an optional
                            // "template_slot", and a "content" map from prompt key to a map with
                            // "name". For example, category "Style" with content {oil: {name: "oil
                            // painting"}} yields ScanResult("Style", "oil", "oil painting",
                            // template).
                            val promptLib = yamlNode.yamlMap.get<YamlList>("content")
                            // Without a top-level "content" list, the result stays null and the
                            // import section never appears.
                            promptLib?.let {
                                // A category with no "name" scalar is skipped whole.
                                it.items.forEach { categoryNode ->
                                    val categoryName =
                                        categoryNode.yamlMap.get<YamlScalar>("name")?.content
                                            ?: return@forEach
                                    // This value is optional; when it is missing, null is passed
                                    // through to every entry of the category.
                                    val template =
                                        categoryNode.yamlMap.get<YamlScalar>("template_slot")?.content
                                    // A category with no "content" map is skipped.
                                    val promptMap =
                                        categoryNode.yamlMap.get<YamlMap>("content") ?: return@forEach
                                    promptMap.entries.forEach { (key, value) ->
                                        val promptName = key.yamlScalar.content
                                        // Entries whose map has no "name" scalar are dropped.
                                        // kaml's yamlMap accessor throws when a value is not a
                                        // map, which ends the whole parse in the catch below.
                                        val promptValue =
                                            value.yamlMap.get<YamlScalar>("name")?.content
                                        if (promptValue != null) {
                                            val scanResult = ScanResult(
                                                categoryName,
                                                promptName,
                                                promptValue,
                                                template
                                            )
                                            result.add(scanResult)
                                        }
                                    }

                                }
                                scanResultList.value = result
                            }
                        }
                    } catch (e: Exception) {
                        // On a parse error the result stays null, so the dialog shows no import
                        // section, and the error is shown as a toast.
                        e.printStackTrace()
                        // The error display is moved onto the main dispatcher because this
                        // coroutine runs on IO.
                        coroutineScope.launch(Dispatchers.Main) { showFilePickerError(context, e) }
                    } finally {
                        // Runs after success, failure or a null stream, so the pick button is
                        // always enabled again.
                        isReading.value = false
                    }
                }
            }
        }

    // Does nothing until a scan result exists. Entries are written one at a time, in file order,
    // on the IO dispatcher.
    fun importResult() {
        scanResultList.value?.let { result ->
            coroutineScope.launch(Dispatchers.IO) {
                // Progress is set before the loop so that even an empty list briefly shows the
                // busy state. A blank placeholder entry stands in when there is no first item.
                importProgress.value = ImportProgress(
                    result.size,
                    0,
                    if (result.isNotEmpty()) result[0] else ScanResult("", "", "")
                )
                // Here current is the zero-based index of the entry being written. With 4 entries
                // the bar shows 0, 1, 2 and 3 of 4, and it is cleared before it reaches 4 of 4.
                result.forEachIndexed { index, item ->
                    importProgress.value = ImportProgress(
                        result.size,
                        index,
                        item
                    )
                    // Each entry is stored in its own call, stamped with the current wall-clock
                    // time.
                    PromptStore.newPromptByName(
                        context,
                        SavePrompt(
                            0,
                            item.name,
                            item.translation,
                            System.currentTimeMillis(),
                            0,
                            item.category,
                            item.template_slot
                        )
                    )
                }
                // Clearing progress re-enables the buttons. Both callbacks below are invoked from
                // this IO coroutine, not from the main thread.
                importProgress.value = null
                onDismiss()
                onCompleted()
            }
        }
    }

    // Tapping outside the dialog or pressing back is ignored while a file is being read or
    // imported.
    AlertDialog(
        onDismissRequest = { if (!isReading.value && importProgress.value==null) onDismiss() },
        confirmButton = {},
        title = { Text(stringResource(R.string.import_prompt_library_dialog_title)) },
        text = {

            Column(modifier = Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
                .fillMaxSize()) {
                // The pick button is enabled only when neither a read nor an import is in
                // progress.
                val enableImportBtn = !isReading.value && importProgress.value==null
                // Button to pick a file
                Button(onClick = { filePickerLauncher.launch("*/*") }, modifier = Modifier
                    .fillMaxWidth(), enabled = enableImportBtn) {
                    if (isReading.value) Text(stringResource(R.string.reading)) else Text(stringResource(R.string.pickup_a_library_file))
                }

                Spacer(modifier = Modifier.height(16.dp))
                val scanResult = scanResultList.value
                // The count and the import button appear only after a successful parse, even if
                // zero prompts were found.
                scanResult?.let {
                    Divider()
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(stringResource(R.string.total_prompts, it.size.toString()))
                    Spacer(modifier = Modifier.height(8.dp))
                    // The button is disabled during an import. It cannot be pressed during a read
                    // because the section is hidden then.
                    Button(
                        onClick = {
                            importResult()
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = importProgress.value==null
                    ) {
                        Text(stringResource(R.string.import_all))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    val currentProgress = importProgress.value
                    currentProgress?.let {
                        Text(currentProgress.currentScanResult.name)
                        Text(stringResource(R.string.importing,currentProgress.current.toString(),currentProgress.total.toString()))
                        Spacer(modifier = Modifier.height(4.dp))
                        // The zero-total guard avoids dividing by zero: an empty list gives 0/1 =
                        // 0. With 4 entries at index 2, the bar shows 2/4 = 0.5.
                        LinearProgressIndicator(
                            progress = currentProgress.current.toFloat() / if (currentProgress.total==0) 1 else currentProgress.total,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    )
}
