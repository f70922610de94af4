/*
 * Shows a short toast with the saved_to_gallery string on the calling thread, leaving the
 * receiving scope unused.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import android.content.Context
import android.widget.Toast
import com.mimenia.diffusion.R
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.saveToGalleryToast(context: Context) {
    Toast.makeText(
        context,
        context.getString(R.string.saved_to_gallery),
        Toast.LENGTH_SHORT
    ).show()
}
