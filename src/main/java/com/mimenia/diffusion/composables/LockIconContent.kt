/*
 * Draws the ratio-lock button icon, choosing the locked or unlocked image and tint from the shared
 * lock state, so it follows whatever ToggleLockRatioAction writes.
 */
package com.mimenia.diffusion.composables

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector

internal class LockIconContent(
    private val lockIcon: ImageVector,
    private val unlockIcon: ImageVector,
    private val lockRatioState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Locked uses the theme's onPrimaryContainer color; unlocked keeps the surrounding content
        // color. No content description is given.
        Icon(
            imageVector = if (lockRatioState.getLockRatio()) lockIcon else unlockIcon,
            null,
            tint = if (lockRatioState.getLockRatio()) MaterialTheme.colorScheme.onPrimaryContainer else LocalContentColor.current,
        )
    }
}
