/*
 * A no-argument function object that navigates the given controller to the history screen's route
 * each time it is invoked.
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.navigation.NavController

import com.mimenia.diffusion.Screens

internal class NavigateToHistoryAction(private val navController: NavController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate(Screens.History.route)
    }
}
