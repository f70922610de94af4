package com.mimenia.diffusion.api.entity

/**
 * The server's JSON has neither field: name is its key in the embeddings map (filled in by
 * EmbeddingListResult.loaded) and id is the local id that the app gives it.
 */
data class Embedding(
    val name: String = "",
    val id: Long = 0,
)
