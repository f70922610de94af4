/*
 * Holds one prompt of an exported history; toPrompt builds the app's Prompt from its text, piority
 * and translationText.
 */
package com.mimenia.diffusion.store.export

import com.mimenia.diffusion.store.prompt.Prompt
import kotlinx.serialization.Serializable

/** A prompt of an exported history. */
@Serializable
data class ExportPrompt(
    val text: String,
    val piority: Int = 0,
    val translationText: String = "",
) {
    fun toPrompt(): Prompt = Prompt(text, piority, translationText)
}
