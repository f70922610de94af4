/*
 * Shows the single image held in CivitaiImageViewModel.image at full width, then a list of its
 * generation settings from its meta data. The screen reads that shared holder during composition,
 * so whatever set the image before this screen opened decides what appears.
 */
package com.mimenia.diffusion.ui.screens.civitai

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.mimenia.diffusion.R

/** The model-version image that [CivitaiImageViewModel.image] holds, with its generation data. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CivitaiModelImageScreen() {
    val image = CivitaiImageViewModel.image
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.civitai_image_screen_title)) }) }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
            // With no image held, the scrolling column stays empty below the title bar.
            if (image == null) return@Column
            AsyncImage(model = image.url, contentDescription = "image", modifier = Modifier.fillMaxWidth())
            // An image without meta data shows the picture alone, with no settings list.
            val meta = image.meta ?: return@Column
            // Each pair is a label and a value, and a null value skips its row, so an image with
            // only a seed shows a single Seed row.
            listOf(
                stringResource(R.string.param_prompt) to meta.prompt,
                stringResource(R.string.param_negative_prompt) to meta.negativePrompt,
                "Sampler" to meta.sampler,
                "CFG Scale" to meta.cfgScale,
                "Steps" to meta.steps,
                "Seed" to meta.seed,
            ).forEach { (label, value) ->
                if (value != null) ListItem(headlineContent = { Text(label) }, supportingContent = { Text(value.toString()) })
            }
        }
    }
}
