package com.mimenia.diffusion.composables

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Opens the file picker with a wildcard MIME type so that any file type can be picked.
 */
class PickFileAction(private val filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>) :
    () -> Unit {
    override fun invoke() {
        filePickerLauncher.launch("*/*")
    }
}
