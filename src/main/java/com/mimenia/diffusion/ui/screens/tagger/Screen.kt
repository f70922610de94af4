/*
 * Lets the user pick an image, sends it as a Base64 string to the interrogate endpoint with the
 * chosen tagger model, and shows the returned tags as chips that can be selected and written into
 * the shared DrawViewModel.baseParam prompt list. All screen state lives in remembered
 * MutableState holders that the composable and its local functions share. The flow runs from the
 * image button to the picker launcher, which reads and encodes the file, then launches onCaption,
 * which fills caption and clears selectedCaption. Chip taps and the select-all toggle build
 * selectedCaption, whose emptiness decides which bottom buttons appear. The send button opens an
 * action sheet that either merges the selection into the prompt or replaces the prompt with it.
 */
package com.mimenia.diffusion.ui.screens.tagger

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.InterrogateRequest
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.composables.ActionItem
import com.mimenia.diffusion.composables.BottomActionSheet
import com.mimenia.diffusion.composables.DrawBar
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The opt-ins allow the experimental Material 3 and foundation layout APIs this screen calls, such
 * as ModalBottomSheet and FlowRow.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TaggerScreen() {
    val context = LocalContext.current
    // Holds the whole picked image as Base64 text and stays null until the first pick; it is both
    // the preview source and the request payload.
    val imageBase64 = remember {
        mutableStateOf<String?>(null)
    }
    // Tags from the last interrogation, in response order; an empty list hides the tag section and
    // the send button.
    val caption = remember {
        mutableStateOf<List<String>>(emptyList())
    }
    // The scope is tied to this composition, so a captioning coroutine started from the picker
    // callback is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // True only while a request is in flight; every bottom button reads it to disable itself.
    val isCaptioning = remember {
        mutableStateOf(false)
    }
    // The tags the user has picked, always a subset of caption; its emptiness switches the bottom
    // row between the send button and the params/image buttons.
    val selectedCaption = remember {
        mutableStateOf<List<String>>(emptyList())
    }
    // Model name sent with each request; the params sheet offers "deepdanbooru" and "clip", and a
    // change only takes effect on the next pick.
    val useTaggerName = remember {
        mutableStateOf("deepdanbooru")
    }
    val isParamOpen = remember {
        mutableStateOf(false)
    }
    val sendOptionOpen = remember {
        mutableStateOf(false)
    }

    // Runs one interrogation for the current image. It returns early without touching any state
    // when no image is set, clears the old selection, and brackets the request with isCaptioning.
    // A thrown exception is turned into a toast and a null body, so the function itself never
    // throws and always resets the flag.
    suspend fun onCaption(
        imageBase64: MutableState<String?>,
        selectedCaption: MutableState<List<String>>,
        isCaptioning: MutableState<Boolean>,
        useTaggerName: MutableState<String>,
        caption: MutableState<List<String>>
    ) {
        // Precondition: an image must be set; otherwise isCaptioning stays false and caption keeps
        // its old value.
        val image = imageBase64.value ?: return

        // Cleared before the request so tags selected for a previous image cannot survive into the
        // new tag list.
        selectedCaption.value = emptyList()

        // Set before the network call so the buttons are disabled for its whole duration.
        isCaptioning.value = true
        val respBody = try {
            apiClient.interrogate(
                request = InterrogateRequest(
                    image = image,
                    model = useTaggerName.value
                )
            ).body()
        } catch (e: Exception) {
            // The toast is shown on the main dispatcher, and the message falls back to the generic
            // error string when the exception has none.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, e.message ?: context.getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
            null
        }
        // The caption string is split on commas, each tag trimmed and empty ones dropped:
        // "1girl, solo," becomes ["1girl", "solo"]. A missing body, or a failed request, gives an
        // empty list, which hides the tag section.
        caption.value = respBody?.caption?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        // Reached after both success and a caught failure, so the buttons are re-enabled either
        // way.
        isCaptioning.value = false
    }

    fun pickImageFromGalleryAndConvertToBase64(pickImageLauncher: ManagedActivityResultLauncher<String, Uri?>) {
        pickImageLauncher.launch("image/*")
    }

    // The callback gets a null Uri when the user cancels the picker, and then nothing changes. A
    // non-null Uri replaces the stored image and starts tagging again with the current model.
    val pickImageLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                // The whole file is read into memory, and `use` closes the stream after reading.
                // Base64.DEFAULT is the same flag the preview uses to decode.
                val inputStream = context.contentResolver.openInputStream(uri)
                imageBase64.value =
                    Base64.encodeToString(inputStream?.use { it.readBytes() }, Base64.DEFAULT)
                if (imageBase64.value != null) {
                    // Captioning runs in a coroutine, so the picker callback returns at once while
                    // the request proceeds.
                    scope.launch {
                        onCaption(
                            imageBase64 = imageBase64,
                            selectedCaption = selectedCaption,
                            isCaptioning = isCaptioning,
                            useTaggerName = useTaggerName,
                            caption = caption
                        )
                    }
                }
            }
        }
    // The params sheet holds only the tagger model picker. Choosing a model does not rerun
    // tagging.
    if (isParamOpen.value) {
        ModalBottomSheet(
            onDismissRequest = {
                isParamOpen.value = false
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TextPickUpItem(
                    label = stringResource(id = R.string.tagger_mode),
                    value = useTaggerName.value,
                    options = listOf("deepdanbooru", "clip"),
                    onValueChange = {
                        useTaggerName.value = it
                    }
                )
            }

        }
    }
    if (sendOptionOpen.value) {
        // Both actions write the current selection into the shared DrawViewModel.baseParam, and
        // each toast reports how many tags were sent.
        val actionItems = listOf(
            ActionItem(
                label = stringResource(id = R.string.add_to_prompt),
                onClick = {
                    DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                        promptText = DrawViewModel.baseParam.promptText.filter {
                            // Existing prompt entries whose text exactly equals a selected tag are
                            // dropped before the selection is appended, so a tag is never
                            // duplicated. For example, prompt [a, b] with selection [b, c] becomes
                            // [a, b, c], where b is a fresh Prompt(b, 0) placed at the end.
                            !selectedCaption.value.contains(it.text)
                        } + selectedCaption.value.map { Prompt(it, 0) },
                    )
                    Toast.makeText(
                        context,
                        context.getString(
                            R.string.added_to_prompt,
                            selectedCaption.value.size.toString()
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            ),
            ActionItem(
                label = stringResource(id = R.string.assign_to_prompt),
                onClick = {
                    DrawViewModel.baseParam = DrawViewModel.baseParam.copy(
                        promptText = selectedCaption.value.map { Prompt(it, 0) },
                    )
                    Toast.makeText(
                        context,
                        context.getString(
                            R.string.assigned_to_prompt,
                            selectedCaption.value.size.toString()
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            )
        )
        // The sheet stays shown until its onDismiss resets the flag.
        BottomActionSheet(
            actions = actionItems,
            onDismiss = {
                sendOptionOpen.value = false
            }
        )
    }
    // The Scaffold content lambda receives the inner padding as `it`, which the next Box applies
    // so content clears the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = "Tagger")
                }
            )
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // The weighted Box takes all height left over after DrawBar, keeping the draw bar
            // pinned at the bottom.
            Column {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .padding(top = 16.dp, bottom = 16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The preview area has a fixed height of 200 dp; the image is fitted
                        // inside it without cropping.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The image is decoded from the stored string on every recomposition
                            // of this box; a file that does not decode shows nothing.
                            imageBase64.value?.let { base64 ->
                                val bytes = Base64.decode(base64, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@let
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = stringResource(id = R.string.selected_image),
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )

                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        // The tag area takes the height left between the preview and the button
                        // row, and its chips scroll inside it.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Column {
                                if (caption.value.isNotEmpty()) {
                                    Row(
                                        horizontalArrangement = Arrangement.Start,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        Text(
                                            text = stringResource(id = R.string.prompts),
                                            style = MaterialTheme.typography.titleMedium,
                                            modifier = Modifier.weight(1f)
                                        )
                                        // The label and the action both depend only on whether
                                        // anything is selected. With three tags and one selected,
                                        // the text reads deselect all, and tapping it clears the
                                        // selection instead of selecting the remaining two.
                                        Text(
                                            text = stringResource(
                                                id = if (selectedCaption.value.isEmpty()) R.string.select_all else R.string.deselect_all
                                            ),
                                            modifier = Modifier
                                                .clickable {
                                                    if (selectedCaption.value.isEmpty()) {
                                                        // Select all copies the caption list as is, so the
                                                        // prompt order then follows the response order.
                                                        selectedCaption.value = caption.value
                                                    } else {
                                                        selectedCaption.value = emptyList()
                                                    }
                                                }
                                        )
                                    }
                                    Spacer(modifier = Modifier.height(8.dp))
                                    // FlowRow wraps chips onto new lines and scrolls vertically
                                    // when they exceed the weighted box.
                                    FlowRow(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .verticalScroll(rememberScrollState()),

                                        ) {
                                        // The lambda parameter `caption` shadows the state of the
                                        // same name and is a single tag string here. Selection is
                                        // checked by value, so two equal tags show and toggle
                                        // together.
                                        caption.value.forEach { caption ->
                                            Box(
                                                modifier = Modifier.padding(end = 8.dp),
                                                contentAlignment = Alignment.TopStart
                                            ) {
                                                FilterChip(
                                                    selected = selectedCaption.value.contains(caption),
                                                    onClick = {
                                                        if (selectedCaption.value.contains(caption)) {
                                                            // filter removes every equal entry, so deselecting a
                                                            // repeated tag clears all its copies.
                                                            selectedCaption.value =
                                                                selectedCaption.value.filter { it != caption }
                                                        } else {
                                                            // Appending keeps click order, which becomes the
                                                            // order of the tags in the prompt.
                                                            selectedCaption.value = selectedCaption.value + caption
                                                        }
                                                    },
                                                    label = {
                                                        Text(
                                                            text = caption,
                                                        )
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The send button and the params/image buttons never appear together,
                            // because this branch needs a non-empty selection and the one below
                            // needs an empty one.
                            if (caption.value.isNotEmpty() && selectedCaption.value.isNotEmpty()) {
                                Button(
                                    onClick = {
                                        sendOptionOpen.value = true
                                    },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    enabled = !isCaptioning.value
                                ) {
                                    Text(text = stringResource(id = R.string.send_to_prompt))
                                }
                            }
                            // While tags are selected, the params and image buttons are hidden, so
                            // the selection must be cleared before picking a new image or model.
                            if (selectedCaption.value.isEmpty()) {
                                Button(
                                    onClick = {
                                        isParamOpen.value = true
                                    },
                                    enabled = !isCaptioning.value
                                ) {
                                    Text(text = stringResource(id = R.string.params))
                                }
                                Spacer(modifier = Modifier.width(16.dp))
                                Button(
                                    onClick = { pickImageFromGalleryAndConvertToBase64(pickImageLauncher) },
                                    modifier = Modifier.weight(1f),
                                    enabled = !isCaptioning.value
                                ) {
                                    Text(text = stringResource(id = R.string.select_image))
                                }
                            }
                        }
                    }
                }
                // DrawBar sits below the weighted content, outside the padded column.
                DrawBar()
            }
        }
    }


}
