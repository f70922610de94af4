/*
 * Adds the image at the given uri to ControlNetStore, then reloads the shared list so the grid can
 * show the new entry.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.SaveControlNet

import kotlinx.coroutines.CoroutineScope

class PickImageLauncherAction(
    private val context: Context,
    private val uri: Uri,
    private val scope: CoroutineScope,
    private val controlNetList: MutableState<List<SaveControlNet>>,
) {
    operator fun invoke(){
        ControlNetStore.addControlNet(
            context = context,
            uri = uri,
        )
        // Runs after the store call returns, so the reload follows the add.
        controlNetList.refreshControlNets(scope, context)
    }
}
