/*
 * Tests the app's tool screens (the ControlNet library and preprocessor, the tagger, extras,
 * reactor, styles and mask drawing) under Robolectric. Each test clicks the screen's controls,
 * then checks the shared view-model state, the stores and the files written. One image-server
 * stub, started once for the whole class, answers the API calls. Before each test, reset gives a
 * fresh database, points ApiHelper at the stub and clears view-model statics. Pickers are answered
 * at once by a fake result registry fed with PNGs from a temporary folder, and until polls for
 * results that server calls and store writes deliver asynchronously.
 */
package com.mimenia.diffusion.ui.screens.tools

import android.content.ContentUris
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.DocumentsContract
import android.util.Base64
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.store.ControlNetStore
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.store.prompt.PromptStyle
import com.mimenia.diffusion.store.prompt.StyleStore
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.pngBytes
import com.mimenia.diffusion.stubs.solid
import com.mimenia.diffusion.ui.DrawBarViewModel
import com.mimenia.diffusion.ui.screens.controlnet.ControlNetPreprocessScreen
import com.mimenia.diffusion.ui.screens.controlnet.ControlNetScreen
import com.mimenia.diffusion.ui.screens.draw.DrawMaskScreen
import com.mimenia.diffusion.ui.screens.extra.ExtraScreen
import com.mimenia.diffusion.ui.screens.extra.ExtraViewModel
import com.mimenia.diffusion.ui.screens.home.HomeViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.Img2ImgParam
import com.mimenia.diffusion.ui.screens.reactor.ReactorScreen
import com.mimenia.diffusion.ui.screens.reactor.ReactorViewModel
import com.mimenia.diffusion.ui.screens.style.StyleScreen
import com.mimenia.diffusion.ui.screens.tagger.TaggerScreen
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import javax.imageio.ImageIO

/** The tool screens, driven through their controls against the image-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class ToolScreensTest {
    companion object {
        /**
         * One stub server is shared by every test in the class and stopped only once after all of
         * them, so tests must not depend on server-side state left by an earlier test.
         */
        private val server = ImageServerStub(stepMillis = 1).start()

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @get:Rule val compose = createComposeRule()
    @get:Rule val folder = TemporaryFolder()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The view models keep their inputs in static fields that outlive a test, so each of these
     * fields is put back here; otherwise prompts, images or masks from one test would leak into
     * the next.
     */
    @Before fun reset() {
        freshDatabase(context)
        ApiHelper.createTestInstance(server.url)
        DrawViewModel.baseParam = BaseParam()
        DrawViewModel.img2ImgParam = Img2ImgParam()
        DrawViewModel.inputImg2ImgMaskPreview = null
        ExtraViewModel.inputImages = listOf()
        ReactorViewModel.images = listOf()
    }

    /**
     * Writes a solid-colour PNG of the given size into a new temporary file and returns its file
     * Uri; the TemporaryFolder rule deletes the file after the test.
     */
    private fun png(w: Int, h: Int, rgb: Int): Uri = Uri.fromFile(folder.newFile().apply { writeBytes(pngBytes(solid(w, h, rgb))) })
    private fun image(path: String) = ImageIO.read(File(path))
    private fun text(text: String) = compose.onNodeWithText(text)
    private fun icon(description: String) = compose.onNodeWithContentDescription(description)
    /**
     * Polls for up to ten seconds and fails the test if the check never turns true.
     */
    private fun until(check: () -> Boolean) = compose.waitUntil(10_000, check)
    /**
     * With substring set, a node whose text only contains the given text also counts, as the
     * folder-import listing needs.
     */
    private fun shown(text: String, substring: Boolean = false) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    /**
     * Runs the block on the IO dispatcher and blocks the test thread until it returns, so store
     * reads stay off the main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    private fun saved() = io { ControlNetStore.getAll(context) }

    /** What the gallery saves write, one stream per MediaStore row. */
    private fun gallery() = List(4) { id ->
        ByteArrayOutputStream().also {
            // Registers capture streams for the rows with ids 0 to 3, so at most four gallery
            // saves can be seen; the tests count the streams that received bytes.
            shadowOf(context.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong()), it)
        }
    }

    /** Shows the content with pickers that answer by the kind of picker. */
    private fun show(pick: (ActivityResultContract<*, *>) -> Any? = { null }, content: @Composable () -> Unit) {
        // The registry answers every launch synchronously with whatever pick returns for that
        // contract, so one test can answer different pickers differently; the default null answers
        // as a cancelled pick.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, pick(contract))
                }
            }
        }
        // Providing the owner through the composition local makes the screens' launchers use this
        // registry instead of needing a real activity.
        compose.setContent { CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) { content() } }
    }

    private fun controlNetScreen(pick: (ActivityResultContract<*, *>) -> Any?) {
        // nav is assigned only during composition, which is why the navigation below waits for
        // runOnIdle.
        lateinit var nav: NavHostController
        show(pick) {
            nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { Text("home") }
                composable("cn") { ControlNetScreen(nav) }
            }
        }
        // Starting at "home" and then moving to "cn" gives the screen a back stack, so a screen
        // that pops back shows the "home" text checked by the tests.
        compose.runOnIdle { nav.navigate("cn") }
    }

    @Test fun controlNetLibraryImportsAppliesToASlotAndSendsToTheDrawBar() {
        val red = png(8, 8, 0xFF0000)
        controlNetScreen { listOf(red, png(4, 4, 0x00FF00)) }
        icon("Add").performClick()
        until { saved().size == 2 }
        // Picks the 8-pixel-wide red import by its decoded width, so the test does not rely on the
        // order getAll returns.
        val item = saved().first { image(it.path).width == 8 }
        // Each library thumbnail is found by a content description equal to its file path.
        until { compose.onAllNodesWithContentDescription(item.path).fetchSemanticsNodes().isNotEmpty() }
        icon(item.path).performClick()
        text("Slot 2").performClick()
        text("Apply params").performClick()
        // The label "Slot 2" maps to index 1 of inputControlNetParams.
        until { DrawViewModel.inputControlNetParams[1].controlNetId == item.id }
        // Applying also sets the home tab index to 0 and pops back, which the wait for "home"
        // confirms.
        assertEquals(0, HomeViewModel.selectedIndex)
        until { shown("home") }
    }

    @Test fun controlNetImageGoesToTheDrawBarAndSelectedOnesAreDeleted() {
        controlNetScreen { listOf(png(8, 8, 0xFF0000), png(4, 4, 0x00FF00)) }
        icon("Add").performClick()
        until { saved().size == 2 }
        // This destructuring does rely on getAll's order; the wait below is for the second
        // thumbnail.
        val (first, second) = saved()
        until { compose.onAllNodesWithContentDescription(second.path).fetchSemanticsNodes().isNotEmpty() }
        icon(first.path).performClick()
        icon("Selected image").performClick()
        text("Use this image").performClick()
        until { DrawBarViewModel.imageBase64 != null }
        // Compares raw bytes, so the draw bar has to receive the stored file unchanged, with no
        // re-encoding.
        assertEquals(File(first.path).readBytes().toList(), Base64.decode(DrawBarViewModel.imageBase64, 0).toList())
        until { compose.onAllNodesWithContentDescription("Base64 Image").fetchSemanticsNodes().size == 1 }
        // The draw bar image is cleared before the delete step that follows.
        compose.runOnIdle { DrawBarViewModel.setImageBase64(null) }
        // A long press starts selection with the second item as the only one selected, hence
        // "Delete items 1".
        icon(second.path).performTouchInput { longClick() }
        icon("Delete items 1").performClick()
        until { saved() == listOf(first) }
        // Deleting removes both the store row and the image file, while the kept item's file
        // stays.
        assertTrue(File(first.path).exists() && !File(second.path).exists())
    }

    @Test fun controlNetFolderImportReadsMetaJson() {
        // The tree Uri stands for the picked folder, and doc builds document Uris under it; the
        // resolver serves each registered name's bytes.
        val tree = DocumentsContract.buildTreeDocumentUri("docs", "root:cn")
        fun doc(name: String) = DocumentsContract.buildDocumentUriUsingTree(tree, "root:cn/$name")
        val resolver = shadowOf(context.contentResolver)
        mapOf("meta.json" to """[{"source":"a.png","preview":"a_prev.png"}]""".toByteArray(),
            "a.png" to pngBytes(solid(6, 6, 0xFF)), "a_prev.png" to pngBytes(solid(3, 3, 0xFF)))
            .forEach { (name, bytes) -> resolver.registerInputStreamSupplier(doc(name)) { bytes.inputStream() } }
        controlNetScreen { tree }
        icon("Action").performClick()
        text("Import from folder").performClick()
        text("Select folder").performClick()
        until { shown("a.png", true) }
        text("Import").performClick()
        until { saved().size == 1 }
        val item = saved().single()
        // Widths 6 and 3 show that the source and preview named in meta.json were stored
        // separately and not swapped.
        assertEquals(6 to 3, image(item.path).width to image(item.previewPath).width)
    }

    @Test fun controlNetFolderWithoutMetaJsonImportsNothing() {
        // No streams are registered for this tree, so meta.json cannot be read.
        controlNetScreen { DocumentsContract.buildTreeDocumentUri("docs", "root:empty") }
        icon("Action").performClick()
        text("Import from folder").performClick()
        text("Select folder").performClick()
        // There is nothing to wait for here, so a fixed pause gives the folder read time to finish
        // before Import is pressed.
        Thread.sleep(300)
        text("Import").performClick()
        compose.waitForIdle()
        assertTrue(saved().isEmpty())
    }

    @Test fun preprocessRunsTheChosenModuleOnThePickedImageAndSavesTheResult() {
        // Every picker receives the same 4×4 image of colour 0x102030.
        show({ png(4, 4, 0x102030) }) { ControlNetPreprocessScreen() }
        text("Preprocess").performClick()
        compose.waitForIdle()
        // Save stays disabled until a preprocess has produced a result.
        text("Save").assertIsNotEnabled()
        text("Source").performClick()
        text("Control net preprocess module").performClick()
        until { shown("invert") }
        text("invert").performClick()
        text("Preprocess").performClick()
        until { runCatching { text("Save").assertIsEnabled() }.isSuccess }
        text("Save").performClick()
        until { saved().size == 1 }
        // The "invert" module flips each channel: 0xFF−0x10=0xEF, 0xFF−0x20=0xDF and
        // 0xFF−0x30=0xCF, which gives 0xEFDFCF; the alpha byte is masked off.
        assertEquals(0xEFDFCF, image(saved().single().path).getRGB(1, 1) and 0xFFFFFF)
        // a detection the server cannot be reached for shows its error and leaves no result to save
        ApiHelper.createTestInstance("http://127.0.0.1:1/") // nothing listens there
        // Only toasts shown after this count are taken as the error report.
        val toasts = ShadowToast.shownToastCount()
        text("Preprocess").performClick()
        // The main looper is idled on every poll so the posted toast actually runs.
        until { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.shownToastCount() > toasts }
        text("Save").assertIsNotEnabled()
    }

    @Test fun taggerInterrogatesThenAddsOrAssignsTheChosenTags() {
        // Set before showing the screen, so the tagger starts from the prompt cat, red.
        DrawViewModel.baseParam = BaseParam(promptText = listOf(Prompt("cat", 0), Prompt("red", 0)))
        show({ png(8, 4, 0xFF0000) }) { TaggerScreen() }
        text("Params").performClick()
        text("Tagger mode").performClick()
        text("clip").performClick()
        text("Select image").performClick()
        until { shown("red") }
        text("Select all").performClick()
        text("Send to prompt").performClick()
        text("Add to prompt").performClick()
        until { DrawViewModel.baseParam.promptText.size == 4 }
        // Adding keeps the existing prompts and appends the chosen tags; "red" appears once, so a
        // tag the prompt already has is not added again.
        assertEquals(listOf("cat", "red", "landscape", "dark"), DrawViewModel.baseParam.promptText.map { it.text })
        text("Send to prompt").performClick()
        text("Assign to prompt").performClick()
        // Assigning replaces the prompt with the chosen tags alone, three of them here.
        until { DrawViewModel.baseParam.promptText.size == 3 }
    }

    /**
     * Native graphics makes Robolectric decode bitmaps for real, so the text file fails to decode
     * as an image.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun taggerTakesAFileThatIsNoImageAndAServerThatCannotBeReached() {
        ApiHelper.createTestInstance("http://127.0.0.1:1/") // nothing listens there
        show({ Uri.fromFile(folder.newFile().apply { writeText("not an image") }) }) { TaggerScreen() }
        text("Select image").performClick()
        // Exactly one toast is expected, and the button is enabled again afterwards.
        until { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.shownToastCount() == 1 }
        text("Select image").assertIsEnabled()
    }

    /**
     * Results are the input images whose files lie under filesDir; the picked inputs live in the
     * temporary folder and are filtered out.
     */
    private fun results() = ExtraViewModel.inputImages.map { it.uri.path!! }.filter { it.startsWith(context.filesDir.path) }

    @Test fun extrasUpscalesWithThePanelParamsAndSavesTheMarkedResults() {
        show({ listOf(png(8, 6, 0xFF), png(4, 4, 0xFF00)) }) { ExtraScreen() }
        icon("Add").performClick()
        until { ExtraViewModel.inputImages.size == 2 }
        icon("Params").performClick()
        text("Upscale all").performClick()
        // Also waits for processing to end, so the next action does not start while a run is still
        // busy.
        until { results().size == 2 && !ExtraViewModel.isProcessing() }
        // "Upscale all" with the panel defaults doubles each image: 8×6 becomes 16×12 and 4×4
        // becomes 8×8.
        assertEquals(listOf(16 to 12, 8 to 8), results().map { image(it).run { width to height } })
        text("Scale mode").performClick()
        text("Scale to").performClick()
        text("Upscale").performClick()
        // With "Scale to" chosen, the first result is redone at a width of 512.
        until { image(results()[0]).width == 512 }
        val gallery = gallery()
        icon("Select").performClick()
        icon("Select all").performClick()
        icon("Save to device gallery").performClick()
        until { gallery.count { it.size() > 0 } == 2 }
        // Byte counts are compared as sets, because the order of gallery rows need not follow the
        // order of results.
        assertEquals(results().map { File(it).readBytes().size }.toSet(), gallery.filter { it.size() > 0 }.map { it.size() }.toSet())
    }

    @Test fun reactorSwapsTheSourceFaceIntoTheCurrentImageAndExportsMarkedResults() {
        val face = png(2, 2, 0xFF0000)
        // The multiple-content picker supplies the two target images; any other picker returns the
        // red 2×2 face.
        show({ if (it is ActivityResultContracts.GetMultipleContents) listOf(png(8, 8, 0xFF), png(8, 8, 0xFF00)) else face }) { ReactorScreen() }
        icon("Add").performClick()
        until { ReactorViewModel.images.size == 2 }
        icon("Params").performClick()
        text("Reactor single source image").performClick()
        // Picking the single source image fills singleImageResult before any swap is allowed.
        until { ReactorViewModel.param.singleImageResult != null }
        text("Swap face").performClick()
        until { ReactorViewModel.images[0].resultPath != null }
        val result = image(ReactorViewModel.images[0].resultPath!!)
        // The stub's swap paints the face colour in the middle (4,4) but keeps the corner (0,0) at
        // the target's blue 0xFF.
        assertEquals(0xFF0000 to 0xFF, (result.getRGB(4, 4) and 0xFFFFFF) to (result.getRGB(0, 0) and 0xFFFFFF))
        val gallery = gallery()
        icon("Select").performClick()
        icon("Select all").performClick()
        icon("Save to device gallery").performClick()
        until { gallery.any { it.size() > 0 } }
        // Only the first image has a result, so exactly one gallery stream gets bytes, and they
        // equal its result file.
        assertEquals(listOf(File(ReactorViewModel.images[0].resultPath!!).readBytes().toList()), gallery.filter { it.size() > 0 }.map { it.toByteArray().toList() })
    }

    @Test fun stylesAreAddedEditedAppliedAndDeleted() {
        // Seeds a stored style that also contains "cat", which the draw prompt already holds.
        io { StyleStore.addStyle(context, PromptStyle(name = "sunny", prompts = listOf(Prompt("sun", 1), Prompt("cat", 0)))) }
        DrawViewModel.baseParam = BaseParam(promptText = listOf(Prompt("cat", 0), Prompt("dog", 0)))
        show { StyleScreen() }
        icon("Add").performClick()
        text("名称").performTextInput("warm")
        text("通过").performClick()
        until { shown("warm") }
        text("sunny").performClick()
        text("Apply").performClick()
        // Applying "sunny" to cat, dog gives dog, sun, cat: the duplicate "cat" is dropped from
        // its old place and the style's prompts are appended.
        assertEquals(listOf("dog", "sun", "cat"), DrawViewModel.baseParam.promptText.map { it.text })
        text("Edit").performClick()
        text("名称").performTextReplacement("sunny2")
        text("通过").performClick()
        until { shown("sunny2") }
        // Deletes the newly added "warm" style, leaving only the renamed one.
        text("warm").performTouchInput { longClick() }
        icon("Delete").performClick()
        until { io { StyleStore.getAllStyles(context) }.map { it.name } == listOf("sunny2") }
        // The rename kept the style's two prompts.
        assertEquals(2, io { StyleStore.getAllStyles(context) }.single().prompts.size)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun drawMaskSetsTheInpaintMaskOfTheImg2ImgSource() {
        show { DrawMaskScreen() }
        // Before an img2img image exists, only the source option is shown; the mask option appears
        // once the image is set.
        assertTrue(shown("Img2img source image") && !shown("Inpaint mask"))
        compose.runOnIdle {
            // The 40×20 source is set inside runOnIdle so the screen recomposes with it.
            DrawViewModel.img2ImgParam = Img2ImgParam(imgBase64 = Base64.encodeToString(pngBytes(solid(40, 20, 0xFF)), 0))
        }
        text("Inpaint mask").performClick()
        text("Confirm").performClick()
        until { DrawViewModel.img2ImgParam.inpaintingMask != null }
        // Confirming a mask, even with no strokes drawn, also turns on inpaint and stores a mask
        // preview.
        assertTrue(DrawViewModel.img2ImgParam.inpaint)
        assertNotNull(DrawViewModel.inputImg2ImgMaskPreview)
    }
}
