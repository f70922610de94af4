package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.prompt.LoraPromptWithRelation

class SelectTriggerTexts(
    val model: LoraPromptWithRelation,
    val selectedTriggerTextList: MutableState<List<String>>
) : Function0<Unit> {
    // Selects all trigger texts when none are selected, otherwise clears the selection
    override fun invoke() {
        // All or nothing: a partial selection is cleared, not completed. For example, one of three
        // selected becomes none.
        selectedTriggerTextList.value =
            if (selectedTriggerTextList.value.isEmpty()) model.triggerText.map {
                it.text
            } else {
                listOf()
            }

    }
}
