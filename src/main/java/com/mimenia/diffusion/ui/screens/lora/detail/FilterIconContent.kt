/*
 * Composable callable that draws the given vector as an icon, with "filter" as its content
 * description for accessibility.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class FilterIconContent(val filterIcon: ImageVector) {
    @Composable
    operator fun invoke() {
        Icon(filterIcon, "filter")
    }
}
