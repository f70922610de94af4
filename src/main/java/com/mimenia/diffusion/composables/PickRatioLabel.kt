/*
 * Shows the ratio string at the given index as plain text inside a chip.
 */
package com.mimenia.diffusion.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class PickRatioLabel(
    private val pickRatios: List<String>,
    private val index: Int
) {
    @Composable operator fun invoke(){
        Text(pickRatios[index])
    }
}
