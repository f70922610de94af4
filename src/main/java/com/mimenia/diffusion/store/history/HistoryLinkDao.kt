package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * Writes the rows that hang off a saved history: its prompt, negative prompt, LoRA and embedding
 * links and its hires-fix, ControlNet, prompt-extra and XYZ rows. A link that already exists is
 * ignored.
 */
@Dao
interface HistoryLinkDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertPromptHistory(promptHistory: PromptHistoryEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertNegativePromptHistory(negativePromptHistory: NegativePromptHistoryEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertLoraPromptHistory(loraPromptHistory: LoraPromptHistoryEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertEmbeddingHistory(embeddingHistory: EmbeddingHistoryEntity)

    @Insert
    fun insertHrHistory(hrHistory: HrHistoryEntity)

    @Insert
    fun insertControlNetHistory(controlNetHistory: ControlNetHistoryEntity)

    @Insert
    fun insertPromptExtra(promptExtra: PromptExtraEntity)

    @Insert
    fun insertXYZHistory(xyzHistory: XYZHistoryEntity)
}
