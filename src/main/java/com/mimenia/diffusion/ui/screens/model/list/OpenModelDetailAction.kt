/*
 * Click handler that first calls ModelDetailViewModel.asNew, then navigates to the detail screen,
 * building the route by replacing the {modelId} placeholder with this model's modelId.
 */
package com.mimenia.diffusion.ui.screens.model.list

import androidx.navigation.NavController
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.store.ModelEntity
import com.mimenia.diffusion.ui.screens.model.detail.ModelDetailViewModel

class OpenModelDetailAction(private val navController: NavController, private val model: ModelEntity) :
    () -> Unit {
    override fun invoke() {
        ModelDetailViewModel.asNew()
        navController.navigate(
            Screens.ModelDetailScreen.route.replace(
                "{modelId}", model.modelId.toString()
            )
        )
    }
}
