/*
 * Wraps one ImageVector as a composable lambda that draws it as a Material 3 Icon with a null
 * content description, marking it decorative.
 */
package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class ExtraIconContent(
    private val extraIcon: ImageVector
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(imageVector = extraIcon, contentDescription = null)
    }
}
