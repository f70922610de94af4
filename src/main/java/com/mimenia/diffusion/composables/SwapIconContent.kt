/*
 * Draws the swap button's icon from the given vector, with no content description.
 */
package com.mimenia.diffusion.composables

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class SwapIconContent(
    private val swapIcon: ImageVector,
) {
    @Composable
    operator fun invoke() {
        Icon(swapIcon, null)
    }
}
