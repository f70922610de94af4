/*
 * Holds one composable that takes no parameters and reads shared singletons instead. The thumbnail
 * comes from DrawBarViewModel.imageBase64, and the choice between the idle and running layouts
 * comes from DrawViewModel.isGenerating. Starting, stopping and the progress value all go through
 * DrawViewModel, so the bar keeps no state of its own.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.DrawBarViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/**
 * The bar at the bottom of the screens: shows the image handed to it as a small thumbnail, generates
 * with the current draw parameters, and while a generation runs shows its progress and a stop
 * button instead.
 */
@Composable
fun DrawBar() {
    // The context is captured during composition because the click lambda runs outside it, and
    // startGenerate is handed this context.
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no image set, the thumbnail is skipped and the button or progress column starts at
        // the row's left edge.
        DrawBarViewModel.imageBase64?.let {
            Box(Modifier.padding(end = 8.dp).size(40.dp)) { DisplayBase64Image(it) }
        }
        // In the idle branch the full-width button fills whatever the thumbnail leaves, and the
        // early return keeps the progress column and stop button out of the row.
        if (!DrawViewModel.isGenerating) {
            Button(onClick = { DrawViewModel.startGenerate(context) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.draw_generate))
            }
            return@Row
        }
        // weight(1f) gives the column the width left after the thumbnail and the icon, which keeps
        // the stop button at the right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.generating))
            // The lambda form reads progress when drawing. A null progress shows an empty bar, and
            // the value covers the whole job, not just one image.
            LinearProgressIndicator(
                progress = { DrawViewModel.progress?.progress ?: 0f },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // This only asks the job to stop. The idle layout comes back once
        // DrawViewModel.isGenerating reads false again.
        IconButton(onClick = { DrawViewModel.interruptGenerate() }) {
            Icon(ImageVector.vectorResource(R.drawable.ic_stop_fill), stringResource(R.string.btn_stop))
        }
    }
}
