package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.SaveControlNet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Reloads the saved ControlNet images into this list on the IO dispatcher. */
fun MutableState<List<SaveControlNet>>.refreshControlNets(scope: CoroutineScope, context: Context) {
    scope.launch(Dispatchers.IO) {
        value = ControlNetStore.getAll(context)
    }
}
