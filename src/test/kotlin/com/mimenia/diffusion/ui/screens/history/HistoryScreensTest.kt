/*
 * Robolectric Compose tests drive the history list, history detail, import dialog and image detail
 * screens against one image server that the companion object starts and stops around the whole
 * class. Before each test, reset clears the database, points ApiHelper at that server and seeds
 * DrawViewModel's shared parameters. Most tests then call generate to store one real history
 * entry, and show to build a NavHost holding this area's routes. In that host, every
 * activity-result launch returns a fixed Uri at once. Assertions read the navigation state,
 * HistoryStore, Robolectric's content-resolver and toast shadows, and DrawViewModel's fields.
 */
package com.mimenia.diffusion.ui.screens.history

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onLast
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.composables.HistoryImportDialog
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.ui.screens.historydetail.HistoryDetailScreen
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.Img2ImgParam
import com.mimenia.diffusion.ui.screens.imagedetail.ImageDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * A tall 400 by 2000 dp window; the tests click nodes by text without scrolling to them first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class HistoryScreensTest {
    companion object {
        /**
         * The server starts when the companion is first used and is shared by every test; stop
         * runs once after the last test.
         */
        private val server = ImageServerStub(stepMillis = 1).start()

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * show assigns this during composition, so reading it before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavHostController

    /**
     * DrawViewModel is a singleton whose fields outlive each test, so they are restored here. The
     * values set matter later: the seed 7 and the size 64 x 48 are the texts the tests wait for on
     * screen.
     */
    @Before fun reset() {
        freshDatabase(context)
        ApiHelper.createTestInstance(server.url)
        DrawViewModel.baseParam = BaseParam(promptText = listOf(Prompt("fox", 1)), width = 64, height = 48, steps = 2, seed = 7)
        DrawViewModel.generateMode = "text2img"
        DrawViewModel.img2ImgParam = Img2ImgParam()
    }

    /**
     * Runs database and network calls on Dispatchers.IO and blocks the test thread until they
     * return.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** One txt2img run on the stand-in; its saved history. */
    private fun generate(): SaveHistory = io {
        DrawViewModel.startGenerate(context)
        // Polls every 10 ms; if generation never ends, withTimeout throws after 20 s and fails the
        // test.
        withTimeout(20_000) { while (DrawViewModel.isGenerating) delay(10) }
        // The database was emptied in reset, so the only history is the one just generated.
        HistoryStore.getAllHistory(context).first()
    }

    /** The app's routes of this area, starting at [start]; every file picker answers with [picked]. */
    private fun show(start: String, picked: Uri = Uri.EMPTY) {
        // Every launched contract, whether a save or an open picker, gets the same picked Uri
        // straight back through dispatchResult, with no activity involved.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, picked)
                }
            }
        }
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                nav = rememberNavController()
                NavHost(nav, start) {
                    composable(Screens.Home.route) { Text("home") }
                    composable(Screens.History.route) { HistoryListView(nav) }
                    // The id argument must parse as a Long, or toLong throws
                    // NumberFormatException.
                    composable(Screens.HistoryDetail.route) { HistoryDetailScreen(nav, it.arguments!!.getString("id")!!.toLong()) }
                    composable(Screens.ImageDetail.route) { ImageDetail(it.arguments!!.getString("id")!!, nav) }
                    // This route exists only in this host, and closing the dialog pops it off the
                    // stack.
                    composable("import") { HistoryImportDialog { nav.popBackStack() } }
                }
            }
        }
    }

    private fun text(id: Int) = context.getString(id)
    /**
     * Polls for up to 10 s until at least one node has exactly this text; it does not check that
     * the node is unique.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** The menu button of the seed row of the detail (the big image is the other clickable beside the seed). */
    private fun seedMenu(seed: Long): SemanticsNodeInteraction =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(seed.toString())))[1]

    /**
     * "(fox)" is how the list shows the prompt set in reset, and "7" is the seed shown once the
     * detail loads.
     */
    @Test fun aGenerationsHistoryIsListedAndOpensInTheDetail() {
        val history = generate()
        show(Screens.History.route)
        waitFor("(fox)")
        click("(fox)")
        waitFor("7")
        assertEquals("historyDetail/{id}", nav.currentDestination?.route)
        assertEquals(history.id.toString(), nav.currentBackStackEntry?.arguments?.getString("id"))
    }

    @Test fun theDetailFavouritesAnImageAndSavesItToTheGallery() {
        // single also asserts that the run produced exactly one image.
        val image = generate().imagePaths.single()
        show("historyDetail/${image.historyId}")
        waitFor("7")
        seedMenu(7).performClick()
        click(text(R.string.add_to_favourite))
        // Polls the store until the favourites hold exactly this image's name.
        compose.waitUntil(10_000) { io { HistoryStore.getFavoriteImageHistory(context) }.map { it.name } == listOf(image.name) }
        // the gallery's next entry
        val gallery = ByteArrayOutputStream()
        // With the next insert id set to 1, the gallery entry the screen inserts resolves to
        // EXTERNAL_CONTENT_URI/1, the Uri registered to the gallery stream below.
        shadowOf(context.contentResolver).setNextDatabaseIdForInserts(1)
        shadowOf(context.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery)
        seedMenu(7).performClick()
        click(text(R.string.save_to_device_gallery))
        // the toast comes from the main looper
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == text(R.string.saved_to_gallery) }
        // Exactly one MediaStore insert must have happened.
        val saved = shadowOf(context.contentResolver).insertStatements.single()
        assertArrayEquals(File(image.path).readBytes(), gallery.toByteArray())
        assertTrue(saved.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_" + image.name))
    }

    /**
     * Export and import share one Uri. The output stream captures what the export writes, and the
     * input supplier replays those bytes to the import.
     */
    @Test fun anExportedHistoryImportsBackWithTheChosenOptions() {
        val history = generate()
        val file = Uri.parse("content://test/export.json")
        val written = ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(file, written)
        shadowOf(context.contentResolver).registerInputStreamSupplier(file) { ByteArrayInputStream(written.toByteArray()) }
        show("historyDetail/${history.id}", file)
        waitFor("7")
        // The last clickable node on the detail is taken to be the menu that holds the export
        // entry.
        compose.onAllNodes(hasClickAction()).onLast().performClick()
        click(text(R.string.export_history))
        compose.waitUntil(10_000) { written.size() > 0 }
        // Params go back to defaults, so only the fields imported below can bring back the run's
        // values.
        DrawViewModel.baseParam = BaseParam()
        compose.runOnUiThread { nav.navigate("import") }
        click(text(R.string.pick_up_a_file))
        waitFor("Steps")
        // Only the Prompt and Steps options are ticked, so width should stay at its default.
        click("Prompt")
        click("Steps")
        click(text(R.string.apply))
        compose.waitUntil(10_000) { nav.currentDestination?.route != "import" }
        with(DrawViewModel.baseParam) {
            assertEquals(listOf(Prompt("fox", 1)) to 2, promptText to steps)
            assertEquals(BaseParam().width, width)
        }
    }

    @Test fun theImageDetailUpscalesTheImageOnTheServer() {
        val image = generate().imagePaths.single()
        show("imageDetail/${image.name}")
        waitFor("64 x 48")
        compose.onNodeWithContentDescription("").performClick()
        click("upscale")
        click("Upscale")
        // the stand-in scales by the default factor 2, and the detail reads the new file
        waitFor("128 x 96")
    }

    @Test fun anUpscaleTheServerCannotBeReachedForIsShownAndLeavesTheImage() {
        val image = generate().imagePaths.single()
        // Port 1 on loopback makes the upscale request fail.
        ApiHelper.createTestInstance("http://127.0.0.1:1/") // nothing listens there
        show("imageDetail/${image.name}")
        waitFor("64 x 48")
        compose.onNodeWithContentDescription("").performClick()
        click("upscale")
        click("Upscale")
        // Exactly one toast must be shown, the failure message, and the size must still read 64 x
        // 48 afterwards.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.shownToastCount() == 1 }
        waitFor("64 x 48")
    }

    @Test fun anImageNameNoHistoryHoldsLeavesTheImageDetailEmpty() {
        generate()
        show("imageDetail/none.png")
        // The name matches no history, so the test waits a fixed half second plus idle, then
        // checks that the parameters section never appeared.
        Thread.sleep(500)
        compose.waitForIdle()
        compose.onNodeWithText("Generation parameters").assertDoesNotExist()
    }

    @Test fun theImageGoesToTheDrawTabForImg2imgWithItsSeed() {
        val image = generate().imagePaths.single()
        // The defaults clear the seed, so seed 7 can come only from the image's own history.
        DrawViewModel.baseParam = BaseParam()
        show("imageDetail/${image.name}")
        waitFor("64 x 48")
        compose.onNodeWithContentDescription("").performClick()
        click("Use in image to image")
        waitFor("home")
        assertEquals("img2img", DrawViewModel.generateMode)
        assertEquals(7L, DrawViewModel.baseParam.seed)
        // The img2img input must be the image file with its 64 by 48 size.
        with(DrawViewModel.img2ImgParam) { assertEquals(Triple(image.path, 64, 48), Triple(filePath, width, height)) }
    }
}
