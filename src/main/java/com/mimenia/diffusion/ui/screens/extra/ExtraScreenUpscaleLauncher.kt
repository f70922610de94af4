/*
 * Each call launches upscaleImage in a new coroutine on the given scope. The selected index is
 * read when the coroutine body runs, not when the launcher is constructed.
 */
package com.mimenia.diffusion.ui.screens.extra

import android.content.Context
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExtraScreenUpscaleLauncher(
    private val scope: CoroutineScope,
    private val currentSelectImageIndex: MutableIntState,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            upscaleImage(context, currentSelectImageIndex.intValue)
        }
    }
}
