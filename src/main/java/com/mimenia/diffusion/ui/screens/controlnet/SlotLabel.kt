/*
 * Renders a slot's localized label, passing index + 1 so that index 0 is shown as slot 1.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R

@Composable
fun SlotLabel(index: Int) {
    Text(stringResource(R.string.slot, index + 1))
}
