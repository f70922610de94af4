/*
 * Lets the user load an exported history JSON, choose which of its base parameters and per-slot
 * ControlNet settings to take over, and write them into DrawViewModel. The dialog keeps five
 * pieces of remembered state: the reading flag, the parsed history, the LoRA list, the ticked base
 * keys and the ticked (slot index, key) pairs. Reading a file resets both selections. The rows are
 * built from index-aligned lists of keys, values and click handlers. applyImport reads the same
 * state and copies only the ticked fields.
 */
package com.mimenia.diffusion.composables

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.store.export.ExportHistory
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the first eight keys by declaration order as the base parameters. The values and clicks
 * lists in the dialog must follow this same order.
 */
private val baseParamKeys = ImportOptionKeys.entries.take(8)
/**
 * Every key after the eighth is a per-slot key. slotClicks and slotValues are indexed by position
 * in this list, so all three must keep the same order and length.
 */
private val controlSlotKeys = ImportOptionKeys.entries.drop(8)
/**
 * Each entry is called with a slot index and the shared slot selection to build that row's toggle,
 * in the order of controlSlotKeys.
 */
private val slotClicks = listOf(
    ::ControlNetSlotEnableClick, ::ControlNetSlotModelClick, ::ControlNetSlotPreprocessorClick, ::ControlNetSlotWeightClick,
    ::ControlNetSlotGuidanceStartClick, ::ControlNetSlotGuidanceEndClick, ::ControlNetSlotControlModeClick,
    ::ControlNetSlotControlTypeClick, ::ControlNetSlotResizeModeClick, ::ControlNetSlotProcessorResClick,
    ::ControlNetSlotThresholdAClick, ::ControlNetSlotThresholdBClick, ::HistoryControlNetSlotInputImageClick,
)

/**
 * Imports parameters from an exported history file: pick the file, tick the base parameters and
 * the ControlNet slot options to take over, and apply them to the draw parameters.
 */
@Composable
fun HistoryImportDialog(onDismissRequest: () -> Unit) {
    val context = LocalContext.current
    // File reading runs in this scope, so it is cancelled if the dialog leaves composition. The
    // same scope is also handed to the apply action.
    val scope = rememberCoroutineScope()
    // True while a file is being parsed; it disables the pick button so that a second read cannot
    // start meanwhile.
    val isReadingState = remember { mutableStateOf(false) }
    val exportHistory = remember { mutableStateOf<ExportHistory?>(null) }
    // A separate copy of the history's LoRA prompts. applyImport takes LoRA entries from here, not
    // from history.loraPrompt.
    val importLoraPrompt = remember { mutableStateOf(listOf<ImportLoraPrompt>()) }
    val selectedOption = remember { mutableStateOf(listOf<ImportOptionKeys>()) }
    // Slot selections are (slot index, key) pairs, so the same key can be ticked for one slot and
    // left off for another.
    val selectedSlotOption = remember { mutableStateOf(listOf<Pair<Int, ImportOptionKeys>>()) }
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri ?: return@rememberLauncherForActivityResult
        scope.launch {
            isReadingState.value = true
            try {
                // Reading and parsing run off the main thread. A missing stream, unreadable text
                // or bad JSON throws into the catch below and leaves the earlier history
                // untouched.
                val history = withContext(Dispatchers.IO) {
                    ExportHistory.fromJson(context.contentResolver.openInputStream(uri)!!.reader().use { it.readText() })
                }
                exportHistory.value = history
                importLoraPrompt.value = history.loraPrompt.map { ImportLoraPrompt(it) }
                // Both selections are cleared so that no ticks carry over from a previously loaded
                // file.
                selectedOption.value = listOf()
                selectedSlotOption.value = listOf()
            } catch (e: Exception) {
                showFilePickerError(context, e)
            } finally {
                // Re-enables the picker whether parsing worked or failed.
                isReadingState.value = false
            }
        }
    }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            Button(
                onClick = ApplyImportAction(scope, onDismissRequest, selectedOption, exportHistory, importLoraPrompt, selectedSlotOption),
                enabled = exportHistory.value != null,
            ) { Text(stringResource(R.string.apply)) }
        },
        dismissButton = { Button(onClick = onDismissRequest) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.import_history)) },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Button(onClick = PickFileAction(filePickerLauncher), enabled = !isReadingState.value, modifier = Modifier.fillMaxWidth()) {
                    ImportButtonLabel(isReadingState)
                }
                // Until a file is loaded only the pick button shows; the rest of the column stops
                // here.
                val history = exportHistory.value ?: return@Column
                Row {
                    IconButton(onClick = SelectAllAction(baseParamKeys, selectedOption, controlSlotKeys, exportHistory, selectedSlotOption)) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_select_all), stringResource(R.string.select_all))
                    }
                    IconButton(onClick = UnselectAllAction(selectedOption, baseParamKeys, controlSlotKeys, exportHistory, selectedSlotOption)) {
                        Icon(ImageVector.vectorResource(R.drawable.ic_unselect_all), stringResource(R.string.deselect_all))
                    }
                }
                // The header shows ticked only when all eight base keys are selected. With just
                // some of them selected it shows unticked.
                OptionRow(stringResource(R.string.param_base), "", selectedOption.value.containsAll(baseParamKeys), BaseParamClickAction(baseParamKeys, selectedOption))
                // Values are listed in the order of baseParamKeys. The LoRA line comes from
                // importLoraPrompt as name:weight pairs.
                val values = listOf(
                    history.prompt.joinToString(transform = PromptTextMapper),
                    history.negativePrompt.joinToString(transform = NegativePromptTextMapper),
                    history.width, history.height, history.steps, history.cfgScale, history.samplerName,
                    importLoraPrompt.value.joinToString { "${it.loraPrompt.name}:${it.loraPrompt.weight}" },
                )
                val clicks = listOf(
                    PromptOptionClick(selectedOption), NegativePromptOptionClick(selectedOption), WidthOptionClick(selectedOption),
                    HeightOptionClick(selectedOption), StepsOptionClick(selectedOption), CfgScaleOptionClick(selectedOption),
                    SamplerNameOptionClick(selectedOption), HistoryImportLoraPromptClick(selectedOption),
                )
                // Pairs each key with the value and click at the same index. values and clicks
                // need one entry per base key, or the lookup fails.
                baseParamKeys.forEachIndexed { i, key -> OptionRow(key.name, values[i].toString(), key in selectedOption.value, clicks[i]) }
                // Builds one block per slot in the file, whatever the number of draw slots.
                // applyImport skips any index the draw screen lacks.
                history.controlNet.forEachIndexed { idx, slot ->
                    val slotOptions = controlSlotKeys.map { idx to it }
                    // The slot header shows ticked only when every slot key for this index is in
                    // the selection.
                    OptionRow(stringResource(R.string.slot, idx.toString()), "", selectedSlotOption.value.containsAll(slotOptions), HistorySlotClick(idx, controlSlotKeys, selectedSlotOption))
                    // The input image shows as its path, found by matching the slot's controlNetId
                    // among the exported images. A missing match or a null field shows the text
                    // "null".
                    val slotValues = listOf(
                        slot.active, slot.model, slot.preprocessor, slot.weight, slot.guidanceStart, slot.guidanceEnd, slot.controlMode,
                        slot.controlType, slot.resizeMode, slot.processorRes, slot.thresholdA, slot.thresholdB,
                        history.controlNetImages.find { it.id == slot.controlNetId }?.path,
                    )
                    // Labels drop the ControlNetSlot prefix, so ControlNetSlotWeight reads as
                    // Weight.
                    controlSlotKeys.forEachIndexed { i, key ->
                        OptionRow(key.name.removePrefix("ControlNetSlot"), slotValues[i].toString(), idx to key in selectedSlotOption.value, slotClicks[i](idx, selectedSlotOption))
                    }
                }
            }
        }
    )
}

@Composable
private fun OptionRow(label: String, value: String, checked: Boolean, onClick: () -> Unit) {
    // The checkbox and the whole row call the same toggle, so a tap anywhere flips the selection.
    // An empty value hides the second line.
    ListItem(
        headlineContent = { Text(label) },
        supportingContent = { if (value.isNotEmpty()) Text(value, maxLines = 2) },
        leadingContent = { Checkbox(checked, { onClick() }) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

/** Copies the ticked parts of the exported history into the draw parameters, then closes. */
internal suspend fun applyImport(
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    selectedOption: MutableState<List<ImportOptionKeys>>,
    exportHistory: MutableState<ExportHistory?>,
    importLoraPrompt: MutableState<List<ImportLoraPrompt>>,
    selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>,
) {
    // Without a loaded history nothing is applied and the dialog stays open.
    val history = exportHistory.value ?: return
    val keys = selectedOption.value
    // The changes are built on a copy and written back once, so base fields that are not ticked
    // keep their current values.
    var param = DrawViewModel.baseParam
    if (ImportOptionKeys.Prompt in keys) param = param.copy(promptText = history.prompt.map { it.toPrompt() })
    if (ImportOptionKeys.NegativePrompt in keys) param = param.copy(negativePromptText = history.negativePrompt.map { it.toPrompt() })
    if (ImportOptionKeys.Width in keys) param = param.copy(width = history.width)
    if (ImportOptionKeys.Height in keys) param = param.copy(height = history.height)
    if (ImportOptionKeys.Steps in keys) param = param.copy(steps = history.steps)
    if (ImportOptionKeys.CfgScale in keys) param = param.copy(cfgScale = history.cfgScale)
    if (ImportOptionKeys.SamplerName in keys) param = param.copy(samplerName = history.samplerName)
    if (ImportOptionKeys.LoraPrompt in keys) param = param.copy(loraPrompt = importLoraPrompt.value.map { it.loraPrompt })
    DrawViewModel.baseParam = param
    // A mutable copy of the current slots; at the end it replaces
    // DrawViewModel.inputControlNetParams as a whole.
    val slots = DrawViewModel.inputControlNetParams.toMutableList()
    history.controlNet.forEachIndexed { idx, cn ->
        if (idx !in slots.indices) return@forEachIndexed
        fun has(key: ImportOptionKeys) = idx to key in selectedSlotOption.value
        var slot = slots[idx]
        // A missing active flag in the file turns the slot off.
        if (has(ImportOptionKeys.ControlNetSlotEnable)) slot = slot.copy(enabled = cn.active ?: false)
        if (has(ImportOptionKeys.ControlNetSlotModel)) slot = slot.copy(model = cn.model)
        if (has(ImportOptionKeys.ControlNetSlotPreprocessor)) slot = slot.copy(preprocessor = cn.preprocessor)
        if (has(ImportOptionKeys.ControlNetSlotWeight)) slot = slot.copy(weight = cn.weight)
        if (has(ImportOptionKeys.ControlNetSlotGuidanceStart)) slot = slot.copy(guidanceStart = cn.guidanceStart)
        if (has(ImportOptionKeys.ControlNetSlotGuidanceEnd)) slot = slot.copy(guidanceEnd = cn.guidanceEnd)
        if (has(ImportOptionKeys.ControlNetSlotControlMode)) slot = slot.copy(controlMode = cn.controlMode)
        if (has(ImportOptionKeys.ControlNetSlotControlType)) slot = slot.copy(controlType = cn.controlType)
        if (has(ImportOptionKeys.ControlNetSlotResizeMode)) slot = slot.copy(resizeMode = cn.resizeMode)
        if (has(ImportOptionKeys.ControlNetSlotProcessorRes)) slot = slot.copy(processorRes = cn.processorRes)
        if (has(ImportOptionKeys.ControlNetSlotThresholdA)) slot = slot.copy(thresholdA = cn.thresholdA)
        if (has(ImportOptionKeys.ControlNetSlotThresholdB)) slot = slot.copy(thresholdB = cn.thresholdB)
        // The image is looked up by controlNetId and read off the main thread. A missing path or
        // file gives a null image, while the path is still set.
        if (has(ImportOptionKeys.ControlNetSlotInputImage)) {
            val path = history.controlNetImages.find { it.id == cn.controlNetId }?.path
            slot = slot.copy(inputImagePath = path, inputImage = withContext(Dispatchers.IO) { Util.readImageWithPathToBase64(path) })
        }
        slots[idx] = slot
    }
    DrawViewModel.inputControlNetParams = slots
    // Runs only after every image read has finished, so the dialog stays up while images load.
    onDismiss()
}
