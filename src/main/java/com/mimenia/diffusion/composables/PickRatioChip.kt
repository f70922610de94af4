/*
 * Renders one full-width assist chip for the ratio at a grid index; its label comes from
 * PickRatioLabel and its click runs a PickRatioAction built from the same shared states.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.AssistChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class PickRatioChip(
    private val pickRatios: List<String>,
    private val inputWidthState: MutableState<Int?>,
    private val inputHeightState: MutableState<Int?>,
    private val rawHeightState: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ){
        AssistChip(
            onClick = PickRatioAction(pickRatios, index, inputWidthState, inputHeightState, rawHeightState),
            label = {
                PickRatioLabel(pickRatios, index)()
            },
            modifier = Modifier
                .fillMaxWidth(),
        )}
}
