/*
 * Click handler that hides the pickup dialog by setting its shared visibility state to false.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class DismissPickupDialogAction(private val isPickupDialogShowState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isPickupDialogShowState.setPickupDialogShow(false)
    }

}
