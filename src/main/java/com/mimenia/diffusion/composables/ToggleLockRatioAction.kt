/*
 * Click handler that flips the shared lock-ratio flag, which LockIconContent and WidthChangeAction
 * read.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState

internal class ToggleLockRatioAction(private val lockRatioState: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        lockRatioState.setLockRatio(!lockRatioState.getLockRatio())
    }

}
