/*
 * Compose tests for the model list and detail screens, the site's image list and image detail, run
 * on a large screen so that more items are laid out. The companion builds edited copies of both
 * stubs' JSON data in a temp directory and points the stubs at it through a system property, set
 * only while they start. reset gives a fresh database with four model rows, whose ids are kept in
 * ids, and the tests address detail routes by model name through that map. Assertions read the
 * shared DrawViewModel and ModelDetailViewModel objects, AppConfigStore and the model DAO.
 */
package com.mimenia.diffusion.ui.screens.model

import android.os.Looper
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.api.civitai.getCivitaiApiClient
import com.mimenia.diffusion.store.*
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.stubs.*
import com.mimenia.diffusion.ui.screens.civitai.CivitaiModelImageScreen
import com.mimenia.diffusion.ui.screens.civitai.images.*
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.model.detail.ModelDetailScreen
import com.mimenia.diffusion.ui.screens.model.detail.ModelDetailViewModel
import com.mimenia.diffusion.ui.screens.model.detail.loadMore
import com.mimenia.diffusion.ui.screens.model.list.ModelListScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/** The model list and detail, the site's images and their detail, against both stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1200dp")
class ModelScreensTest {
    companion object {
        /**
         * The checkpoint's full title as the server lists it; it also serves as the row's name
         * and, being unlinked, its shown title.
         */
        private const val DREAM = "dreamshaper_8.safetensors [aff73c3d0a]"

        // The stand-ins' data plus a checkpoint the site does not know and 45 images of version 1001 older than a year.
        private val dir = Files.createTempDirectory("stubs").toFile().apply {
            // Each stub's data file is read, edited as JSON and written to the temp directory
            // under the same name.
            val server = readJson(dataFile("image-server.json"))
            server.getAsJsonArray("/sdapi/v1/sd-models").add(JsonParser.parseString(
                """{"title":"mystery_v1.safetensors [0123456789]","model_name":"mystery_v1","sha256":"0123456789abcdef"}"""))
            val site = readJson(dataFile("model-site.json"))
            (100 until 145).forEach {
                site.getAsJsonArray("images").add(JsonParser.parseString(
                    """{"id":$it,"modelVersionId":1001,"nsfw":"None","ageDays":400,"likes":0,"comments":0,"meta":null}"""))
            }
            resolve("image-server.json").writeText(server.toString())
            resolve("model-site.json").writeText(site.toString())
        }
        /**
         * Companion properties start in order, so the property points at the edited files while
         * both stubs start and is cleared after the second one.
         */
        private val server = System.setProperty("stubs.dir", dir.path).let { ImageServerStub().start() }
        private val site = ModelSiteStub().start().also { System.clearProperty("stubs.dir") }

        @AfterClass @JvmStatic fun stop() { server.stop(); site.stop(); dir.deleteRecursively() }
    }

    @get:Rule val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * A getter, so each use fetches the DAO from the current database after freshDatabase has
     * replaced it.
     */
    private val dao get() = AppDatabase.getInstance(context).modelDao()
    private lateinit var ids: Map<String, Long>

    // A new database holding four models: two on the server, one of them linked ("Linked"), one the
    // site does not know, and one the server no longer has.
    @Before fun reset() {
        freshDatabase(context)
        ApiHelper.createTestInstance(server.url)
        civitaiBaseUrl = site.url
        AppConfigStore.config = AppConfig(enablePlugin = true)
        DrawViewModel.baseParam = BaseParam()
        ModelDetailViewModel.asNew()
        // Maps each model name to its new row id; only juggernaut_xl_v9 is linked (site id 2001)
        // and so gets the title "Linked", while the others show their name.
        ids = io {
            listOf(DREAM to null, "juggernaut_xl_v9" to 2001L, "mystery_v1" to null, "gone_v1" to null).associate { (name, link) ->
                name to dao.insert(ModelEntity(title = if (link == null) name else "Linked", name = name, coverPath = null, civitaiApiId = link, time = 0))
            }
        }
    }

    // Requests and image loads still running must land before the test ends: a state write after
    // that leaves Compose's UI dispatcher waiting on a task that the looper reset drops, and later
    // Compose tests never get idle.
    @After fun settle() {
        // A fixed half-second pause lets requests started by the screens finish before Compose is
        // made idle.
        Thread.sleep(500)
        compose.waitForIdle()
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun app(start: String) = compose.setContent {
        val nav = rememberNavController()
        NavHost(nav, start) {
            composable(Screens.ModelList.route) { ModelListScreen(nav) }
            composable(Screens.ModelDetailScreen.route) { ModelDetailScreen(nav, it.arguments!!.getString("modelId")!!.toLong()) }
            composable(Screens.CivitaiModelImageScreen.route) { CivitaiModelImageScreen() }
            composable(Screens.CivitaiImageList.route) { CivitaiImagesScreen(nav) }
            composable(Screens.CivitaiImageDetail.route) { CivitaiImageDetailScreen(it.arguments!!.getString("id")!!.toLong()) }
        }
    }

    /**
     * Opens the detail route of the row that reset inserted under this name.
     */
    private fun detail(name: String) = app(Screens.ModelDetailScreen.route.replace("{modelId}", ids[name].toString()))

    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listShowsTheServersModelsAndOpensOne() {
        app(Screens.ModelList.route)
        waitFor(DREAM)
        compose.onNodeWithText("Linked").assertExists()
        // A model the database has but the server no longer lists is not shown.
        compose.onNodeWithText("gone_v1").assertDoesNotExist()
        compose.onNodeWithText(DREAM).performClick()
        // The click opens the detail, whose view model loads the clicked row.
        compose.waitUntil(5_000) { ModelDetailViewModel.model?.modelId == ids[DREAM] }
    }

    @Test
    fun unreachableServersKeepTheLastKnownModelsAndEndTheDetailsLoading() {
        // Caches the server's model list before both addresses are made unreachable, so the list
        // screen still has models to show.
        DrawViewModel.models = io { apiClient.getModels().body()!! }
        ApiHelper.createTestInstance("http://127.0.0.1:1/") // nothing listens there
        civitaiBaseUrl = "http://127.0.0.1:1/"
        app(Screens.ModelList.route)
        waitFor("Linked")
        compose.onNodeWithText("Linked").performClick()
        // The detail must still load its model and clear the site loading flag when the site
        // cannot be reached.
        compose.waitUntil(10_000) { ModelDetailViewModel.model != null && !ModelDetailViewModel.civitaiModelLoading }
    }

    @Test
    fun matchAllShowsTheSitesNameAndCoverAndSkipsTheLinkedOne() {
        app(Screens.ModelList.route)
        waitFor(DREAM)
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Match all model").performClick()
        compose.onNodeWithText("Match").performClick()
        // The matched model shows the site's name, and its cover is found by its content
        // description.
        waitFor("DreamShaper")
        compose.onNodeWithContentDescription(DREAM).assertExists()
        compose.onNodeWithText("Linked").assertExists()
        compose.onNodeWithText("mystery_v1").assertExists()
        // The match stored site version 1001 on the DREAM row.
        assertEquals(1001L, io { dao.getById(ids.getValue(DREAM))!!.civitaiApiId })
    }

    @Test
    fun longPressSwitchesTheCheckpointAndTheMenuTheImageMode() {
        app(Screens.ModelList.route)
        waitFor("Linked")
        // A long press on a row opens its menu with the switch option.
        compose.onNodeWithText("Linked").performTouchInput { longClick() }
        compose.onNodeWithText("Switch model").performClick()
        // The server reports the switched checkpoint under its full title with hash.
        compose.waitUntil(5_000) { DrawViewModel.useModelName == "juggernaut_xl_v9.safetensors [a226412fc7]" }
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Switch image to fit").performClick()
        // The mode setting is saved in the app config.
        assertEquals("Fit", AppConfigStore.config.modelViewDisplayMode)
    }

    @Test
    fun aModelTheSiteDoesNotKnowFailsToMatch() {
        detail("mystery_v1")
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Auto match with civitai").performClick()
        // The toast is posted to the main looper, which the test has to run.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "Match failed" }
    }

    @Test
    fun detailImagesPageInOnScrollAndFollowTheFilter() {
        // Links the row straight to site version 1001, so the detail loads that version's images.
        io { dao.update(dao.getById(ids.getValue(DREAM))!!.copy(civitaiApiId = 1001)) }
        detail(DREAM)
        // The first page holds 20 images.
        compose.waitUntil(5_000) { ModelDetailViewModel.civitaiImageList.size == 20 }
        compose.onNodeWithText("Images").performClick()
        // Scrolling the image grid to index 19, the last loaded item, triggers the next page: 40.
        compose.onNode(hasScrollToIndexAction() and hasAnyChild(hasContentDescription("image"))).performScrollToIndex(19)
        compose.waitUntil(5_000) { ModelDetailViewModel.civitaiImageList.size == 40 }
        compose.onNodeWithContentDescription("filter").performClick()
        compose.onNodeWithText("Year").performClick()
        // With the Year period the 45 older images drop out, leaving ids 1, 2 and 4.
        compose.waitUntil(5_000) { ModelDetailViewModel.civitaiImageList.map { it.id } == listOf(1L, 2L, 4L) }
        assertEquals("Year", AppConfigStore.config.civitaiImageFilter.period)
    }

    @Test
    fun aFailedPageIsAskedForAgainAndLoadsStartedTogetherAppendItOnce() {
        io { dao.update(dao.getById(ids.getValue(DREAM))!!.copy(civitaiApiId = 1001)) }
        detail(DREAM)
        compose.waitUntil(5_000) { ModelDetailViewModel.civitaiImageList.size == 20 }
        // loadMore runs in this scope, so the test can wait until none of its child jobs remain.
        val scope = MainScope()
        fun loadAndSettle(times: Int) {
            repeat(times) { loadMore(scope) }
            // Each poll also runs the main looper, where MainScope's coroutines execute.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); scope.coroutineContext[Job]!!.children.none() }
        }
        // a page that fails is asked for again; of two loads started together, one appends it
        civitaiBaseUrl = "http://127.0.0.1:1/" // nothing listens there
        // One load against an address nothing listens on fails.
        loadAndSettle(1)
        civitaiBaseUrl = site.url
        // Two loads started together after the address is restored.
        loadAndSettle(2)
        // The first 40 items fetched straight from the site with the same filter; the list must
        // equal them, meaning the failed page came in once and was not appended twice.
        val firstTwoPages = ModelDetailViewModel.filter.let { io { getCivitaiApiClient().getImageList(40, null, 1001, it.nsfw, it.sort, it.period, 1) } }.body()!!.items
        assertEquals(firstTwoPages.map { it.id }, ModelDetailViewModel.civitaiImageList.map { it.id })
    }

    @Test
    fun previewOpensTheVersionImageWithItsPrompt() {
        io { dao.update(dao.getById(ids.getValue(DREAM))!!.copy(civitaiApiId = 1001)) }
        detail(DREAM)
        // Waits for the preview control to appear once the version data is loaded.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("preview").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("preview").performClick()
        waitFor("a castle on a hill, masterpiece, best quality")
    }

    @Test
    fun aSiteImagesPromptGoesToTheDrawTab() {
        app(Screens.CivitaiImageList.route)
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("image").fetchSemanticsNodes().isNotEmpty() }
        // Opens the detail of the first image in the list.
        compose.onAllNodesWithContentDescription("image")[0].performClick()
        compose.onNodeWithText("a castle on a hill").performClick()
        compose.onNodeWithText("Add to prompt").performClick()
        assertEquals(listOf("a castle on a hill"), DrawViewModel.baseParam.promptText.map { it.text })
        // in select mode, the chosen pieces go through the action button
        compose.onAllNodesWithText("Select")[0].performClick()
        compose.onNodeWithText("masterpiece").performClick()
        compose.onNodeWithText("Action").performClick()
        compose.onNodeWithText("Append to with target prompt").performClick()
        // Appending keeps the earlier piece and adds the selected one after it.
        assertEquals(listOf("a castle on a hill", "masterpiece"), DrawViewModel.baseParam.promptText.map { it.text })
    }

    @Test
    fun promptPiecesKeepTheirBracketsAsPiority() {
        // parsePrompt turns each bracket pair into priority: ((cat)) is 2, [dog] is -1, and an
        // unbalanced "(fox" keeps its bracket in the text with priority 0.
        assertEquals(listOf(Prompt("cat", 2), Prompt("dog", -1), Prompt("(fox", 0)), listOf("((cat))", "[dog]", "(fox").map(Util::parsePrompt))
    }
}
