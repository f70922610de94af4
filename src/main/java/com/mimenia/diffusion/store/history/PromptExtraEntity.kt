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
) {
    /** Values of promptType. A LoRA's trigger words are kept as its rows of type LORA_TRIGGER. */
    companion object {
        const val PROMPT = 0
        const val NEGATIVE_PROMPT = 1
        const val LORA = 2
        const val EMBEDDING = 3
        const val LORA_TRIGGER = 4
    }
}
