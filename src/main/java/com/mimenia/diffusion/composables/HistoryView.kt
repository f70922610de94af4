/*
 * Renders a read-only summary of one saved generation from a SaveHistory. HistoryView stacks one
 * labelled entry per parameter in a padded column, and each entry is built by HistoryParam, which
 * draws a dimmed label above whatever composable it is given. SectionTitle heads the list. Only
 * the LoRA chips use the NavController; the other values are shown as plain text.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.store.history.SaveHistory

/**
 * Plain text at 18sp in medium weight, used as the heading above the parameter list.
 */
@Composable
fun SectionTitle(title: String) {
    Text(
        title,
        fontSize = 18.sp,
        fontWeight = FontWeight.W500
    )
}

/**
 * The parameters of a history: prompts, LoRAs (a tap opens the LoRA's page when it is in the
 * library), model, sampler, steps, CFG scale, size and seed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HistoryView(currentHistory: SaveHistory, navController: NavController) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(stringResource(R.string.params))
        // An empty lambda is passed as PromptContainer's last argument, so nothing here reacts to
        // it.
        HistoryParam(stringResource(R.string.param_prompt)) { PromptContainer(currentHistory.prompt) {} }
        HistoryParam(stringResource(R.string.param_negative_prompt)) { PromptContainer(currentHistory.negativePrompt) {} }
        // The LoRA entry, label included, is left out when the history has no LoRAs.
        if (currentHistory.loraPrompt.isNotEmpty()) HistoryParam(stringResource(R.string.param_lora)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each chip reads name:weight, so a LoRA named foo with a weight of 0.8 shows
                // foo:0.8.
                currentHistory.loraPrompt.forEach {
                    // A loraPromptId of 0L makes the tap do nothing. Any other id opens that
                    // LoRA's detail page.
                    AssistChip(onClick = {
                        if (it.loraPromptId != 0L) {
                            // Puts the id in place of the route's {id} placeholder, so id 12
                            // navigates to the pattern with 12 in its place.
                            navController.navigate(Screens.LoraPromptDetail.route.replace("{id}", it.loraPromptId.toString()))
                        }
                    }, label = { Text("${it.name}:${it.weight}") })
                }
            }
        }
        HistoryParam(stringResource(R.string.param_model)) { Text(currentHistory.sdModelCheckpoint) }
        HistoryParam(stringResource(R.string.param_sampler)) { Text(currentHistory.samplerName) }
        HistoryParam(stringResource(R.string.param_steps)) { Text(currentHistory.steps.toString()) }
        HistoryParam(stringResource(R.string.param_cfg_scale)) { Text(currentHistory.cfgScale.toString()) }
        // Width comes first, so 512 wide and 768 high shows 512 x 768.
        HistoryParam(stringResource(R.string.size)) { Text("${currentHistory.width} x ${currentHistory.height}") }
        HistoryParam(stringResource(R.string.param_seed)) { Text(currentHistory.seed.toString()) }
    }
}

/**
 * Stacks a 14sp label, drawn in onSurface at half alpha, above the value slot, so each entry in
 * HistoryView has the same look.
 */
@Composable
private fun HistoryParam(label: String, value: @Composable () -> Unit) {
    Column {
        Text(label, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f), fontSize = 14.sp)
        value()
    }
}
