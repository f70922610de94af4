/*
 * Shows one image from CivitaiImageListViewModel.imageList, looked up by id, with its picture, its
 * prompt and negative-prompt tokens, and whichever sampler, CFG scale, steps and seed its meta
 * holds. Tapping the picture opens a preview dialog, and tapping a single token passes it to a
 * shared prompt action state. A token list's action stores the selected texts and a target name,
 * then shows a bottom sheet. The sheet's two actions either append those tokens to the matching
 * list in DrawViewModel.baseParam or replace that list with them. A DrawBar stays under the
 * scrolling detail area.
 */
package com.mimenia.diffusion.ui.screens.civitai.images

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.composables.ActionItem
import com.mimenia.diffusion.composables.BottomActionSheet
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.ImageUriPreviewDialogWrapper
import com.mimenia.diffusion.composables.PromptAction
import com.mimenia.diffusion.composables.PromptActionState
import com.mimenia.diffusion.composables.PromptDisplayView
import com.mimenia.diffusion.composables.rememberImagePreviewDialogState
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CivitaiImageDetailScreen(id: Long) {
    // find returns the first image with this id, or null when the id is not in the list. With
    // null, both token lists are empty and the body shows nothing but the DrawBar, since every
    // detail view sits inside image?.let.
    val image = CivitaiImageListViewModel.imageList.find { it.id == id }
    // These flags drive the bottom sheet. The target is "prompt" or "Negative Prompt", and both
    // the sheet label and the branch taken in each action depend on it.
    val promptActionVisible = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val promptActionTarget = remember { mutableStateOf("prompt") }
    // Holds texts only, not the parsed objects. The sheet actions map them back to entries of
    // prompts by text when clicked.
    val selectedPromptList = remember { mutableStateOf<List<String>>(emptyList()) }
    // Splits on commas, trims each piece, drops empty pieces and parses it. For example,
    // "a, b,,c, " becomes "a", "b", "c". A missing image or missing meta gives an empty list.
    val prompts = image?.meta?.prompt?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
        ?.map { Util.parsePrompt(it) } ?: listOf()
    // Built the same way as prompts, from meta.negativePrompt. It is recomputed on every
    // recomposition and is not remembered.
    val negativePrompts =
        image?.meta?.negativePrompt?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.map { Util.parsePrompt(it) } ?: listOf()
    // Kept apart from the prompt selection, so choosing negative tokens does not clear a stored
    // prompt selection.
    val selectedNegativePromptList = remember { mutableStateOf<List<String>>(emptyList()) }

    // Both helpers are composed on every pass and show their own UI when their state is triggered:
    // promptActionState by a token tap, and imagePreviewDialogState by a tap on the picture.
    val promptActionState = remember { PromptActionState() }
    // This is the single shared action state; the prompt list and the negative list both report
    // taps to it.
    PromptAction(promptActionState = promptActionState)
    val imagePreviewDialogState = rememberImagePreviewDialogState()
    ImageUriPreviewDialogWrapper(imagePreviewDialogState = imagePreviewDialogState)

    // The sheet is composed only while the flag is true. Only onDismiss sets the flag back to
    // false.
    if (promptActionVisible.value) {
        // The first item appends and the second assigns. Each compares the target with the two
        // exact strings set in the onAction callbacks, so at most one branch runs per click.
        BottomActionSheet(
            actions = listOf(
                ActionItem(
                    label = stringResource(R.string.append_to_with_target, promptActionTarget.value),
                    onClick = {
                        if (promptActionTarget.value == "prompt") {
                            // mapNotNull with find turns each stored text into the first parsed
                            // prompt that has that text. Texts with no match are dropped.
                            val selectedPrompts = selectedPromptList.value.mapNotNull { promptText ->
                                prompts.find { it.text == promptText }
                            }
                            // This appends without duplicates. Existing entries whose text matches
                            // a selected one are removed, then the selection is added at the end.
                            // For example, a current list a, b, c with b, d selected becomes a, c,
                            // b, d.
                            DrawViewModel.baseParam =
                                DrawViewModel.baseParam.copy(
                                    promptText = (DrawViewModel.baseParam.promptText.filter {
                                        !selectedPrompts.any { prompt -> prompt.text == it.text }
                                    } + selectedPrompts)
                                )
                            // The toast fires even when nothing was selected and the list did not
                            // change.
                            Toast.makeText(
                                context,
                                context.getString(R.string.append_to_prompt),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        if (promptActionTarget.value == "Negative Prompt") {
                            // This is the same lookup as the prompt branch, but it uses the
                            // negative selection and negativePrompts.
                            val selectedPrompts = selectedNegativePromptList.value.mapNotNull { promptText ->
                                negativePrompts.find { it.text == promptText }
                            }
                            // This uses the same filter-then-append rule on negativePromptText.
                            // For example, x, y with y selected becomes x, y, with y moved to the
                            // end instead of repeated.
                            DrawViewModel.baseParam =
                                DrawViewModel.baseParam.copy(
                                    negativePromptText = (DrawViewModel.baseParam.negativePromptText.filter {
                                        !selectedPrompts.any { prompt -> prompt.text == it.text }
                                    } + selectedPrompts)
                                )
                            Toast.makeText(
                                context,
                                context.getString(R.string.append_to_negative_prompt_success),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }),
                ActionItem(
                    label = stringResource(
                        R.string.assign_to_with_target,
                        promptActionTarget.value
                    ),
                    onClick = {
                        if (promptActionTarget.value == "prompt") {
                            // This resolves texts to parsed prompts the same way as the append
                            // branch.
                            val selectedPrompts = selectedPromptList.value.mapNotNull { promptText ->
                                prompts.find { it.text == promptText }
                            }
                            // Assign replaces the whole promptText list. An empty selection
                            // therefore leaves the draw prompt empty.
                            DrawViewModel.baseParam =
                                DrawViewModel.baseParam.copy(
                                    promptText = selectedPrompts
                                )
                            Toast.makeText(
                                context,
                                context.getString(R.string.assign_to_prompt_success),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        if (promptActionTarget.value == "Negative Prompt") {
                            // This is the same lookup, from the negative selection into
                            // negativePrompts.
                            val selectedPrompts = selectedNegativePromptList.value.mapNotNull { promptText ->
                                negativePrompts.find { it.text == promptText }
                            }
                            // This replaces negativePromptText outright; unselected entries that
                            // were already there are lost.
                            DrawViewModel.baseParam =
                                DrawViewModel.baseParam.copy(
                                    negativePromptText = selectedPrompts
                                )
                            Toast.makeText(
                                context,
                                context.getString(R.string.assign_to_negative_prompt_success),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            ),
            onDismiss = { promptActionVisible.value = false }
        )
    }
    // The top bar title is a fixed literal. Every other label that is not a meta field name comes
    // from string resources.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Image Detail") }
            )
        },
        content = { padding ->
            Box(
                modifier = Modifier.padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives this box all the height the column has left, so the DrawBar
                    // below keeps its own size at the bottom.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The lambda parameter shadows the outer image, so code inside uses the
                        // non-null value.
                        image?.let { image ->
                            Column(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .verticalScroll(rememberScrollState()),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The picture area has a fixed 300dp height with 16dp inner
                                // padding, inside the scroll column's own 16dp padding.
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(300.dp)
                                        .padding(16.dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The tap passes the same URL to the preview state, so the
                                    // dialog shows the picture this view loads.
                                    AsyncImage(
                                        model = image.url,
                                        contentDescription = "image",
                                        modifier = Modifier.fillMaxWidth()
                                            .clickable(
                                                onClick = {
                                                    imagePreviewDialogState.openPreview(image.url)
                                                }
                                            )
                                    )
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                                Column {
                                    if (prompts.isNotEmpty()) {
                                        // onAction saves the texts of the chosen prompts, sets the
                                        // target to "prompt", and shows the sheet, all in one
                                        // callback. The sheet reads those values only when an
                                        // action is clicked. The view is built only when at least
                                        // one token was parsed.
                                        PromptDisplayView(
                                            promptList = prompts,
                                            title = stringResource(id = R.string.prompts),
                                            canScroll = false,
                                            onClickPrompt = {
                                                promptActionState.onOpenActionBottom(it)
                                            },
                                            onAction = {
                                                selectedPromptList.value = it.map { prompt -> prompt.text }
                                                promptActionTarget.value = "prompt"
                                                promptActionVisible.value = true
                                            }
                                        )
                                        Spacer(modifier = Modifier.height(16.dp))
                                    }
                                }

                                // This section stands outside the Column that wraps the prompt
                                // list, so it stacks directly in the scroll column.
                                if (negativePrompts.isNotEmpty()) {
                                    // It sets the "Negative Prompt" target, which the sheet
                                    // actions compare against.
                                    PromptDisplayView(
                                        promptList = negativePrompts,
                                        title = stringResource(id = R.string.param_negative_prompt),
                                        canScroll = false,
                                        onClickPrompt = {
                                            promptActionState.onOpenActionBottom(it)
                                        },
                                        onAction = {
                                            selectedNegativePromptList.value = it.map { prompt -> prompt.text }
                                            promptActionTarget.value = "Negative Prompt"
                                            promptActionVisible.value = true
                                        }
                                    )
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                                // Each meta field gets a row only when it is non-null. An image
                                // with no meta shows no rows here.
                                image.meta?.sampler?.let { sampler ->
                                    Spacer(modifier = Modifier.height(8.dp))
                                    ListItem(
                                        headlineContent = { Text(text = "Sampler") },
                                        supportingContent = { Text(text = sampler) })
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                                // The value is shown with toString, so its format is that type's
                                // default text form.
                                image.meta?.cfgScale?.let {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    ListItem(
                                        headlineContent = { Text(text = "CFG Scale") },
                                        supportingContent = { Text(text = it.toString()) })
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                                // Steps follows the same pattern: 8dp above and 16dp below the
                                // row.
                                image.meta?.steps?.let {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    ListItem(
                                        headlineContent = { Text(text = "Steps") },
                                        supportingContent = { Text(text = it.toString()) })
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                                // Seed is shown the same way; when it is null the whole row and
                                // its spacers are skipped.
                                image.meta?.seed?.let {
                                    Spacer(modifier = Modifier.height(8.dp))
                                    ListItem(
                                        headlineContent = { Text(text = "Seed") },
                                        supportingContent = { Text(text = it.toString()) })
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                            }
                        }
                    }
                    // The DrawBar sits outside the weighted box, so it shows even when the image
                    // was not found.
                    DrawBar()
                }

            }
        }
    )

}
