/*
 * Shows the import button's text, chosen from the reading flag passed in.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R

@Composable
fun RowScope.ImportButtonLabel(isReadingState: MutableState<Boolean>) {
    // Reading the state's value during composition makes the label recompose whenever the flag
    // changes.
    if (isReadingState.value) {
        Text(text = stringResource(R.string.reading))
    } else {
        Text(text = stringResource(R.string.pick_up_a_file))
    }
}
