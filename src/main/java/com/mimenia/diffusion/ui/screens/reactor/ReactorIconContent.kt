/*
 * Wraps an ImageVector as composable content that draws a Material 3 Icon; the null description
 * marks it as decorative for accessibility.
 */
package com.mimenia.diffusion.ui.screens.reactor

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class ReactorIconContent(private val reactorIcon: ImageVector): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = reactorIcon,
            contentDescription = null,
        )
    }

}
