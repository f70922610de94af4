/*
 * Appends one new TemplateItem, built from the captured category and the current slot, to the
 * selected template list and hands the longer list to updateSelectedTemplate.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.ui.screens.home.tabs.draw.TemplateParam

class AddTemplateItemAction(
    private val selectedTemplate: List<TemplateItem>,
    private val category: String,
    private val selectedTemplateSlot: MutableState<String?>,
    private val onUpdateTemplate: (TemplateParam) -> Unit,
    private val templateParam: TemplateParam,
) : () -> Unit {
    override fun invoke() {
        updateSelectedTemplate(
            onUpdateTemplate,
            templateParam,
            selectedTemplate + TemplateItem.fromCategory(category, selectedTemplateSlot.value!!)
        )
    }
}
