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

/**
 * Each lambda is a val of one object, so the same instance is reused on every use instead of being
 * rebuilt.
 */
internal object `ComposableSingletons$MainActivityKt` {
    val lambda_1: @Composable () -> Unit = {
        DiffusionApp()
    }
    /**
     * Passes lambda_1 as content, so DiffusionApp always renders inside DiffusionTheme.
     */
    val lambda_2: @Composable () -> Unit = {
        DiffusionTheme(content = lambda_1)
    }
    /**
     * This and the following screen lambdas ignore both the AnimatedContentScope receiver and the
     * NavBackStackEntry, so none of these screens reads route arguments.
     */
    val lambda_3: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TaggerScreen()
    }
    val lambda_4: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        DrawMaskScreen()
    }
    val lambda_5: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ExtraScreen()
    }
    val lambda_6: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ControlNetPreprocessScreen()
    }
    val lambda_7: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CivitaiModelImageScreen()
    }
    val lambda_8: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        SettingScreen()
    }
    val lambda_9: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ReactorScreen()
    }
    val lambda_10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        StyleScreen()
    }
    /**
     * The detail screens that need no NavController read their id from their own back stack entry:
     * a missing argument falls back to id 0, and a non-numeric value makes toLong throw.
     */
    val lambda_11: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        PromptDetailScreen(id = it.arguments?.getString("promptId")?.toLong() ?: 0)
    }
    val lambda_12: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CivitaiImageDetailScreen(id = it.arguments?.getString("id")?.toLong() ?: 0)
    }
}
