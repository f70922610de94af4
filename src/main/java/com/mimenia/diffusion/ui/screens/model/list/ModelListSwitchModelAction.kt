/*
 * Holds one model and, when invoked, tells DrawViewModel to switch to it by its model name. It
 * must run in a coroutine because invoke suspends.
 */
package com.mimenia.diffusion.ui.screens.model.list

import com.mimenia.diffusion.api.entity.Model
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

class ModelListSwitchModelAction(private val model: Model) {
    suspend operator fun invoke() {
        DrawViewModel.switchModel(model.modelName)
    }
}
