/*
 * Launches process in the given scope for the image index that is currently selected.
 */
package com.mimenia.diffusion.ui.screens.reactor

import android.content.Context

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProcessSelectedImageAction(
    private val scope: CoroutineScope,
    private val indexState: MutableIntState,
    private val context: Context
): () -> Unit {
    override fun invoke() {
        scope.launch {
            // indexState is read when the coroutine body runs, not when the action is created.
            process(
                context,
                indexState.intValue
            )
        }
    }

}
