/*
 * Builds the home screen as a Scaffold with top-bar actions, plus either a bottom navigation bar
 * or a side navigation rail, chosen by whether the window counts as wide. An import-history flag
 * is remembered here and handed to the top-bar actions. While the flag is true the import dialog
 * is composed, and dismissing the dialog clears it. The same model and navigation controller go to
 * every home sub-composable.
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.HistoryImportDialog
import com.mimenia.diffusion.composables.IsWideWindow

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomePage(navController: NavController) {
    // HomeViewModel is used directly as a value, so each sub-composable below receives that one
    // shared instance.
    val model = HomeViewModel
    // The history, crop and fit icons feed only the top bar, while the gallery and tools icons
    // feed both navigation layouts.
    val historyIcon = ImageVector.vectorResource(R.drawable.ic_history)
    val galleryIcon = ImageVector.vectorResource(R.drawable.ic_photo_album)
    val toolsIcon = ImageVector.vectorResource(R.drawable.ic_tools)
    val imageFitIcon = ImageVector.vectorResource(R.drawable.ic_image_fit)
    val imageCropIcon = ImageVector.vectorResource(R.drawable.ic_image_crop)
    // Plain remember keeps the flag across recompositions but not across configuration changes.
    val isImportHistoryDialogOpen = remember {
        mutableStateOf(false)
    }

    // Bottom-bar icons in order create, gallery, tools; the rail gets the gallery and tools icons
    // separately.
    val iconsMapping = listOf(Icons.Filled.Create, galleryIcon, toolsIcon)
    // Both the bottom bar and the content slot branch on this one value, so exactly one navigation
    // layout appears.
    val isWideDisplay = IsWideWindow()
    // The dialog lives outside the Scaffold; its dismiss callback resets the flag, removing it on
    // the next recomposition.
    if (isImportHistoryDialogOpen.value) {
        HistoryImportDialog(onDismissRequest = { isImportHistoryDialogOpen.value = false })
    }
    Scaffold(topBar = {
        TopAppBar(title = {}, actions = {
            HomePageActions(model, isImportHistoryDialogOpen, navController, historyIcon, imageCropIcon, imageFitIcon)
        }, colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            titleContentColor = MaterialTheme.colorScheme.primary
        ))
    }, bottomBar = {
        // the bottom navigation bar is only shown on narrow displays
        if (!isWideDisplay) {
            NavigationBar {
                HomePageBottomItems(model, iconsMapping)
            }
        }
    }, content = { paddingValues ->
        Row(
            modifier = androidx.compose.ui.Modifier.padding(paddingValues),
            verticalAlignment = Alignment.Top,
        ) {
            // wide displays get a side navigation rail instead
            if (isWideDisplay) {
                Row(
                    verticalAlignment = Alignment.Top,
                ) {
                    NavigationRail {
                        HomePageRailItems(model, galleryIcon, toolsIcon)
                    }
                    // A full-height 1 dp line at 12 percent onSurface opacity separates the rail
                    // from the content.
                    Divider(
                        modifier = androidx.compose.ui.Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = MaterialTheme.colorScheme.onSurface.copy(
                            alpha = .12f,
                        ),
                    )
                }

            }
            // weight(1f) gives the content all width left after the rail, or the whole row when no
            // rail is shown.
            Surface(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxHeight()
                    .weight(1f),
            ) {
                HomePageContent(model, navController)
            }

        }
    })
}
