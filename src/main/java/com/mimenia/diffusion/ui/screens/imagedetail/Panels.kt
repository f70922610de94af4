/*
 * Composes read-only panels showing what a saved generation recorded: each panel takes a
 * SaveHistory (and, for the base panel, the ImageHistory of one image) and lays out label and
 * value rows under a section title. The private Panel wraps rows in a titled column, and Param
 * turns any value into one ParamItem row through its string form. Panels with nothing to show
 * return before drawing anything, so a caller can place all of them without checking first.
 */
package com.mimenia.diffusion.ui.screens.imagedetail

import android.graphics.BitmapFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.SectionTitle
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.ui.screens.historydetail.ParamItem

/** The image at path; a tap calls onClick. */
@Composable
fun ImageUriPreviewContainer(path: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The height is fixed at 300 dp, so the layout keeps its size while the image loads from path.
    AsyncImage(model = path, contentDescription = null, modifier = modifier.height(300.dp).clickable(onClick = onClick))
}

/**
 * A titled column with 8 dp between the title and each row; the content runs inside the Column, so
 * its rows stack vertically.
 */
@Composable
private fun Panel(modifier: Modifier, title: String, content: @Composable () -> Unit) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(title)
        content()
    }
}

/**
 * The value goes through toString, so a null shows as the text "null" and a Float such as 7 shows
 * as "7.0".
 */
@Composable
private fun Param(label: String, value: Any?) = ParamItem(label) { Text(value.toString()) }

/**
 * Name, seed and pixel size of the image, read from its file on each composition (never skipped),
 * so the size follows an upscale; then the prompts.
 */
@NonSkippableComposable
@Composable
fun BaseInfoPanel(modifier: Modifier, history: SaveHistory, image: ImageHistory) {
    // With inJustDecodeBounds set, decodeFile reads only the file's header and fills outWidth and
    // outHeight in the options without allocating pixels; its return value is ignored and only the
    // options are used.
    val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(image.path, it) }
    Panel(modifier, stringResource(R.string.param_base)) {
        Param(stringResource(R.string.name), image.name)
        Param(stringResource(R.string.param_seed), image.seed)
        Param(stringResource(R.string.size), "${size.outWidth} x ${size.outHeight}")
        // Prompts are stored as lists of entries; joinToString with its default separator turns
        // two entries with texts "cat" and "sitting" into "cat, sitting".
        Param(stringResource(R.string.param_prompt), history.prompt.joinToString { it.promptText })
        Param(stringResource(R.string.param_negative_prompt), history.negativePrompt.joinToString { it.promptText })
    }
}

@Composable
fun GenParamPanel(modifier: Modifier, history: SaveHistory) {
    Panel(modifier, stringResource(R.string.params)) {
        Param(stringResource(R.string.param_model), history.sdModelCheckpoint)
        Param(stringResource(R.string.param_sampler), history.samplerName)
        Param(stringResource(R.string.param_steps), history.steps)
        Param(stringResource(R.string.param_cfg_scale), history.cfgScale)
        Param(stringResource(R.string.param_width), history.width)
        Param(stringResource(R.string.param_height), history.height)
    }
}

/** One line per ControlNet unit: model, preprocessor and weight; nothing without units. */
@Composable
fun ControlNetPanel(modifier: Modifier, history: SaveHistory) {
    if (history.controlNet.isEmpty()) return
    Panel(modifier, stringResource(R.string.param_control_net)) {
        // Each unit becomes a row labelled by its model name, with the preprocessor and weight
        // joined, e.g. "canny, 1.0".
        history.controlNet.forEach { Param(it.model, "${it.preprocessor}, ${it.weight}") }
    }
}

/** The LoRAs and embeddings with their weights; nothing when there are none. */
@Composable
fun ExtraNetworkPanel(modifier: Modifier, history: SaveHistory) {
    if (history.loraPrompt.isEmpty() && history.embeddingPrompt.isEmpty()) return
    Panel(modifier, stringResource(R.string.param_lora)) {
        // LoRAs are labelled by name and embeddings by their prompt text; both kinds share the one
        // section.
        history.loraPrompt.forEach { Param(it.name, it.weight) }
        history.embeddingPrompt.forEach { Param(it.prompt, it.weight) }
    }
}

/** Hires fix and refiner, where the generation used them. */
@Composable
fun ExtendPanel(modifier: Modifier, history: SaveHistory) {
    // A stored hires setting counts only when its enableScale flag is on; a disabled one is
    // treated as absent.
    val hr = history.hrParam?.takeIf { it.enableScale }
    // enableRefiner is nullable, so only an explicit true shows the refiner; null or false with no
    // hires leaves out the whole panel.
    if (hr == null && history.enableRefiner != true) return
    Panel(modifier, stringResource(R.string.param_hires_fix)) {
        hr?.let {
            Param(stringResource(R.string.param_upscaler), it.hrUpscaler)
            Param(stringResource(R.string.param_scale_by), it.hrScale)
            Param(stringResource(R.string.param_hires_steps), it.hrSteps)
        }
        // The refiner row can appear alone, under the hires title, when hires is off.
        if (history.enableRefiner == true) Param(stringResource(R.string.refiner_model), history.refinerModelName)
    }
}
