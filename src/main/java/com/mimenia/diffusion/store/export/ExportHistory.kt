package com.mimenia.diffusion.store.export

import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.store.history.ControlNetHistoryEntity
import com.mimenia.diffusion.store.prompt.LoraPrompt
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * The parts of an exported history (the SaveHistory JSON that the history detail writes) that an
 * import can apply. Each ControlNet unit's image is the entry of controlNetImages with its
 * controlNetId.
 */
@Serializable
data class ExportHistory(
    val prompt: List<ExportPrompt> = emptyList(),
    val negativePrompt: List<ExportPrompt> = emptyList(),
    val loraPrompt: List<LoraPrompt> = emptyList(),
    val steps: Int,
    val samplerName: String,
    val width: Int,
    val height: Int,
    val cfgScale: Float,
    val controlNet: List<ControlNetHistoryEntity> = emptyList(),
    val controlNetImages: List<SaveControlNet> = emptyList(),
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun fromJson(text: String): ExportHistory = json.decodeFromString(serializer(), text)
    }
}
