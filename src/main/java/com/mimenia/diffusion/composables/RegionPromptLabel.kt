/*
 * Composable label naming one region prompt.
 */
package com.mimenia.diffusion.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.screens.home.tabs.draw.RegionPromptParam

class RegionPromptLabel(private val regionParam: RegionPromptParam, private val regionIndex: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Index 0 reads as the common region only when useCommon is set; any other case shows the
        // number, so index 2 gives the region string filled with "2".
        if (regionParam.useCommon && regionIndex == 0) {
            Text(text = stringResource(R.string.common_region))
        } else {
            Text(text = stringResource(R.string.region, regionIndex.toString()))
        }
    }
}
