package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.export.ExportHistory
import com.mimenia.diffusion.store.prompt.LoraPrompt

/** The parts of an exported history that can be ticked for import: base parameters, then those of a ControlNet slot. */
enum class ImportOptionKeys {
    Prompt, NegativePrompt, Width, Height, Steps, CfgScale, SamplerName, LoraPrompt,
    ControlNetSlotEnable, ControlNetSlotModel, ControlNetSlotPreprocessor, ControlNetSlotWeight,
    ControlNetSlotGuidanceStart, ControlNetSlotGuidanceEnd, ControlNetSlotControlMode, ControlNetSlotControlType,
    ControlNetSlotResizeMode, ControlNetSlotProcessorRes, ControlNetSlotThresholdA, ControlNetSlotThresholdB,
    ControlNetSlotInputImage,
}

/** An exported LoRA to import. */
data class ImportLoraPrompt(val loraPrompt: LoraPrompt)

internal fun onOptionClick(selectedOption: MutableState<List<ImportOptionKeys>>, key: ImportOptionKeys) {
    selectedOption.value = if (key in selectedOption.value) selectedOption.value - key else selectedOption.value + key
}

/** Ticks the whole group, or unticks it when it is all ticked. */
internal fun onBaseParamClick(baseParamKeys: List<ImportOptionKeys>, selectedOption: MutableState<List<ImportOptionKeys>>) {
    if (selectedOption.value.containsAll(baseParamKeys)) unSelectAllBaseParam(selectedOption, baseParamKeys)
    else selectAllBaseParam(baseParamKeys, selectedOption)
}

internal fun onControlNetSlotClick(
    selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>,
    idx: Int,
    key: ImportOptionKeys,
) {
    val option = idx to key
    selectedSlotOption.value = if (option in selectedSlotOption.value) selectedSlotOption.value - option else selectedSlotOption.value + option
}

/** Ticks every option of slot idx, or unticks them when they are all ticked. */
internal fun onSlotClick(
    controlSlotKeys: List<ImportOptionKeys>,
    selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>,
    idx: Int,
) {
    val options = controlSlotKeys.map { idx to it }
    selectedSlotOption.value = if (selectedSlotOption.value.containsAll(options)) selectedSlotOption.value - options.toSet()
    else selectedSlotOption.value + (options - selectedSlotOption.value.toSet())
}

internal fun selectAllBaseParam(baseParamKeys: List<ImportOptionKeys>, selectedOption: MutableState<List<ImportOptionKeys>>) {
    selectedOption.value = selectedOption.value + (baseParamKeys - selectedOption.value.toSet())
}

internal fun unSelectAllBaseParam(selectedOption: MutableState<List<ImportOptionKeys>>, baseParamKeys: List<ImportOptionKeys>) {
    selectedOption.value = selectedOption.value - baseParamKeys.toSet()
}

private fun allSlotOptions(controlSlotKeys: List<ImportOptionKeys>, exportHistory: MutableState<ExportHistory?>) =
    exportHistory.value?.controlNet.orEmpty().indices.flatMap { idx -> controlSlotKeys.map { idx to it } }

/** Ticks every option of every ControlNet slot of the exported history. */
internal fun selectAllSlot(
    controlSlotKeys: List<ImportOptionKeys>,
    exportHistory: MutableState<ExportHistory?>,
    selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>,
) {
    selectedSlotOption.value = allSlotOptions(controlSlotKeys, exportHistory)
}

internal fun unSelectAllSlot(
    controlSlotKeys: List<ImportOptionKeys>,
    exportHistory: MutableState<ExportHistory?>,
    selectedSlotOption: MutableState<List<Pair<Int, ImportOptionKeys>>>,
) {
    selectedSlotOption.value = selectedSlotOption.value - allSlotOptions(controlSlotKeys, exportHistory).toSet()
}
