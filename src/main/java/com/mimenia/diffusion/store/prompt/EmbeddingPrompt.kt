/*
 * A serializable embedding entry: prompt text, weight and embedding row id.
 */
package com.mimenia.diffusion.store.prompt

import kotlinx.serialization.Serializable

@Serializable
data class EmbeddingPrompt(
    val prompt: String,
    val weight: Float,
    val embeddingId: Long,
)
