package com.mimenia.diffusion.store.history

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Per-history settings of one prompt or LoRA prompt (promptType tells which id applies): its order,
 * weight and regional-prompter region.
 */
@Entity(tableName = "prompt_extra")
data class PromptExtraEntity(
    @PrimaryKey(autoGenerate = true)
    val promptExtraId: Long = 0,
    val promptId: Long,
    val priority: Int,
    val weight: Float,
    val historyId: Long,
    val promptType: Int,
    val loraPromptId: Long,
    val regionIndex: Int?,
)
