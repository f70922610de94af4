/*
 * Lets the user pick a folder and import the ControlNet items it describes. The folder picker
 * hands back a tree URI, and the code turns it into a document URI for that tree's meta.json. That
 * URI, the tree URI and the shared importItems state go to loadControlNetMeta on an IO coroutine.
 * Once importItems holds entries, a divider and a lazy list of them appear, and Import passes the
 * current list to onImport.
 */
package com.mimenia.diffusion.composables

import android.annotation.SuppressLint
import android.provider.DocumentsContract
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.mimenia.diffusion.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("Recycle")
@Composable
fun ControlNetImportDialog(
    onDismissRequest: () -> Unit,
    onImport: (List<ControlNetMetaItem>) -> Unit,
) {

    val context = LocalContext.current
    val gson = Gson()

    val scope = rememberCoroutineScope()

    // Held in remembered state so the loaded items survive recomposition and redraw the dialog
    // when replaced; it starts empty, so the list stays hidden until a load fills it.
    val importItems = remember {
        mutableStateOf(listOf<ControlNetMetaItem>())
    }

    val folderPickerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocumentTree()
    ) { urlResult ->
        if (urlResult == null) return@rememberLauncherForActivityResult
        // Shows the picked tree URI as a short toast; a cancelled picker returns null and stops
        // above.
        Toast.makeText(context, urlResult.toString(), Toast.LENGTH_SHORT).show()
        // The picked folder is expected to contain a meta.json describing its items
        val metaUri = DocumentsContract.buildDocumentUriUsingTree(
            urlResult,
            DocumentsContract.getTreeDocumentId(urlResult) + "/meta.json"
        )
        // Reads the file off the main thread; this scope belongs to the composition, so leaving it
        // cancels an unfinished load.
        scope.launch(Dispatchers.IO) {
            loadControlNetMeta(context, metaUri, gson, urlResult, importItems)
        }
    }


    // Import sends whatever importItems holds at the time of the click, which is an empty list if
    // nothing has loaded yet.
    AlertDialog(onDismissRequest = onDismissRequest, confirmButton = {
        Button(onClick = { onImport(importItems.value) }) { Text(stringResource(R.string.import_btn)) }
    }, dismissButton = {
        Button(onClick = onDismissRequest) { Text(stringResource(R.string.cancel)) }
    }, title = {
        Text(stringResource(R.string.import_control_net_dialog_title))
    }, text = {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            // Passing null opens the folder picker with no suggested starting location.
            Button(
                onClick = { folderPickerLauncher.launch(null) }, modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.select_folder))
            }

            if (importItems.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))
                Divider()
                Spacer(modifier = Modifier.height(16.dp))
                // Weight makes the list take the column's leftover height and scroll inside it.
                LazyColumn(modifier = Modifier.weight(1f)) {
                    controlNetImportItemList(importItems.value)
                }
            }
        }
    })
}
