package com.mimenia.diffusion.store.prompt

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A LoRA used in prompts as <lora:name:weight>. civitaiId is the model-site version it was matched
 * to; lockPreview keeps previewPath from being replaced.
 */
@Serializable
@Entity(tableName = "lora")
data class LoraPromptEntity(
    val title: String?,
    @PrimaryKey(autoGenerate = true)
    val loraPromptId: Long = 0,
    val name: String,
    val weight: Float,
    val previewPath: String?,
    val hash: String?,
    val civitaiId: Long?,
    val lockPreview: Boolean,
)
