package com.mimenia.diffusion.composables

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.gson.Gson

/** One ControlNet image of an import folder, with its optional preview. */
data class ControlNetMetaItem(val sourceUri: Uri, val previewUri: Uri?)

/** An entry of a folder's meta.json: file names inside that folder. */
private class ControlNetMetaEntry(val source: String, val preview: String?)

/**
 * Reads the folder's meta.json, a JSON list of {"source": file, "preview": file}, and puts its
 * entries, resolved inside the picked folder, into importItems.
 */
fun loadControlNetMeta(
    context: Context,
    metaUri: Uri,
    gson: Gson,
    treeUri: Uri,
    importItems: MutableState<List<ControlNetMetaItem>>,
) {
    val entries = context.contentResolver.openInputStream(metaUri)!!.reader().use {
        gson.fromJson(it, Array<ControlNetMetaEntry>::class.java)
    }
    val folderId = DocumentsContract.getTreeDocumentId(treeUri)
    fun resolve(name: String) = DocumentsContract.buildDocumentUriUsingTree(treeUri, "$folderId/$name")
    importItems.value = entries.map { ControlNetMetaItem(resolve(it.source), it.preview?.let(::resolve)) }
}

/** One row per item: its preview (or the image itself) and its file name. */
fun LazyListScope.controlNetImportItemList(items: List<ControlNetMetaItem>) {
    items(items.size) {
        val item = items[it]
        Row(modifier = Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            AsyncImage(model = item.previewUri ?: item.sourceUri, contentDescription = null, modifier = Modifier.size(64.dp))
            Text(item.sourceUri.lastPathSegment.orEmpty(), modifier = Modifier.padding(start = 8.dp))
        }
    }
}
