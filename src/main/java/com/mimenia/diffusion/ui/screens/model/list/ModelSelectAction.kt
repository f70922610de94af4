/*
 * Click handler for one model row that stores the model as the current selection, then raises the
 * flag that shows the action menu.
 */
package com.mimenia.diffusion.ui.screens.model.list

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.ModelEntity

class ModelSelectAction(
    private val model: ModelEntity,
    private val currentModel: MutableState<ModelEntity?>,
    private val actionMenuDisplay: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        currentModel.value = model
        actionMenuDisplay.value = true
    }

}
