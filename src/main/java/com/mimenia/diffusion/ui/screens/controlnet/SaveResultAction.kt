/*
 * Hands the result state itself, rather than its value, along with the context and scope, to
 * saveResultImage on each call.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SaveResultAction(private val resultImageBase64: MutableState<String?>,private val context: Context,private val scope: CoroutineScope):()->Unit{
    override fun invoke() {
        saveResultImage(resultImageBase64,context,scope)
    }
}
