/*
 * A composable callable that draws the given vector as an Icon. Accessibility services read its
 * fixed content description as "filter".
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class FilterIcon(private val filterIcon: ImageVector) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            filterIcon,
            contentDescription = "filter",
        )
    }
}
