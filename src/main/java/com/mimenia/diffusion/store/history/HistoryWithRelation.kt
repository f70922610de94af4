package com.mimenia.diffusion.store.history

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import com.mimenia.diffusion.store.ModelEntity
import com.mimenia.diffusion.store.prompt.EmbeddingEntity
import com.mimenia.diffusion.store.prompt.LoraPromptEntity
import com.mimenia.diffusion.store.prompt.SavePrompt

/**
 * A history with everything saved for it. The single-row relations are null when the history has
 * no such row.
 */
data class HistoryWithRelation(
    @Embedded
    val history: HistoryEntity,
    @Relation(parentColumn = "historyId", entityColumn = "promptId", associateBy = Junction(PromptHistoryEntity::class))
    val prompt: List<SavePrompt>,
    @Relation(parentColumn = "historyId", entityColumn = "promptId", associateBy = Junction(NegativePromptHistoryEntity::class))
    val negativePrompt: List<SavePrompt>,
    @Relation(parentColumn = "historyId", entityColumn = "loraPromptId", associateBy = Junction(LoraPromptHistoryEntity::class))
    val lora: List<LoraPromptEntity>,
    @Relation(parentColumn = "historyId", entityColumn = "embeddingId", associateBy = Junction(EmbeddingHistoryEntity::class))
    val embedding: List<EmbeddingEntity>,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val imageHistory: List<ImageHistoryEntity>,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val hrHistory: HrHistoryEntity?,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val img2img: Img2ImgEntity?,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val controlNetHistory: List<ControlNetHistoryEntity>,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val promptExtra: List<PromptExtraEntity>,
    @Relation(parentColumn = "modelId", entityColumn = "modelId")
    val model: ModelEntity?,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val adetailer: List<AdetailerEntity>,
    @Relation(parentColumn = "historyId", entityColumn = "historyId")
    val xyzhistory: XYZHistoryEntity?,
)
