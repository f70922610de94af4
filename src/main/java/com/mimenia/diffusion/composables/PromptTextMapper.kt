/*
 * Converts an ExportPrompt via toPrompt and returns its promptText as display text.
 */
package com.mimenia.diffusion.composables

import com.mimenia.diffusion.store.export.ExportPrompt

object PromptTextMapper : (ExportPrompt) -> CharSequence {
    override fun invoke(prompt: ExportPrompt): CharSequence {
        return prompt.toPrompt().promptText
    }
}
