/*
 * Action that calls switchCategory with the three shared states and the captured target category,
 * which goes last in the argument order.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.prompt.Prompt

class SwitchCategoryAction(
    private val category: String,
    private val selectedCategory: MutableState<String>,
    private val promptList: MutableState<List<Prompt>>,
    private val displayPromptList: MutableState<List<Prompt>>,
) : () -> Unit {
    override fun invoke() {
        switchCategory(selectedCategory, promptList, displayPromptList, category)
    }
}
