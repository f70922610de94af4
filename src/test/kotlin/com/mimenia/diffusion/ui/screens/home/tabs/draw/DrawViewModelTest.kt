/*
 * Robolectric tests that drive the shared DrawViewModel object against an ImageServerStub and
 * check what each run leaves behind: saved history, decoded images, server lists, the model in use
 * and the isGenerating flag. reset must run before each test because every test mutates the same
 * object: it gives a fresh database, an API client pointed at the stub, and small known draw
 * params. generate starts a run on the IO dispatcher, polls until isGenerating drops, then reads
 * the history in generation order. Image checks decode the saved PNGs and compare pixel colours
 * with values computed from prompt text and seed.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.modifier.SamplerModifier
import com.mimenia.diffusion.modifier.StepModifier
import com.mimenia.diffusion.store.SaveControlNet
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.history.HistoryStore
import com.mimenia.diffusion.store.history.SaveHistory
import com.mimenia.diffusion.store.history.SaveHrParam
import com.mimenia.diffusion.store.prompt.LoraPrompt
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.encodePng
import com.mimenia.diffusion.stubs.pngBytes
import com.mimenia.diffusion.stubs.solid
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DrawViewModelTest {
    companion object {
        /**
         * One stub serves every test in the class and is stopped once after all of them;
         * stepMillis is set to 1 here.
         */
        private val server = ImageServerStub(stepMillis = 1).start()

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * vm is the DrawViewModel object itself, not a new instance, so anything a test sets carries
     * into the next test unless reset overwrites it.
     */
    private val vm = DrawViewModel

    // A new database for each test, and the draw params back at their defaults.
    // The view model's state writes from the IO threads schedule Compose's UI dispatcher on the main
    // looper: run it before the test ends, as the looper reset would drop it for good and no later
    // Compose test would get idle.
    @After fun runMainLooper() = shadowOf(Looper.getMainLooper()).idle()

    @Before fun reset() {
        freshDatabase(context)
        ApiHelper.createTestInstance(server.url)
        // A 64x48 image with two steps keeps runs short; seed 7 is the first seed the txt2img test
        // expects back.
        vm.baseParam = BaseParam(promptText = listOf(Prompt("fox", 1)), width = 64, height = 48, steps = 2, seed = 7)
        vm.generateMode = "text2img"
        vm.xyzParam = XyzParam()
        vm.inputHiresFixParam = SaveHrParam()
        // Three empty ControlNet slots; the ControlNet test fills only slot 1 and checks that no
        // other slot is sent.
        vm.inputControlNetParams = List(3) { ControlNetSlot() }
    }

    /**
     * Runs a suspend block to completion on the IO dispatcher and blocks the test thread
     * meanwhile, so the view model's work stays off the main looper.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun generate(): List<SaveHistory> = io {
        vm.startGenerate(context)
        // Polls every 10 ms; withTimeout throws after 20 seconds if the run never clears
        // isGenerating, so a stuck run fails the test instead of hanging it.
        withTimeout(20_000) { while (vm.isGenerating) delay(10) }
        // Reversed so the list runs in generation order, which the XY test relies on when it
        // checks cell order.
        HistoryStore.getAllHistory(context).reversed()
    }

    /**
     * Returns width, height and the RGB of pixel (1, 1) with the alpha byte masked off, which is
     * the form the expected colours take.
     */
    private fun pixel(path: String) = ImageIO.read(File(path)).let { Triple(it.width, it.height, it.getRGB(1, 1) and 0xFFFFFF) }

    @Test fun loadingTheServerDataFillsTheListsAndTheModelInUse() = io {
        vm.loadServerData()
        assertEquals(listOf("Euler a", "Euler", "DPM++ 2M", "DDIM"), vm.samplerList.map { it.name })
        assertEquals("face_yolov8n.pt", vm.adetailerModelList[1])
        assertTrue(vm.enableControlNetFeat)
        assertEquals(apiClient.getOptions().body()!!.sdModelCheckpoint, vm.useModelName)
    }

    @Test fun txt2imgWithTwoIterationsSavesAHistoryOfTwoImagesOfTheAskedSize() {
        vm.baseParam = vm.baseParam.copy(niter = 2, loraPrompt = listOf(LoraPrompt(null, 0, "paper", 0.8f, null, null, null, false)))
        val history = generate().single()
        // Seeds rise by one per iteration: seed 7 with niter 2 gives 7 and 8.
        assertEquals(listOf(7L, 8L), history.imagePaths.map { it.seed })
        // The stand-in paints each image in a colour taken from the prompt it got and the seed.
        history.imagePaths.forEach {
            // Expected colour: the weight-1 prompt renders as "(fox)", the LoRA appends as
            // "<lora:paper:0.8>", the seed is concatenated, and the string's hashCode is cut to 24
            // bits.
            assertEquals(Triple(64, 48, ("(fox), <lora:paper:0.8>" + it.seed).hashCode() and 0xFFFFFF), pixel(it.path))
        }
        // Both images must also be on the running task's items for display, not only in the
        // database.
        assertEquals(2, vm.runningTask!!.currentTask!!.genItemList.count { it.displayImageBase64 != null })
        assertFalse(vm.isGenerating)
    }

    @Test fun img2imgSendsTheInpaintMaskAndTheScaledSize() {
        vm.generateMode = "img2img"
        // The mask as the app draws it: red strokes (here the left half) on a transparent image.
        val mask = BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB).apply {
            createGraphics().run { color = java.awt.Color.RED; fillRect(0, 0, 20, 30); dispose() }
        }
        // scaleBy 1.5 turns the 40x30 source into the 60x45 result checked below.
        vm.img2ImgParam = Img2ImgParam(
            imgBase64 = encodePng(solid(40, 30, 0xFF0000)), width = 40, height = 30, inpaint = true,
            inpaintingMask = encodePng(mask), denoisingStrength = 1f, scaleBy = 1.5f,
        )
        val history = generate().single()
        // The strokes take the colour of prompt and seed; the transparent rest keeps the source image.
        val path = history.imagePaths.single().path
        assertEquals(Triple(60, 45, "(fox)7".hashCode() and 0xFFFFFF), pixel(path))
        // x = 58 lies in the right half of the 60-pixel-wide result, outside the red strokes, so
        // the pixel keeps the source's solid red.
        assertEquals(0xFF0000, ImageIO.read(File(path)).getRGB(58, 1) and 0xFFFFFF)
        assertNotNull(history.img2img!!.maskPath)
    }

    @Test fun xyAxisOverStepsAndSamplerMakesOneImagePerCell() {
        vm.baseParam = vm.baseParam.copy(niter = 3)
        // Steps 1 and 3 on X and two samplers on Y make 2 x 2 = 4 cells; niter is 3, yet each cell
        // must still hold exactly one image.
        vm.xyzParam = XyzParam(
            StepModifier().apply { parseRawValue("1, 3") },
            SamplerModifier().apply { args = listOf("Euler", "DDIM") },
        )
        val histories = generate()
        // X varies fastest: both step values run for Euler before DDIM starts.
        assertEquals(listOf(1 to "Euler", 3 to "Euler", 1 to "DDIM", 3 to "DDIM"), histories.map { it.steps to it.samplerName })
        assertEquals(listOf(1, 1, 1, 1), histories.map { it.imagePaths.size })
        assertEquals("3" to "DDIM", histories.last().xyz!!.let { it.xAxisValue to it.yAxisValue })
        assertEquals(4, vm.runningTask!!.currentTask!!.genItemList.count { it.displayImageBase64 != null })
    }

    @Test fun switchingTheModelChangesWhatTheServerReports() = io {
        vm.switchModel("juggernaut_xl_v9")
        val title = "juggernaut_xl_v9.safetensors [a226412fc7]"
        assertEquals(title, apiClient.getOptions().body()!!.sdModelCheckpoint)
        assertEquals(title, vm.useModelName)
        assertFalse(vm.isSwitchingModel)
    }

    @Test fun aFailingServerEndsTheTaskWithoutLeavingGeneratingOn() {
        // First a path the stub does not serve, then a port nothing listens on; each run must save
        // no history, and generate returning at all shows isGenerating was cleared.
        ApiHelper.createTestInstance(server.url + "missing/")
        assertEquals(listOf<SaveHistory>(), generate())
        ApiHelper.createTestInstance("http://127.0.0.1:1/")
        assertEquals(listOf<SaveHistory>(), generate())
    }

    @Test fun interruptingStopsTheRequestAndTheCellsNotBegun() = io {
        // Three X cells of 5000 steps each, long enough to interrupt the first one mid-run.
        vm.xyzParam = XyzParam(StepModifier().apply { parseRawValue("5000, 5000, 5000") })
        vm.startGenerate(context)
        // Waits until the server reports nonzero progress, so the interrupt lands while an image
        // is being made.
        withTimeout(10_000) { while ((apiClient.getProgress().body()?.progress ?: 0f) == 0f) delay(10) }
        vm.interruptGenerate()
        withTimeout(4_000) { while (vm.isGenerating) delay(10) }
        // The server ends the interrupted image early and returns it; the other cells never start.
        assertEquals(listOf("5000"), HistoryStore.getAllHistory(context).map { it.xyz!!.xAxisValue })
    }

    @Test fun applyingASavedHistoryRestoresTheParams() {
        val hires = SaveHrParam(enableScale = true, hrScale = 1.5f)
        vm.inputHiresFixParam = hires
        val params = vm.baseParam.copy(samplerName = "DDIM", cfgScale = 5f)
        vm.baseParam = params
        val history = generate().single()
        // Params are set back to defaults so the equality checks can only pass if applyHistory
        // restored them from the saved record.
        vm.baseParam = BaseParam()
        vm.inputHiresFixParam = SaveHrParam()
        vm.applyHistory(context, history)
        assertEquals(params, vm.baseParam)
        assertEquals(hires, vm.inputHiresFixParam)
    }

    @Test fun aControlNetImageAppliedToASlotGoesWithTheHistory() {
        val file = File(context.filesDir, "cn.png").apply { writeBytes(pngBytes(solid(8, 8, 0xFF))) }
        // Puts ControlNet 5 with the 8x8 PNG just written into slot index 1.
        vm.applyControlNetParams(context, 1, SaveControlNet(5, file.path, ""))
        val history = generate().single()
        // The slot it fills is enabled, and only that slot is used.
        assertEquals(listOf(5L), history.controlNet.map { it.controlNetId })
    }
}
