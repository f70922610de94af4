/*
 * Sets up the app's single activity and its navigation graph. onCreate calls
 * AppConfigStore.loadData before setting the content to the shared ScreenContents.themedApp.
 * DiffusionApp keeps one NavController for all screens and maps each Screens route to its screen,
 * starting at the login screen. While DrawViewModel.isGenerating is true, it also polls the server
 * for progress every 500 ms and writes each result into the running task's current generation
 * item.
 */
package com.mimenia.diffusion

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.ui.screens.home.HomePage
import com.mimenia.diffusion.ui.screens.history.HistoryListView
import com.mimenia.diffusion.ui.screens.imagedetail.ImageDetail
import com.mimenia.diffusion.ui.screens.login.LoginScreen
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before setContent, so it has been called by the time any screen composes.
        AppConfigStore.loadData(this)
        // ScreenContents.themedApp is DiffusionTheme { DiffusionApp() }, one instance kept in an object
        // instead of a lambda built here.
        setContent(content = ScreenContents.themedApp)
    }
}

@Composable
fun DiffusionApp() {
    // rememberNavController keeps the same controller across recompositions, and every screen
    // below is handed this instance.
    val navController = rememberNavController()
    // poll the generation progress while an image is being generated
    if (DrawViewModel.isGenerating) {
        // The Unit key means recomposition does not restart the loop. When isGenerating turns
        // false and this branch leaves composition, the coroutine is cancelled; otherwise the
        // while check ends it after the next delay.
        LaunchedEffect(key1 = Unit, block = {
            while (DrawViewModel.isGenerating) {
                // body() is null for a non-success response. Progress is then set to null and the
                // task update below is skipped for this tick.
                // An unreachable server skips the tick the same way.
                DrawViewModel.progress = try {
                    apiClient.getProgress().body()
                } catch (e: Exception) {
                    null
                }
                // The update needs both a non-null progress and a non-null runningTask; if either
                // is null, this tick changes nothing.
                DrawViewModel.progress?.let { currentProgress ->
                    DrawViewModel.runningTask?.updateCurrentTask {
                        // Only the item at currentGenIndex gets the new value, through a lambda
                        // that returns a copy of it with progress replaced.
                        it.updateGenItemByIndex(it.currentGenIndex) {
                            it.copy(
                                progress = currentProgress
                            )
                        }
                    }
                }
                // This gives about two requests a second, and the delay is also where a cancelled
                // loop stops.
                kotlinx.coroutines.delay(500)
            }
        })
    }
    // Every launch opens on Screens.Login. Each argument read below by name ("id", "promptName",
    // "modelId") has to match a placeholder in the matching route.
    NavHost(navController = navController, startDestination = Screens.Login.route) {
        composable(
            route = Screens.Login.route,
        ) {
            LoginScreen(navController = navController)
        }
        composable(
            route = Screens.Home.route,
        ) {
            HomePage(navController = navController)
        }
        composable(
            route = Screens.History.route,
        ) {
            HistoryListView(navController = navController)
        }
        composable(
            route = Screens.ImageDetail.route,
        ) {
            // Here "id" stays a string, so a missing id gives an empty string and nothing throws.
            ImageDetail(
                id = it.arguments?.getString("id") ?: "",
                navController = navController
            )
        }
        // Entries that use a ScreenContents value take a prebuilt content instead of a lambda
        // built here, so navController is not passed to them at this point.
        composable(
            route = Screens.Tagger.route,
            content = ScreenContents.taggerScreen
        )
        composable(
            route = Screens.ControlNetList.route,
        ) {
            com.mimenia.diffusion.ui.screens.controlnet.ControlNetScreen(navController = navController)
        }
        composable(
            route = Screens.PromptList.route,
        ) {
            com.mimenia.diffusion.ui.screens.prompt.PromptScreen(navController = navController)
        }
        composable(
            route = Screens.DrawMask.route,
            content = ScreenContents.drawMaskScreen
        )
        composable(
            route = Screens.ExtraImage.route,
            content = ScreenContents.extraScreen
        )
        composable(
            route = Screens.PromptDetail.route,
            content = ScreenContents.promptDetailScreen
        )
        composable(
            route = Screens.PromptSearch.route,
        ) {
            com.mimenia.diffusion.ui.screens.prompt.PromptSearchScreen(navController = navController)
        }
        composable(
            route = Screens.PromptCategory.route,
        ) {
            // A missing "promptName" gives an empty string.
            com.mimenia.diffusion.ui.screens.prompt.PromptCategoryScreen(
                navController = navController,
                promptName = it.arguments?.getString("promptName") ?: ""
            )
        }
        composable(
            route = Screens.HistoryDetail.route,
        ) {
            // Same rule as the prompt detail (promptDetailScreen): missing "id" gives 0, and non-numeric
            // text throws.
            com.mimenia.diffusion.ui.screens.historydetail.HistoryDetailScreen(
                navController = navController,
                historyId = it.arguments?.getString("id")?.toLong() ?: 0
            )
        }
        composable(
            route = Screens.ControlNetPreprocess.route,
            content = ScreenContents.controlNetPreprocessScreen
        )
        composable(
            route = Screens.ModelList.route,
        ) {
            com.mimenia.diffusion.ui.screens.model.list.ModelListScreen(navController = navController)
        }
        composable(
            route = Screens.CivitaiImageList.route,
        ) {
            com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImagesScreen(navController = navController)
        }
        composable(
            route = Screens.CivitaiImageDetail.route,
            content = ScreenContents.civitaiImageDetailScreen
        )
        composable(
            route = Screens.LoraPromptList.route,
        ) {
            com.mimenia.diffusion.ui.screens.lora.list.LoraListScreen(navController = navController)
        }
        composable(
            route = Screens.LoraPromptDetail.route,
        ) {
            // This uses the same Long parsing as the history detail: a missing "id" gives 0.
            com.mimenia.diffusion.ui.screens.lora.detail.LoraDetailScreen(
                navController = navController,
                id = it.arguments?.getString("id")?.toLong() ?: 0
            )
        }
        composable(
            route = Screens.CivitaiModelImageScreen.route,
            content = ScreenContents.civitaiModelImageScreen
        )
        composable(
            route = Screens.ModelDetailScreen.route,
        ) {
            // The argument key here is "modelId", not "id", so the route must declare that
            // placeholder name.
            com.mimenia.diffusion.ui.screens.model.detail.ModelDetailScreen(
                navController = navController,
                id = it.arguments?.getString("modelId")?.toLong() ?: 0
            )
        }
        // The remaining entries all use prebuilt ScreenContents values, like the Tagger entry.
        composable(
            route = Screens.SettingsScreen.route,
            content = ScreenContents.settingScreen
        )
        composable(
            route = Screens.ReactorScreen.route,
            content = ScreenContents.reactorScreen
        )
        composable(
            route = Screens.StylesScreen.route,
            content = ScreenContents.styleScreen
        )
    }
}
