/*
 * Draws the model list's top bar actions: a toggle button that passes the other image scale to
 * onChangeImageFit, a more button, and a dropdown with a match option when plugins are enabled in
 * the app config. All state is caller-owned MutableState, so taps only write those values and
 * recomposition updates the bar.
 */
package com.mimenia.diffusion.ui.screens.model.list

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import com.mimenia.diffusion.store.AppConfigStore

@Composable
fun RowScope.ModelListTopBarContent(
    isMoreMenuDisplay: MutableState<Boolean>,
    itemImageFit: MutableState<String>,
    context: Context,
    imageCropIcon: ImageVector,
    imageFitIcon: ImageVector,
    isMatchDialogOpen: MutableState<Boolean>
) {
    // The button shows the icon of the mode a tap switches to: while Fit is active, it shows the
    // crop icon and requests Crop, and any other value requests Fit.
    if (itemImageFit.value == ImageContentScale.Fit) {
        IconButton(onClick = { context.onChangeImageFit(itemImageFit, ImageContentScale.Crop) }) {
            Icon(imageCropIcon, "Menu")
        }
    } else {
        IconButton(onClick = { context.onChangeImageFit(itemImageFit, ImageContentScale.Fit) }) {
            Icon(imageFitIcon, "Menu")
        }
    }
    IconButton(onClick = { isMoreMenuDisplay.value = true }) {
        Icon(Icons.Default.MoreVert, "Menu")
    }
    // With plugins disabled, the more button still sets isMoreMenuDisplay to true, but no menu is
    // composed to show it.
    if (AppConfigStore.config.enablePlugin) {
        DropdownMenu(
            expanded = isMoreMenuDisplay.value,
            onDismissRequest = { isMoreMenuDisplay.value = false }
        ) {
            // The menu closes before the match dialog flag is raised, so both changes take effect
            // in one recomposition.
            DropdownMenuItem(text = {
                Text("Match model")
            }, onClick = {
                isMoreMenuDisplay.value = false
                isMatchDialogOpen.value = true
            })
        }
    }

}
