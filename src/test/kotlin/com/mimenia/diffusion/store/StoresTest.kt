/*
 * Tests the store objects that sit above the database. The stores reach the database through one
 * AppDatabase instance, so every test is wrapped by a reset that drops that instance and restores
 * the global config and base URL. The companion starts a model site stub and an image server stub
 * once for the whole class. The model matching test points ApiHelper and civitaiBaseUrl at those
 * stubs. The other tests cover saving and reading a whole generation, favourites, prompt import by
 * category, styles, control net image files, the saved config, and a JSON export round trip.
 */
package com.mimenia.diffusion.store

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.store.export.ExportHistory
import com.mimenia.diffusion.store.history.*
import com.mimenia.diffusion.store.prompt.*
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import com.mimenia.diffusion.ui.screens.civitai.images.CivitaiImageFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    companion object {
        /**
         * Both stubs start when the companion is first used and are stopped once, after the last
         * test of the class.
         */
        private val site = ModelSiteStub().start()
        private val images = ImageServerStub().start()

        @AfterClass @JvmStatic fun stop() { site.stop(); images.stop() }
    }

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The default base URL is kept here so that reset can write it back after a test has pointed
     * the global elsewhere.
     */
    private val siteUrl = civitaiBaseUrl

    // The stores reach the database through its one instance: each test starts with a new one.
    @Before @After fun reset() {
        freshDatabase(context)
        // The config is global state, so it is set back to defaults to keep one test's changes
        // from leaking into the next.
        AppConfigStore.config = AppConfig()
        civitaiBaseUrl = siteUrl
    }

    // Room refuses queries on the main thread; the app runs them on Dispatchers.IO.
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Each file holds its own name as text, so a copy can later be identified by reading it.
     */
    private fun file(name: String) = File(context.cacheDir, name).apply { writeText(name) }

    /**
     * This builds three prompts: dog with priority 1 and translation "Hund", cat with 0, and dog
     * with -1. It also builds four images with seeds 41 to 44 and one control net row that points
     * at the given image's id. The image and control net rows carry historyId 0, and the later
     * tests expect them read back under the id that saveHistory returns.
     */
    private fun generation(controlNet: SaveControlNet) = SaveHistory(
        prompt = listOf(Prompt("dog", 1, "Hund"), Prompt("cat", 0), Prompt("dog", -1)),
        negativePrompt = listOf(Prompt("ugly", 0)),
        loraPrompt = listOf(LoraPrompt("Paper", 0, "paper_cut_style", 0.8f, null, null, null, false)),
        embeddingPrompt = listOf(EmbeddingPrompt("easynegative", 0.5f, 0)),
        steps = 20, samplerName = "Euler a", sdModelCheckpoint = "dreamshaper_8.safetensors [aff73c3d0a]",
        width = 512, height = 768, batchSize = 2, cfgScale = 7f, time = 100,
        imagePaths = (1..4).map { ImageHistory(path = "/out/$it.png", name = "$it.png", seed = 40L + it, historyId = 0) },
        hrParam = SaveHrParam(enableScale = true, hrMode = "resize", hrResizeWidth = 1024),
        controlNet = listOf(ControlNetHistoryEntity(controlNetId = controlNet.id, historyId = 0, processorRes = 512f, thresholdA = 1f,
            thresholdB = 2f, guidanceStart = 0f, guidanceEnd = 1f, controlMode = 0, weight = 1f, model = "canny", active = true)),
        vaeName = "vae",
    )

    @Test
    fun finishedGenerationIsSavedAndReadBack() = io {
        // addControlNet copies the picked file into the app's storage and returns the stored entry
        // with its id.
        val image = ControlNetStore.addControlNet(context, Uri.fromFile(file("pose.png")))
        val template = listOf(TemplateItemEntity(templateId = 0, text = "cat", promptId = null, templateSlot = "subject", templateCategory = null))
        val id = HistoryStore.saveHistory(context, generation(image), template)
        val saved = HistoryStore.getHistoryById(context, id)!!
        // Worked example: priority 1 prints as (dog), 0 as cat and -1 as [dog]. Both dog entries
        // stay separate in their original order.
        assertEquals(listOf("(dog)", "cat", "[dog]"), saved.prompt.map { it.promptText })
        assertEquals("Hund", saved.prompt[0].translationText)
        assertEquals(listOf("ugly"), saved.negativePrompt.map { it.text })
        assertEquals(listOf("paper_cut_style" to 0.8f), saved.loraPrompt.map { it.name to it.weight })
        assertEquals(listOf("easynegative" to 0.5f), saved.embeddingPrompt.map { it.prompt to it.weight })
        assertEquals(listOf(41L, 42L, 43L, 44L), saved.imagePaths.map { it.seed })
        // The saved seed is expected to be the first image's 41, the iteration to be the batch
        // size of 2, and the hr width to be 1024.
        assertEquals(listOf<Any>(41L, 2, 1024L), listOf(saved.seed, saved.iteration, saved.hrParam!!.hrResizeWidth))
        // Each control net row is resolved through its controlNetId to the image that was copied
        // in.
        assertEquals(listOf(image.path), saved.controlNet.map { c -> saved.controlNetImages.single { it.id == c.controlNetId }.path })
        assertEquals(listOf("vae", "Euler a"), listOf(saved.vaeName, saved.samplerName))
        // Saving a generation registers its checkpoint as a model whose name is the full
        // checkpoint string.
        assertEquals("dreamshaper_8.safetensors [aff73c3d0a]", ModelStore.getAll(context).single().name)

        val second = HistoryStore.saveHistory(context, generation(image).copy(steps = 30))
        // Both saves have time 100, and the newer id is expected first.
        assertEquals(listOf(second, id), HistoryStore.getAllHistory(context).map { it.id })
        assertEquals(30, HistoryStore.getLatestHistory(context)!!.steps)
        // The second save passes no template, so only the template from the first save is listed.
        assertEquals(listOf(listOf("cat")), HistoryStore.getAllTemplates(context).map { t -> t.items.map { it.text } })
        assertNull(HistoryStore.getHistoryById(context, second + 1))
    }

    @Test
    fun favouritesAreMarkedFoundByNameAndUnmarked() = io {
        // The control net list is emptied, so the placeholder SaveControlNet is never looked up.
        val id = HistoryStore.saveHistory(context, generation(SaveControlNet(0, "", "")).copy(controlNet = emptyList()))
        // The image names come from imagePaths, so "2.png" is the second image of this history.
        val image = HistoryStore.getImageHistoryWithName(context, "2.png")!!
        assertEquals(id, image.historyId)
        HistoryStore.updateImageHistory(context, image.copy(favourite = true))
        assertEquals(listOf("/out/2.png"), HistoryStore.getFavoriteImageHistory(context).map { it.path })
        HistoryStore.updateImageHistory(context, image.copy(favourite = false))
        assertEquals(emptyList<ImageHistory>(), HistoryStore.getFavoriteImageHistory(context))
        assertNull(HistoryStore.getImageHistoryWithName(context, "missing.png"))
    }

    @Test
    fun promptLibraryIsImportedByCategory() = io {
        PromptStore.newPromptByName(context, SavePrompt(0, "cat", "Katze", 1, 0, "animal", null))
        PromptStore.newPromptByName(context, SavePrompt(0, "red", null, 1, 0, "colour", null))
        // Saving "cat" again is expected to update the existing row. Its category, translation and
        // slot become pet, Kater and subject, so animal disappears from the categories.
        PromptStore.newPromptByName(context, SavePrompt(0, "cat", "Kater", 2, 0, "pet", "subject"))
        assertEquals(listOf("colour", "pet"), PromptStore.getAllCategory(context))
        assertEquals(listOf("Kater" to "subject"), PromptStore.getPromptByCategory(context, "pet").map { it.nameCn to it.templateSlot })
    }

    @Test
    fun styleIsAddedEditedAndDeleted() = io {
        StyleStore.addStyle(context, PromptStyle(name = "pets", prompts = listOf(Prompt("cat", 0), Prompt("dog", 0))))
        val style = StyleStore.getAllStyles(context).single()
        assertEquals(setOf("cat", "dog"), style.prompts.map { it.text }.toSet())
        // The update replaces both the name and the whole prompt list; cat and dog are gone
        // afterwards.
        StyleStore.updateStyle(context, style.copy(name = "birds", prompts = listOf(Prompt("owl", 0))))
        assertEquals(listOf("birds" to listOf("owl")), StyleStore.getAllStyles(context).map { s -> s.name to s.prompts.map { it.text } })
        StyleStore.deleteStyleById(context, style.styleId)
        assertEquals(emptyList<PromptStyle>(), StyleStore.getAllStyles(context))
    }

    @Test
    fun modelsAndLorasAreMatchedOnTheModelSite() = io {
        // ApiHelper is pointed at the image server stub and civitaiBaseUrl at the site stub, so
        // matching and preview downloads stay local.
        ApiHelper.createTestInstance(images.url)
        civitaiBaseUrl = site.url
        val db = AppDatabase.getInstance(context)
        val known = db.modelDao().insert(ModelEntity(title = "t", name = "dreamshaper_8", coverPath = null, civitaiApiId = null, time = 1))
        val unknown = db.modelDao().insert(ModelEntity(title = "t", name = "mine", coverPath = null, civitaiApiId = null, time = 1))
        // The stub is expected to know "dreamshaper_8" and answer with id 1001 and the name
        // DreamShaper; the preview file must also have been downloaded with some content.
        ModelStore.matchModelByModelId(context, known)
        val model = ModelStore.getByID(context, known)!!
        assertEquals(listOf(1001L, "DreamShaper"), listOf(model.civitaiApiId, model.civitaiModelName))
        assertTrue(File(model.previewImagePath!!).length() > 0)
        // assertThrows takes a plain lambda, so the suspend call is wrapped in runBlocking. The
        // failed match must leave the row unmatched.
        assertThrows(IllegalStateException::class.java) { runBlocking { ModelStore.matchModelByModelId(context, unknown) } }
        assertNull(ModelStore.getByID(context, unknown)!!.civitaiModelName)

        val lora = db.promptDao().insertLoraPrompt(LoraPrompt(null, 0, "paper_cut_style", 1f, null, null, null, false))
        PromptStore.matchLoraByModelId(context, lora)
        val matched = PromptStore.getLoraPromptWithRelate(context, lora)!!
        // The matched LoRA is expected to take the site's id 3001 and one trigger word,
        // "papercut".
        assertEquals(listOf(3001L, "papercut"), listOf(matched.loraPrompt.civitaiId, matched.triggerText.single().text))
        val foreign = db.promptDao().insertLoraPrompt(LoraPrompt(null, 0, "x", 1f, null, "0123456789", null, false))
        // A LoRA carrying a hash is expected to fail matching with IllegalStateException and to
        // keep a null civitaiId.
        assertThrows(IllegalStateException::class.java) { runBlocking { PromptStore.matchLoraByModelId(context, foreign) } }
        assertNull(PromptStore.getLoraPromptWithRelate(context, foreign)!!.loraPrompt.civitaiId)
    }

    @Test
    fun controlNetImageIsCopiedInAndRemovedWithItsFiles() = io {
        val first = ControlNetStore.addControlNet(context, Uri.fromFile(file("a.png")), Uri.fromFile(file("a-preview.png")))
        // The second image is added without a preview, so its previewPath is the empty string.
        val second = ControlNetStore.addControlNet(context, Uri.fromFile(file("b.png")))
        // The stored copy still holds the source file's text, which shows the content was copied.
        assertEquals("a.png", File(first.path).readText())
        assertEquals(listOf("a-preview.png", ""), listOf(File(first.previewPath).readText(), second.previewPath))
        ControlNetStore.removeControlNet(context, first)
        ControlNetStore.removeByIds(context, listOf(second.id))
        assertEquals(emptyList<SaveControlNet>(), ControlNetStore.getAll(context))
        // The single removal and the removal by id list both delete the stored files, including
        // the preview.
        assertFalse(File(first.path).exists() || File(first.previewPath).exists() || File(second.path).exists())
    }

    @Test
    fun configIsSavedAndLoaded() {
        // The stored config is expected to hold the new base URL and also to change the global
        // civitaiBaseUrl, as the last assertion checks.
        AppConfigStore.updateAndSave(context) { it.copy(enablePlugin = true, civitaiBaseUrl = "http://127.0.0.1:9/") }
        AppConfigStore.updateCivitaiImageFilter(context, CivitaiImageFilter(nsfw = "X"))
        val saved = AppConfigStore.config
        // The in-memory state is wiped so that loadData has to restore everything from what was
        // saved.
        AppConfigStore.config = AppConfig()
        civitaiBaseUrl = siteUrl
        AppConfigStore.loadData(context)
        assertEquals(saved, AppConfigStore.config)
        assertEquals(listOf(true, "X"), listOf(AppConfigStore.config.enablePlugin, AppConfigStore.config.civitaiImageFilter.nsfw))
        assertEquals("http://127.0.0.1:9/", civitaiBaseUrl)
    }

    @Test
    fun exportedHistoryIsReadBack() = io {
        val image = ControlNetStore.addControlNet(context, Uri.fromFile(file("pose.png")))
        val saved = HistoryStore.getHistoryById(context, HistoryStore.saveHistory(context, generation(image)))!!
        // The history as read from the store is encoded to JSON and parsed back as an
        // ExportHistory, the same format the import dialog reads.
        val read = ExportHistory.fromJson(Json.encodeToString(saved))
        // Exported prompts convert back with the same bracket form their priorities gave them when
        // saved.
        assertEquals(listOf("(dog)", "cat", "[dog]"), read.prompt.map { it.toPrompt().promptText })
        assertEquals(listOf(20, 512, 768), listOf(read.steps, read.width, read.height))
        assertEquals(listOf("paper_cut_style"), read.loraPrompt.map { it.name })
        assertEquals(image.path, read.controlNetImages.single { it.id == read.controlNet.single().controlNetId }.path)
    }
}
