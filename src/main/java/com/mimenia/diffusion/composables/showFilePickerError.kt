/*
 * Shows the exception's message in a short toast; being suspend, it is callable only from
 * coroutines.
 */
package com.mimenia.diffusion.composables

import android.content.Context
import android.widget.Toast

suspend fun showFilePickerError(context: Context, e: Exception) {
    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
}
