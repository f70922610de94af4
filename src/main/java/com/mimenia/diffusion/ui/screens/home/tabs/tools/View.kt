/*
 * Shows the app's tools as a scrolling column of rows, each built from a label string, an icon and
 * a screen, and a tap navigates to that screen's route. Icons come either from the app's vector
 * drawables or from the material icon set, and both end up as an ImageVector, so every Triple
 * holds the same icon type. The list is rebuilt on each composition of the tab, in the order
 * written.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.tools

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.navigation.NavController
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens

/** The tools tab: one row per tool screen, opened by its route. */
@Composable
fun ToolsView(navController: NavController) {
    // Loading a vector resource needs composition, so the helper is itself composable and can only
    // be called while this body composes.
    @Composable
    fun icon(id: Int) = ImageVector.vectorResource(id)
    // The order here is the order of the rows; adding a tool means adding one more Triple of label
    // resource, icon and a Screens entry that has a route.
    val tools = listOf(
        Triple(R.string.tools_caption, icon(R.drawable.ic_caption), Screens.Tagger),
        Triple(R.string.tools_control_net, icon(R.drawable.ic_control_net), Screens.ControlNetList),
        Triple(R.string.tools_control_net_preprocess, icon(R.drawable.ic_control_net_preprocess), Screens.ControlNetPreprocess),
        Triple(R.string.tools_extra_image, icon(R.drawable.ic_extra_image), Screens.ExtraImage),
        Triple(R.string.tools_lora, Icons.Filled.Layers, Screens.LoraPromptList),
        Triple(R.string.tools_model, icon(R.drawable.ic_model), Screens.ModelList),
        Triple(R.string.tools_prompt_library, icon(R.drawable.ic_prompt_library), Screens.PromptList),
        Triple(R.string.styles, icon(R.drawable.ic_style), Screens.StylesScreen),
        Triple(R.string.reactor, Icons.Filled.Face, Screens.ReactorScreen),
        Triple(R.string.civitai_images, Icons.Filled.Image, Screens.CivitaiImageList),
        Triple(R.string.settings_screen_title, Icons.Filled.Settings, Screens.SettingsScreen),
    )
    LazyColumn {
        // Each Triple is destructured into label, icon and screen; the icon is decorative, so it
        // has no content description and the label text carries the meaning.
        items(tools) { (label, icon, screen) ->
            ListItem(
                headlineContent = { Text(stringResource(label)) },
                leadingContent = { Icon(icon, contentDescription = null) },
                modifier = Modifier.clickable { navController.navigate(screen.route) },
            )
        }
    }
}
