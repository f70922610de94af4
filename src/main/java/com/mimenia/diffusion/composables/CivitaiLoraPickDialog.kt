/*
 * Shows a dialog where the user types a model version ID, fetches that version from the Civitai
 * API on a background coroutine, and previews its images, name and base model. Three remembered
 * states are shared by the fetch and the layout: the ID text, the fetched version and the preview
 * index. A fetch resets the index to 0 before storing the new version, so the large preview starts
 * at the first image of the new list. Errors appear as a toast, and pressing Apply hands the
 * current version, if any, to onApply before closing.
 */
package com.mimenia.diffusion.composables

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.api.civitai.civitaiApiClient
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun CivitaiModelSelectDialog(
    onDismiss: () -> Unit,
    onApply: (CivitaiModelVersion) -> Unit
) {
    // Holds the last successfully fetched version; it stays null until a fetch returns a body, and
    // while it is null Apply only closes the dialog.
    val result = remember {
        mutableStateOf<CivitaiModelVersion?>(null)
    }
    // Raw text of the ID field, passed unchanged to the API, so an empty or non-numeric entry
    // still sends a request.
    val fetchId = remember {
        mutableStateOf("")
    }
    // Index into the fetched version's images for the large preview; tapping a thumbnail sets it.
    val currentPreviewIndex = remember {
        mutableStateOf(0)
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The request and the state writes both run on the IO dispatcher; only the toast is moved to
    // the main thread.
    fun fetchModel() {
        scope
            .launch(Dispatchers.IO) {
                try {
                    val response = civitaiApiClient.getModelVersionById(fetchId.value)
                    // A null body, such as from an error response, returns silently and leaves the
                    // previous result and index on screen.
                    val loraInfo = response.body() ?: return@launch
                    currentPreviewIndex.value = 0
                    result.value = loraInfo
                } catch (e: Exception) {
                    // A Toast has to be shown from the main thread, so the error is posted through
                    // a nested launch on Dispatchers.Main.
                    scope.launch(Dispatchers.Main) {
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    // Dismissing by tapping outside calls onDismiss without applying anything.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    result.value?.let { onApply(it) }
                    onDismiss()
                }
            ) {
                Text(text = "Apply")
            }
        },
        title = {
            Text(text = "Select Civitai Model")
        },
        text = {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(
                        rememberScrollState()
                    )
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1F) gives the field whatever width is left after the spacer and the
                    // search button.
                    TextField(value = fetchId.value, onValueChange = { fetchId.value = it }, modifier = Modifier.weight(1F))
                    Spacer(modifier = Modifier.width(16.dp))
                    // Each tap starts a separate fetch, so quick repeated taps can overlap, and
                    // whichever finishes last sets the result.
                    IconButton(onClick = { fetchModel() }) {
                        Icon(
                            imageVector = Icons.Filled.Search,
                            contentDescription = Icons.Filled.Search.name
                        )
                    }
                }

                result.value?.let { modelVersion ->
                    Spacer(modifier = Modifier.width(16.dp))

                    // takeIf turns an empty image list into null, so the preview and thumbnails
                    // are skipped instead of reading images[0] from an empty list.
                    val images = modelVersion.images.takeIf { it.isNotEmpty() }
                    images?.let { images ->
                        Box(
                            modifier = Modifier
                                .padding(16.dp)
                                .height(200.dp)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.TopStart
                        ) {

                            // The lookup relies on currentPreviewIndex being in range; it only
                            // comes from a reset to 0 or from a thumbnail index of this same list.
                            AsyncImage(
                                model = images[currentPreviewIndex.value].url,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        LazyRow {
                            // One 100dp-high thumbnail is drawn per image, and tapping it swaps
                            // the large preview above.
                            items(images.size) { index ->
                                AsyncImage(
                                    model = images[index].url,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .height(100.dp)
                                        .clickable { currentPreviewIndex.value = index }
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Name and base model are shown as plain text taken straight from the fetched
                    // version.
                    ListItem(
                        headlineContent = { Text(text = "Name") },
                        supportingContent = { Text(text = modelVersion.name) }
                    )
                    ListItem(
                        headlineContent = { Text(text = "Base Model") },
                        supportingContent = { Text(text = modelVersion.baseModel) }
                    )
                }
            }
        }
    )
}
