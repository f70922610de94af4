/*
 * Drives apiClient and the draw tab's fetch helpers against one ImageServerStub, started for the
 * class with stepMillis 5. Before every test, ApiHelper.createTestInstance is called again with
 * the server's url. A test that points the client at a wrong path or a closed port therefore does
 * not affect later tests. Each test runs its suspend calls inside runBlocking. Together they check
 * generation sizes and seeds, img2img masking, progress and interrupt, options, the list fetches,
 * error handling and the image tools.
 */
package com.mimenia.diffusion.api

import com.google.gson.JsonParser
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.decodePng
import com.mimenia.diffusion.stubs.encodePng
import com.mimenia.diffusion.stubs.solid
import com.mimenia.diffusion.ui.screens.home.tabs.draw.*
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class SDWApiTest {
    companion object {
        private val server = ImageServerStub(stepMillis = 5).start()

        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @Before fun login() = ApiHelper.createTestInstance(server.url)

    /**
     * This 40x30 solid red PNG is shared by the image tests. Pixel checks mask the colour with
     * 0xFFFFFF, which drops alpha.
     */
    private val red = encodePng(solid(40, 30, 0xFF0000))

    @Test fun txt2imgGivesBatchTimesIterationsImagesOfTheAskedSizeAndSeeds() = runBlocking {
        val body = apiClient.txt2img(mapOf("prompt" to "a fox", "seed" to 7, "width" to 64, "height" to 48,
            "batch_size" to 2, "n_iter" to 3, "steps" to 2)).body()!!
        // batch_size 2 times n_iter 3 gives 6 images. Starting at seed 7, all_seeds counts up one
        // per image, from 7 to 12.
        assertEquals(6, body.images.size)
        body.images.map(::decodePng).forEach { assertEquals(64 to 48, it.width to it.height) }
        val info = JsonParser.parseString(body.info).asJsonObject
        assertEquals((7L..12L).toList(), info["all_seeds"].asJsonArray.map { it.asLong })
    }

    @Test fun img2imgStartsFromTheInitImageInsideTheMask() = runBlocking {
        val mask = encodePng(solid(40, 30, 0)) // black: nothing may change
        val body = apiClient.img2img(mapOf("init_images" to listOf(red), "mask" to mask, "prompt" to "sea",
            "width" to 80, "height" to 60, "denoising_strength" to 1.0, "steps" to 1)).body()!!
        val out = decodePng(body.images.single())
        // The output takes the requested 80 width, not the init image's 40, yet its centre pixel
        // stays red. This holds even at denoising_strength 1.0.
        assertEquals(0xFF0000, out.getRGB(40, 30) and 0xFFFFFF)
        assertEquals(80, out.width)
        // A request without init_images is not successful.
        assertFalse(apiClient.img2img(mapOf("prompt" to "no image")).isSuccessful)
    }

    @Test fun progressFollowsTheJobAndInterruptStopsIt() = runBlocking {
        // The generation runs on the IO dispatcher, so this coroutine can poll progress while the
        // request is still in flight. Five iterations of 100 steps keep it running long enough to
        // be observed.
        val gen = async(kotlinx.coroutines.Dispatchers.IO) {
            apiClient.txt2img(mapOf("prompt" to "x", "width" to 8, "height" to 8, "n_iter" to 5, "steps" to 100))
        }
        var progress = apiClient.getProgress().body()!!
        // Polls every 20 ms until progress leaves 0, and gives up after 10 seconds. jobCount is
        // therefore read while the job is running.
        withTimeout(10_000) { while (progress.progress == 0f) { delay(20); progress = apiClient.getProgress().body()!! } }
        assertEquals(5, progress.state!!.jobCount)
        assertTrue(apiClient.interrupt().isSuccessful)
        // An interrupted run returns fewer than the 5 images asked for, and progress returns to 0
        // afterwards.
        assertTrue(gen.await().body()!!.images.size < 5)
        assertEquals(0f, apiClient.getProgress().body()!!.progress)
    }

    @Test fun switchingCheckpointAndVae() = runBlocking {
        // setOptions is sent the model's modelName, while getOptions reports the checkpoint by its
        // title.
        val model = apiClient.getModels().body()!!.last()
        assertTrue(apiClient.setOptions(mapOf("sd_model_checkpoint" to model.modelName, "sd_vae" to "None")).isSuccessful)
        assertEquals(model.title, apiClient.getOptions().body()!!.sdModelCheckpoint)
        assertEquals("None", apiClient.getOptions().body()!!.sdVae)
        assertFalse(apiClient.setOptions(mapOf("sd_vae" to "missing.pt")).isSuccessful)
    }

    @Test fun fetchFunctionsReadTheServerLists() = runBlocking {
        assertTrue("Euler a" in fetchDataFromApi().map { it.name })
        assertTrue(fetchModelFromApi().all { it.sha256 != null && it.title.contains(it.modelName) })
        assertTrue(fetchVaeFromApi().isNotEmpty() && fetchLoraFromApi().isNotEmpty())
        assertTrue("Lanczos" in fetchUpscalersFromApi().map { it.name })
        // The embeddings come back as a map; its values' names are sorted before the comparison.
        assertEquals(listOf("bad_hands_5", "easynegative"), fetchEmbeddingFromApi().values.map { it.name }.sorted())
        assertEquals(listOf("inswapper_128.onnx"), fetchReactorModelFromApi())
        assertTrue("Lanczos" in fetchReactorUpscalerFromApi() && "face_yolov8n.pt" in fetchAdetailerModelFromApi())
        assertEquals("canny", fetchControlNetControlTypes()["Canny"]!!.defaultOption)
        val canny = fetchControlNetModuleDetail()["canny"]!!.sliders
        assertEquals(listOf(512f, 100f, 200f), canny.map { it!!.value })
        // A slider entry can be null, as the second slider of the invert module is.
        assertNull(fetchControlNetModuleDetail()["invert"]!!.sliders[1])
        assertTrue(apiClient.getControlNetModelList().body()!!.modelList.isNotEmpty())
    }

    @Test fun aFailingCallGivesEmptyListsAndOnlyTheLaterFetchesSwallowErrors() = runBlocking {
        // With a path the server does not serve, these helpers return empty collections instead of
        // throwing.
        ApiHelper.createTestInstance(server.url + "wrong/")
        assertTrue(fetchDataFromApi().isEmpty() && fetchEmbeddingFromApi().isEmpty())
        assertTrue(fetchReactorModelFromApi().isEmpty() && fetchControlNetModuleDetail().isEmpty())
        // Nothing listens on port 1, so the calls fail to connect. The Adetailer and control type
        // fetches still return empty results, while fetchModelFromApi lets the IOException
        // through.
        ApiHelper.createTestInstance("http://127.0.0.1:1/")
        assertTrue(fetchAdetailerModelFromApi().isEmpty() && fetchControlNetControlTypes().isEmpty())
        assertThrows(IOException::class.java) { runBlocking { fetchModelFromApi() } }
        // Without this line, the body would end with the Throwable that assertThrows returns, and
        // the test function would take that type. JUnit runs only test methods that return
        // nothing.
        Unit
    }

    @Test fun toolsTransformTheSentImage() = runBlocking {
        val caption = apiClient.interrogate(request = InterrogateRequest(red, "deepdanbooru")).body()!!.caption!!
        // The caption is split on commas, and every tag after the first keeps its leading space.
        assertEquals(listOf("red", " landscape", " dark"), caption.split(","))
        assertNull(apiClient.interrogate(request = InterrogateRequest(red, "none")).body())
        val edges = apiClient.detect(ControlNetDetectRequest("canny", 512f, 100f, 200f, listOf(red))).body()!!
        assertEquals(40, decodePng(edges.images.first()).width)
        assertFalse(apiClient.detect(ControlNetDetectRequest("nope", 512f, 1f, 1f, listOf(red))).isSuccessful)
        val up = apiClient.extraSingleImage(mapOf("image" to red, "resize_mode" to 0, "upscaling_resize" to 2)).body()!!
        // upscaling_resize 2 doubles the 40x30 input to 80x60.
        assertEquals(80 to 60, decodePng(up.image!!).let { it.width to it.height })
        // With the same image as source and target, reactorImage returns exactly the Base64 that
        // was sent.
        assertEquals(red, apiClient.reactorImage(mapOf("source_image" to red, "target_image" to red)).body()!!.image)
    }
}
