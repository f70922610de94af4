/*
 * Robolectric Compose tests cover the home area: the draw tab, the params panel, the gallery, the
 * tools tab, the home actions and the settings screen, all run against one image server from the
 * companion object. reset clears the database, the app config, ApiHelper's target and the
 * singleton state of HomeViewModel and DrawViewModel, so no test depends on the one before it.
 * Tests either compose a single screen or use host, which builds a NavHost with a route for each
 * Screens subclass. Outcomes are checked through HistoryStore, the server's options via apiClient,
 * view-model fields, the current route, and shadowed activity starts and toasts.
 */
package com.mimenia.diffusion.ui.screens.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import com.mimenia.diffusion.MainActivity
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.api.AdetailerArg
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.modifier.SamplerModifier
import com.mimenia.diffusion.modifier.StepModifier
import com.mimenia.diffusion.store.AppConfig
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.ImageHistory
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.pngBytes
import com.mimenia.diffusion.stubs.solid
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.ControlNetSlot
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawScreen
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.XyzParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.panels.ParamsPanel
import com.mimenia.diffusion.ui.screens.home.tabs.gallery.GalleryView
import com.mimenia.diffusion.ui.screens.setting.SettingScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import javax.imageio.ImageIO

/**
 * Most tests set their own screen qualifiers, because the draw tab lays out differently on wide
 * and narrow windows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    companion object {
        private val server = ImageServerStub(stepMillis = 1).start()

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var nav: NavHostController

    /**
     * Both view models are singletons, so the selected tab, gallery fit, running task, XYZ axes
     * and base params are all reset here. The base params leave the seed unset.
     */
    @Before fun reset() {
        freshDatabase(context)
        AppConfigStore.config = AppConfig()
        ApiHelper.createTestInstance(server.url)
        HomeViewModel.setSelectedIndex(0)
        HomeViewModel.galleryItemImageFit = 0
        DrawViewModel.runningTask = null
        DrawViewModel.xyzParam = XyzParam()
        DrawViewModel.baseParam = BaseParam(promptText = listOf(Prompt("fox", 1)), width = 64, height = 48, steps = 2)
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }
    private fun str(id: Int) = context.getString(id)
    /**
     * Reads the route on the UI thread once composition is idle.
     */
    private fun route() = compose.runOnIdle { nav.currentDestination?.route }
    /**
     * Counts the result images on screen, each with the content description "Base64 Image".
     */
    private fun images() = compose.onAllNodesWithContentDescription("Base64 Image").fetchSemanticsNodes().size

    /** The screens under test in a NavHost; every other route shows its name. */
    private fun host(start: Screens, screens: Map<Screens, @Composable () -> Unit>) = compose.setContent {
        nav = rememberNavController()
        NavHost(nav, start.route) {
            // Each nested class of Screens must be an object with an INSTANCE field; a nested
            // class without one makes getField throw NoSuchFieldException. Routes missing from the
            // map show their own route string, so tests can navigate there without building the
            // real screen.
            Screens::class.java.declaredClasses.map { it.getField("INSTANCE").get(null) as Screens }.forEach { screen ->
                composable(screen.route) { screens[screen]?.invoke() ?: Text(screen.route) }
            }
        }
    }

    @Test @Config(qualifiers = "w400dp-h1000dp")
    fun anXYRunFromTheDrawTabLabelsEachResultAndOpensThemInThePager() {
        // Two step values on X and two samplers on Y give a 2 by 2 grid, hence the wait for 4
        // images below.
        DrawViewModel.xyzParam = XyzParam(
            StepModifier().apply { parseRawValue("1, 2") }, SamplerModifier().apply { args = listOf("Euler", "DDIM") },
        )
        compose.setContent { DrawScreen() }
        compose.onNodeWithText(str(R.string.draw_generate)).performClick()
        compose.waitUntil(20_000) { images() == 4 && !DrawViewModel.isGenerating }
        // Each result is labelled with its cell's axis values, x first, row by row.
        val labels = compose.onAllNodes(hasText("Steps: ", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
        // Row-major order: x varies fastest, so the first row is 1/Euler then 2/Euler.
        val cells = listOf("1" to "Euler", "2" to "Euler", "1" to "DDIM", "2" to "DDIM")
        assertEquals(cells.map { (steps, sampler) -> "Steps: $steps\nSampler: $sampler" }, labels)
        // The pager opens at the tapped result, the last one, and a tap closes it.
        compose.onAllNodesWithContentDescription("Base64 Image")[3].performClick()
        // The pager is the only node that exposes a horizontal scroll range.
        val pager = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        val range = pager.fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange]
        // Opened on the last of the four results, its scroll offset is above zero and equals the
        // maximum.
        assertTrue(range.value() > 0 && range.value() == range.maxValue())
        pager.performTouchInput { click() }
        pager.assertDoesNotExist()
    }

    /**
     * A wide 1280 by 800 dp window, on which the draw tab shows its base panel.
     */
    @Test @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    fun theSamplerSizeAndSeedSetInTheBasePanelGoIntoTheRequest() {
        // Loads samplers and models from the server before composing, so the DDIM option exists.
        io { DrawViewModel.loadServerData() }
        compose.setContent { DrawScreen() }
        compose.onNodeWithText(str(R.string.param_sampler)).performScrollTo().performClick()
        compose.onNodeWithText("DDIM").performClick()
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        // The first two sliders set the width to 128 and the height to 96, as checked against the
        // saved image below.
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(128f) }
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(96f) }
        // The seed field is found as the editable node labelled with the seed string.
        compose.onNode(hasSetTextAction() and hasText(str(R.string.param_seed))).performTextReplacement("123")
        compose.onNodeWithText(str(R.string.draw_generate)).performClick()
        // Generation has finished only when the single image is shown and isGenerating is false.
        compose.waitUntil(20_000) { images() == 1 && !DrawViewModel.isGenerating }
        val history = io { HistoryStore.getAllHistory(context) }.single()
        // The stand-in makes the image of the size it was asked for and reports the seed it used.
        val image = history.imagePaths.single()
        assertEquals(123L, image.seed)
        // ImageIO reads the saved PNG to check its pixel size.
        assertEquals(128 to 96, ImageIO.read(File(image.path)).let { it.width to it.height })
        assertEquals("DDIM", history.samplerName)
    }

    @Test @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    fun pickingACheckpointSwitchesTheServersModel() {
        io { DrawViewModel.loadServerData() }
        // Picks a model other than the current one, so the switch can be seen.
        val title = DrawViewModel.models.first { it.title != DrawViewModel.useModelName }.title
        compose.setContent { DrawScreen() }
        compose.onNodeWithText(str(R.string.param_model)).performClick()
        compose.onNodeWithText(title).performClick()
        compose.waitUntil(10_000) { DrawViewModel.useModelName == title }
        // Asks the server directly, so the assertion checks the server's state, not just the view
        // model's.
        assertEquals(title, io { apiClient.getOptions().body()!!.sdModelCheckpoint })
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun aControlNetSlotTakesItsControlTypesPreprocessorModelAndSliderDefaults() {
        io { DrawViewModel.loadServerData() }
        // Three empty slots; the second toggle enables slot index 1 only, as the last assertion
        // checks.
        DrawViewModel.inputControlNetParams = List(3) { ControlNetSlot() }
        compose.setContent { ParamsPanel({}, {}) }
        compose.onNodeWithText(str(R.string.param_control_net)).performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText(str(R.string.controlnet_controltype)).performClick()
        compose.onNodeWithText("Canny").performClick()
        val slot = DrawViewModel.inputControlNetParams[1]
        // Choosing the Canny control type fills in the preprocessor, the model and the three
        // slider values that the next line asserts.
        assertEquals(listOf("Canny", "canny", "control_v11p_sd15_canny [d14c016b]"), listOf(slot.controlType, slot.preprocessor, slot.model))
        assertEquals(listOf(512f, 100f, 200f), listOf(slot.processorRes, slot.thresholdA, slot.thresholdB))
        assertEquals(listOf(false, true, false), DrawViewModel.inputControlNetParams.map { it.enabled })
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun enablingAdetailerSendsTwoSlotsTheFirstWithTheServersFirstModel() {
        io { DrawViewModel.loadServerData() }
        // A default AdetailerArg, so the first toggle in the panel turns it on.
        DrawViewModel.adetailerParam = AdetailerArg()
        compose.setContent { ParamsPanel({}, {}) }
        compose.onNodeWithText(str(R.string.adetailer)).performClick()
        compose.onAllNodes(isToggleable())[0].performClick()
        val param = DrawViewModel.adetailerParam
        assertTrue(param.enabled)
        // The first slot takes the server's first model and the second slot stays "None".
        assertEquals(listOf(DrawViewModel.adetailerModelList[0], "None"), param.slot.map { it.adModel })
        // The first two entries of the request arguments are the enabled flag and a second flag
        // that must be false.
        assertEquals(listOf(true, false), param.toParamArray().take(2))
    }

    @Test fun theGalleryShowsAFavouriteOpensItAndUnfavouritesIt() {
        // An 8 by 8 PNG is written and saved as history, then marked favourite by updating a copy
        // of its stored record.
        val file = File(context.filesDir, "fav.png").apply { writeBytes(pngBytes(solid(8, 8, 0xFF))) }
        io {
            HistoryStore.saveHistory(context, SaveHistory(steps = 1, samplerName = "Euler", sdModelCheckpoint = "", width = 8,
                height = 8, batchSize = 1, cfgScale = 7f, imagePaths = listOf(ImageHistory(path = file.path, name = "fav.png", seed = 1, historyId = 0))))
            HistoryStore.updateImageHistory(context, HistoryStore.getImageHistoryWithName(context, "fav.png")!!.copy(favourite = true))
        }
        host(Screens.Home, mapOf(Screens.Home to { GalleryView(nav) }))
        // Gallery items are the nodes with a long-click action; exactly one favourite should show.
        val item = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)
        compose.waitUntil(5_000) { compose.onAllNodes(item).fetchSemanticsNodes().size == 1 }
        compose.onNode(item).performSemanticsAction(SemanticsActions.OnClick)
        // A tap opens the image detail with the file name as its id.
        assertEquals("fav.png", compose.runOnIdle { nav.currentBackStackEntry?.arguments?.getString("id") })
        compose.runOnIdle { nav.popBackStack() }
        compose.waitUntil(5_000) { compose.onAllNodes(item).fetchSemanticsNodes().size == 1 }
        // a second long press leaves the image selected once
        repeat(2) { compose.onNode(item).performSemanticsAction(SemanticsActions.OnLongClick) }
        // The header must count one selected item.
        compose.onNodeWithText(context.getString(R.string.selected_items, "1")).assertExists()
        compose.onNodeWithContentDescription("Unfavourite").performClick()
        // Unfavouriting removes the item from the gallery and the store, and ends select mode.
        compose.waitUntil(5_000) { compose.onAllNodes(item).fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf<ImageHistory>(), io { HistoryStore.getFavoriteImageHistory(context) })
        assertFalse(HomeViewModel.gallerySelectMode)
    }

    @Test @Config(qualifiers = "w400dp-h1400dp")
    fun theToolsTabListsEveryToolAndOpensIt() {
        host(Screens.Home, mapOf(Screens.Home to { HomePage(nav) }))
        compose.onNodeWithText(str(R.string.tab_tools)).performClick()
        // The eleven labels that must all appear on the tools tab.
        val tools = listOf(R.string.tools_caption, R.string.tools_control_net, R.string.tools_control_net_preprocess,
            R.string.tools_extra_image, R.string.tools_lora, R.string.tools_model, R.string.tools_prompt_library,
            R.string.styles, R.string.reactor, R.string.civitai_images, R.string.settings_screen_title)
        tools.forEach { compose.onNodeWithText(str(it)).assertExists() }
        compose.onNodeWithText(str(R.string.tools_model)).performClick()
        // Tapping the model tool must navigate to the model list route.
        assertEquals(Screens.ModelList.route, route())
    }

    @Test fun homeActionsToggleTheGalleryFitAndOpenTheHistory() {
        host(Screens.Home, mapOf(Screens.Home to { HomePage(nav) }))
        compose.onNodeWithText(str(R.string.tab_gallery)).performClick()
        compose.onNodeWithContentDescription(str(R.string.switch_image_to_fit)).performClick()
        // The fit toggle moves from 0 to 1, and its button then offers the opposite action.
        assertEquals(1, HomeViewModel.galleryItemImageFit)
        compose.onNodeWithContentDescription(str(R.string.switch_image_to_scale)).assertExists()
        compose.onNodeWithContentDescription("Menu").performClick()
        // The "Menu" action opens the history route.
        assertEquals(Screens.History.route, route())
    }

    @Test fun settingsKeepThePluginSwitchAndLogOutToTheLoginScreen() {
        // Only the settings screen is real here; Home just shows its route text.
        host(Screens.Home, mapOf(Screens.SettingsScreen to { SettingScreen() }))
        compose.runOnIdle { nav.navigate(Screens.SettingsScreen.route) }
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState)).performClick()
        // Resetting the in-memory config and reloading it from storage proves the plugin switch
        // was saved.
        AppConfigStore.config = AppConfig()
        AppConfigStore.loadData(context)
        assertTrue(AppConfigStore.config.enablePlugin)
        compose.onNodeWithText(str(R.string.logout)).performClick()
        val restart = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // Logout restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and shows the success toast.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals(str(R.string.logout_success), ShadowToast.getTextOfLatestToast())
    }
}
