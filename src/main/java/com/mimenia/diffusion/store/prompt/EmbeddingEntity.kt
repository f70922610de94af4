/*
 * A Room row for an embedding: its name and priority, with a generated id.
 */
package com.mimenia.diffusion.store.prompt

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "embedding")
data class EmbeddingEntity(
    @PrimaryKey(autoGenerate = true)
    val embeddingId: Long = 0,
    val name: String,
    val priority: Int,
)
