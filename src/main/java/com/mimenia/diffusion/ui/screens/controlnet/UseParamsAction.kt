/*
 * A callable that passes the selected slot index to onUseParams and then calls onDismiss. The slot
 * is read when the action is invoked, so it uses the latest selection.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState

class UseParamsAction(
    private val onUseParams: (Int) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedSlotToAdd: MutableState<Int>
) : () -> Unit {

    override fun invoke() {
        onUseParams(selectedSlotToAdd.value)
        onDismiss()
    }

}
