package com.mimenia.diffusion.store.prompt

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.util.UUID

/**
 * One prompt chip. piority is its emphasis: each step above 0 wraps the text in one more pair of
 * round brackets, each step below 0 in square brackets. randomId tells apart chips of the same
 * text; it is not part of equality.
 */
@Serializable
data class Prompt(
    val text: String,
    val piority: Int,
    val translationText: String = "",
) {
    @Transient
    val randomId: String = UUID.randomUUID().toString()

    /** The text as it goes into the prompt string. */
    val promptText: String
        get() = if (piority >= 0) "(".repeat(piority) + text + ")".repeat(piority)
        else "[".repeat(-piority) + text + "]".repeat(-piority)
}
