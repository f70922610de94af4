/*
 * Stores the app root and each navigation destination's content as composable lambda values,
 * created once in a singleton object and handed to callers as they are. The screen lambdas share
 * the signature that navigation-compose expects for a destination's content, with
 * AnimatedContentScope as receiver and the NavBackStackEntry as argument. Only the two detail
 * screens read that entry, and the rest call their screen with no arguments.
 */
package com.mimenia.diffusion

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.mimenia.diffusion.ui.screens.civitai.CivitaiModelImageScreen
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageDetailScreen
import com.mimenia.diffusion.ui.screens.controlnet.ControlNetPreprocessScreen
import com.mimenia.diffusion.ui.screens.draw.DrawMaskScreen
import com.mimenia.diffusion.ui.screens.extra.ExtraScreen
import com.mimenia.diffusion.ui.screens.promptdetail.PromptDetailScreen
import com.mimenia.diffusion.ui.screens.reactor.ReactorScreen
import com.mimenia.diffusion.ui.screens.setting.SettingScreen
import com.mimenia.diffusion.ui.screens.style.StyleScreen
import com.mimenia.diffusion.ui.screens.tagger.TaggerScreen
import com.mimenia.diffusion.ui.theme.DiffusionTheme

internal object ScreenContents {
    /**
     * Unthemed root, which themedApp reuses as its content instead of wrapping DiffusionApp a
     * second time.
     */
    val app: @Composable () -> Unit = {
        DiffusionApp()
    }
    /**
     * Passes app as content, so DiffusionApp always renders inside DiffusionTheme.
     */
    val themedApp: @Composable () -> Unit = {
        DiffusionTheme(content = app)
    }
    /**
     * This lambda and the seven after it ignore the back stack entry, so the route's arguments
     * never reach these screens.
     */
    val taggerScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TaggerScreen()
    }
    val drawMaskScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DrawMaskScreen()
    }
    val extraScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ExtraScreen()
    }
    val controlNetPreprocessScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ControlNetPreprocessScreen()
    }
    val civitaiModelImageScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CivitaiModelImageScreen()
    }
    val settingScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingScreen()
    }
    val reactorScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ReactorScreen()
    }
    val styleScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        StyleScreen()
    }
    /**
     * The detail screens that need no NavController read their id from their own back stack entry:
     * a missing argument falls back to id 0, and a non-numeric value makes toLong throw.
     */
    val promptDetailScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PromptDetailScreen(id = it.arguments?.getString("promptId")?.toLong() ?: 0)
    }
    /**
     * Reads the key "id" rather than "promptId", so the route registered for this screen must name
     * its argument "id", or the screen opens with id 0.
     */
    val civitaiImageDetailScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CivitaiImageDetailScreen(id = it.arguments?.getString("id")?.toLong() ?: 0)
    }
}
