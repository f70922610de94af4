/*
 * Builds the home screen's pieces: the top-bar actions, the tab items for the bottom bar and the
 * side rail, and the content of the chosen tab. They share one state, HomeViewModel.selectedIndex,
 * and one order of tabs, whose positions come from tabLabels: 0 draw, 1 gallery, 2 tools. Both tab
 * lists write the list position through setSelectedIndex, and HomePageContent and the action
 * buttons read it back to choose what to show. The gallery toggle works by flipping
 * galleryItemImageFit between 0 and 1.
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawScreen
import com.mimenia.diffusion.ui.screens.home.tabs.gallery.GalleryView
import com.mimenia.diffusion.ui.screens.home.tabs.tools.ToolsView

/**
 * A tab's position in this list is its selectedIndex, so iconsMapping and the rail icons must keep
 * the same order.
 */
private val tabLabels = listOf(R.string.tab_draw, R.string.tab_gallery, R.string.tab_tools)

/** The top bar's actions: the gallery's crop/fit toggle (on the gallery tab), import history, history. */
@Composable
fun HomePageActions(
    model: HomeViewModel,
    isImportHistoryDialogOpen: MutableState<Boolean>,
    navController: NavController,
    historyIcon: ImageVector,
    imageCropIcon: ImageVector,
    imageFitIcon: ImageVector,
) {
    // The fit toggle shows only on the gallery tab.
    if (model.selectedIndex == 1) {
        // Only 0 counts as cropped; a tap writes 1 from 0 and 0 from any other value.
        val cropped = model.galleryItemImageFit == 0
        IconButton(onClick = { model.galleryItemImageFit = if (cropped) 1 else 0 }) {
            // The icon and its description name the mode a tap switches to, not the current one:
            // cropped thumbnails show the fit icon.
            Icon(
                if (cropped) imageFitIcon else imageCropIcon,
                stringResource(if (cropped) R.string.switch_image_to_fit else R.string.switch_image_to_scale),
            )
        }
    }
    // The draw tab in img2img mode opens the mask drawing over its source image.
    if (model.selectedIndex == 0 && DrawViewModel.generateMode == "img2img") {
        // Opens the mask editor screen; the button shows only while the draw tab is in img2img
        // mode.
        IconButton(onClick = { navController.navigate(Screens.DrawMask.route) }) {
            Icon(ImageVector.vectorResource(R.drawable.ic_eraser), stringResource(R.string.inpaint_mask))
        }
    }
    // The import history button shows on every tab, as does the history button.
    IconButton(onClick = OpenImportHistoryDialogAction(isImportHistoryDialogOpen)) {
        Icon(ImageVector.vectorResource(R.drawable.ic_import_history), stringResource(R.string.import_history))
    }
    // HistoryMenuIcon(historyIcon) returns a function, which is called here to draw the icon
    // inside the button.
    IconButton(onClick = NavigateToHistoryAction(navController)) { HistoryMenuIcon(historyIcon)() }
}

/** The tabs in the bottom bar; iconsMapping holds the draw, gallery and tools icons in that order. */
@Composable
fun RowScope.HomePageBottomItems(model: HomeViewModel, iconsMapping: List<ImageVector>) {
    // iconsMapping is read by tab position, so a list with fewer than three icons throws here.
    tabLabels.forEachIndexed { index, label ->
        NavigationBarItem(
            selected = model.selectedIndex == index,
            onClick = { model.setSelectedIndex(index) },
            icon = { Icon(iconsMapping[index], contentDescription = null) },
            label = { Text(stringResource(label)) },
        )
    }
}

/** The same tabs in the side rail of wide windows. */
@Composable
fun HomePageRailItems(model: HomeViewModel, galleryIcon: ImageVector, toolsIcon: ImageVector) {
    // The rail always uses Icons.Filled.Create for the draw tab and takes only the other two
    // icons, while labels come from tabLabels by the same position.
    listOf(Icons.Filled.Create, galleryIcon, toolsIcon).forEachIndexed { index, icon ->
        NavigationRailItem(
            selected = model.selectedIndex == index,
            onClick = { model.setSelectedIndex(index) },
            icon = { Icon(icon, contentDescription = null) },
            label = { Text(stringResource(tabLabels[index])) },
        )
    }
}

/**
 * Shows the screen of the selected tab.
 */
@Composable
fun HomePageContent(model: HomeViewModel, navController: NavController) {
    // Any index other than 0 or 1 falls to the tools screen, so an out-of-range index shows tools
    // instead of failing.
    when (model.selectedIndex) {
        0 -> DrawScreen()
        1 -> GalleryView(navController)
        else -> ToolsView(navController)
    }
}
