/*
 * Click handler that passes the current width and height states to onConfirm, then hides the
 * pickup dialog.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class ConfirmSizeAction(
    private val onConfirm: (width: Int, height: Int) -> Unit,
    private val inputWidthState: MutableState<Int?>,
    private val inputHeightState: MutableState<Int?>,
    private val isPickupDialogShowState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(
            inputWidthState.getInputWidth(),
            inputHeightState.getInputHeight(),
        )
        // Hiding runs after onConfirm, so the callback runs while the dialog state is still shown.
        isPickupDialogShowState.setPickupDialogShow(false)
    }
}
