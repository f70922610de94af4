/*
 * Maps an ExportPrompt to display text by converting it with toPrompt and taking promptText.
 */
package com.mimenia.diffusion.composables

import com.mimenia.diffusion.store.export.ExportPrompt

object NegativePromptTextMapper : (ExportPrompt) -> CharSequence {
    override fun invoke(prompt: ExportPrompt): CharSequence {
        return prompt.toPrompt().promptText
    }
}
