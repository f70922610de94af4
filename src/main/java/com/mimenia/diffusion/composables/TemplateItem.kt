/*
 * Holds one template entry built from either a Prompt or a category tied to a template slot; each
 * gets a fresh random id unless one is given.
 */
package com.mimenia.diffusion.composables

import com.mimenia.diffusion.store.prompt.Prompt
import java.util.UUID

data class TemplateItem(
    val prompt: Prompt? = null,
    val category: String? = null,
    val slot: String? = null,
    val id: String = UUID.randomUUID()
        .toString(),
    val text: String? = null,
    val locked: Boolean = false
) {
    fun getDisplayText(): String {
        // Falls back from translationText to category to text, and gives an empty string when all
        // are null.
        return prompt?.translationText ?: category ?: text ?: ""
    }

    companion object {
        fun fromPrompt(prompt: Prompt): TemplateItem {
            return TemplateItem(
                prompt = prompt
            )
        }

        fun fromCategory(category: String, templateSlot: String): TemplateItem {
            return TemplateItem(
                category = category,
                slot = templateSlot
            )
        }
    }
}
