/*
 * Opens the trigger action bottom sheet by setting its shared visibility flag to true.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.runtime.MutableState

class ShowTriggerActionSheet(
    val isTriggerActionBottomSheetShow: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        isTriggerActionBottomSheetShow.value = true
    }
}
