/*
 * Four link tables tie a history to the library prompts, negative prompts, LoRAs and embeddings it
 * used. Each table's key is the id pair, so within one table a history links a given library row
 * at most once.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Entity

// Junction tables between a history and the library rows it used.

@Entity(tableName = "prompt_history", primaryKeys = ["historyId", "promptId"])
data class PromptHistoryEntity(val historyId: Long, val promptId: Long)

/**
 * Kept apart from prompt_history, so one library prompt can be linked as both positive and
 * negative in one history.
 */
@Entity(tableName = "negative_prompt_history", primaryKeys = ["historyId", "promptId"])
data class NegativePromptHistoryEntity(val historyId: Long, val promptId: Long)

@Entity(tableName = "lora_prompt_history", primaryKeys = ["historyId", "loraPromptId"])
data class LoraPromptHistoryEntity(val historyId: Long, val loraPromptId: Long)

/**
 * embeddingId is the library embedding's id, matching the promptId stored in its prompt_extra row.
 */
@Entity(tableName = "embedding_history", primaryKeys = ["historyId", "embeddingId"])
data class EmbeddingHistoryEntity(val historyId: Long, val embeddingId: Long)
