/*
 * Compose tests for the LoRA list and detail screens, run against a model-site stub (through
 * civitaiBaseUrl) and an ImageServerStub (through ApiHelper). Before each test, reset gives a
 * fresh database, an empty config, default draw params, and calls asNew on the shared detail view
 * model. LoRA rows are inserted straight through the DAO, and the id that comes back is used to
 * open a detail route. Results are checked on the shared DrawViewModel prompt, on the detail view
 * model's image list, and on the database.
 */
package com.mimenia.diffusion.ui.screens.lora

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.store.AppConfig
import com.mimenia.diffusion.store.AppConfigStore
import com.mimenia.diffusion.store.AppDatabase
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.lora.detail.LoraDetailScreen
import com.mimenia.diffusion.ui.screens.lora.detail.LoraDetailViewModel
import com.mimenia.diffusion.ui.screens.lora.list.LoraListScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoraScreensTest {
    companion object {
        /**
         * Both stubs are started once for the class and stopped together after all tests.
         */
        private val site = ModelSiteStub().start()
        private val images = ImageServerStub().start()

        @AfterClass @JvmStatic fun stop() { site.stop(); images.stop() }
    }

    @get:Rule
    val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var nav: NavHostController

    @Before fun reset() {
        freshDatabase(context)
        ApiHelper.createTestInstance(images.url)
        civitaiBaseUrl = site.url
        AppConfigStore.config = AppConfig()
        DrawViewModel.baseParam = BaseParam()
        // The detail screen's state lives in a shared object, so asNew is called before each test
        // to reset it.
        LoraDetailViewModel.asNew()
    }

    /**
     * Inserts a LoRA row with weight 1 and an optional site id; the return value is used as the
     * row id when opening its detail route.
     */
    private fun lora(name: String, civitaiId: Long? = null) = runBlocking(Dispatchers.IO) {
        AppDatabase.getInstance(context).promptDao().insertLoraPrompt(LoraPrompt(null, 0, name, 1f, null, null, civitaiId, false))
    }

    private fun app(start: String) = compose.setContent {
        nav = rememberNavController()
        NavHost(nav, start) {
            composable(Screens.LoraPromptList.route) { LoraListScreen(nav) }
            // The route's "id" argument arrives as a string and is parsed to the row's Long id.
            composable(Screens.LoraPromptDetail.route) { LoraDetailScreen(nav, it.arguments!!.getString("id")!!.toLong()) }
        }
    }

    /**
     * Fills the route template's {id} and starts the NavHost on that detail screen.
     */
    private fun detail(id: Long) = app(Screens.LoraPromptDetail.route.replace("{id}", id.toString()))

    /**
     * Waits up to 20 seconds until some node shows exactly this text.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(20000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Opens the overflow menu by its "menu" description, then clicks the named item.
     */
    private fun menu(item: String) {
        compose.onNodeWithContentDescription("menu").performClick()
        compose.onNodeWithText(item).performClick()
    }

    @Test
    fun theListShowsTheServersLorasAndEachDetailStartsFresh() {
        // civitaiId 3001 links this row to a site model, so its detail shows the site's "Paper Cut
        // Style" data.
        lora("paper_cut_style", civitaiId = 3001)
        app(Screens.LoraPromptList.route)
        waitFor("pixel_art_xl")
        compose.onNodeWithText("paper_cut_style").performClick()
        waitFor("Paper Cut Style")
        // Navigation calls must run on the UI thread.
        compose.runOnUiThread { nav.popBackStack() }
        waitFor("pixel_art_xl")
        compose.onNodeWithText("pixel_art_xl").performClick()
        waitFor("No description")
        // Nothing from the first detail may remain on the second one.
        assertEquals(0, compose.onAllNodesWithText("Paper Cut Style").fetchSemanticsNodes().size)
        // the LoRA the list had no row of was added
        assertEquals("pixel_art_xl", runBlocking(Dispatchers.IO) { PromptStore.getLoraPromptWithRelate(context, 2) }!!.loraPrompt.name)
    }

    @Test
    fun aMatchedLorasTriggerWordGoesIntoThePrompt() {
        AppConfigStore.config = AppConfig(enablePlugin = true)
        detail(lora("paper_cut_style"))
        waitFor("No description")
        menu("Match")
        waitFor("Paper Cut Style")
        compose.onNodeWithText("Trigger").performClick()
        compose.onNodeWithText("papercut").performClick()
        compose.onNodeWithText("Action").performClick()
        compose.onNodeWithText("Add to prompt").performClick()
        // The chosen trigger word becomes the only piece of the prompt.
        assertEquals(listOf("papercut"), DrawViewModel.baseParam.promptText.map { it.text })
        // the apply dialog adds the LoRA with the trigger words chosen in it
        DrawViewModel.baseParam = BaseParam()
        menu("Add to custom group")
        // onLast is used because the word now appears more than once on screen.
        compose.onAllNodesWithText("papercut").onLast().performClick()
        compose.onNodeWithText("Apply").performClick()
        assertEquals(listOf("papercut"), DrawViewModel.baseParam.promptText.map { it.text })
    }

    @Test
    fun aVersionLinkedByIdShowsItsImagesThroughTheFilter() {
        detail(lora("pixel_art_xl"))
        menu("Set by civitai")
        // Version id 1001 is typed into the only text field and searched.
        compose.onNode(hasSetTextAction()).performTextInput("1001")
        compose.onNodeWithContentDescription("Filled.Search").performClick()
        waitFor("Base Model")
        compose.onNodeWithText("Apply").performClick()
        waitFor("DreamShaper")
        compose.onNodeWithText("Images").performClick()
        // the site's images of the version that the default filter (nsfw None) lets through
        compose.waitUntil(20000) { LoraDetailViewModel.civitaiImageList.map { it.id } == listOf(1L, 2L, 4L) }
        compose.onNodeWithContentDescription("filter").performClick()
        compose.onNodeWithText("Week").performClick()
        // The Week period narrows the list to ids 1 and 2.
        compose.waitUntil(20000) { LoraDetailViewModel.civitaiImageList.map { it.id } == listOf(1L, 2L) }
    }

    @Test
    fun applyAddsTheLoraToTheDrawTabOnceAtTheDialogsWeight() {
        detail(lora("pixel_art_xl"))
        waitFor("No description")
        // a LoRA not linked to the site ends its loading too
        compose.waitUntil(20000) { !LoraDetailViewModel.civitaiModelLoading }
        // Applying twice checks that the LoRA is not added a second time.
        repeat(2) {
            menu("Add to custom group")
            compose.onNodeWithText("Apply").performClick()
        }
        // One entry, carrying the dialog's weight of 0.8 rather than the row's stored weight of 1.
        assertEquals(listOf("pixel_art_xl" to 0.8f), DrawViewModel.baseParam.loraPrompt.map { it.name to it.weight })
    }
}
