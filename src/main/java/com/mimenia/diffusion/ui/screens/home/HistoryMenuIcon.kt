/*
 * Wraps a vector image so invoking the object draws it as a Material icon described as "Menu".
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

internal class HistoryMenuIcon(private val historyIcon: ImageVector) {
    @Composable
    operator fun invoke() {
        Icon(historyIcon, contentDescription = "Menu")
    }
}
