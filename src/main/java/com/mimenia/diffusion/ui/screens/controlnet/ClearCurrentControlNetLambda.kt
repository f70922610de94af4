/*
 * Clears the chosen control net by nulling the shared state, which makes
 * ApplyControlNetClickLambda return without acting.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.SaveControlNet

internal class ClearCurrentControlNetLambda(
    private val currentControlNet: MutableState<SaveControlNet?>,
) : Function0<Unit> {
    override fun invoke() {
        currentControlNet.value = null
    }
}
