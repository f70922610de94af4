/*
 * Applies the chosen control net when an item at index is clicked. If one is chosen, it starts
 * DrawViewModel.applyControlNetParams on the IO dispatcher, then selects home tab 0 and pops the
 * back stack without waiting for that work to end.
 */
package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.ui.screens.home.HomeViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ApplyControlNetClickLambda(
    private val currentControlNet: MutableState<SaveControlNet?>,
    private val scope: CoroutineScope,
    private val navController: NavController,
    private val context: Context,
) : Function1<@ParameterName(name = "index") Int, Unit> {
    override fun invoke(index: Int) {
        // With no control net chosen, the click does nothing at all, not even navigation.
        val cnet = currentControlNet.value ?: return
        scope.launch(Dispatchers.IO) {
            DrawViewModel.applyControlNetParams(context, index, cnet)
        }
        // Switch back to the first home tab
        HomeViewModel.setSelectedIndex(0)
        navController.popBackStack()
    }
}
