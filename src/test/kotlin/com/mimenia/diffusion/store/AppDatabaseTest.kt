/*
 * Tests the Room database through its DAOs under Robolectric. One test saves a generation with all
 * its links into the app's shared instance and reads it back as a joined record. Other tests use
 * throwaway in-memory databases for image favourites, the prompt library by category, styles,
 * templates and control net images. The last test builds a version 1 file by hand with raw SQLite
 * and opens it with Room, which migrates it to the current schema. It then checks that old rows
 * survive and that the new columns read back their defaults.
 */
package com.mimenia.diffusion.store

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.store.history.ControlNetHistoryEntity
import com.mimenia.diffusion.store.history.HistoryEntity
import com.mimenia.diffusion.store.history.ImageHistoryEntity
import com.mimenia.diffusion.store.history.NegativePromptHistoryEntity
import com.mimenia.diffusion.store.history.PromptHistoryEntity
import com.mimenia.diffusion.store.history.TemplateEntity
import com.mimenia.diffusion.store.history.TemplateItemEntity
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.store.prompt.StylePromptEntity
import com.mimenia.diffusion.store.prompt.StylePromptRefEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    // Room refuses queries on the main thread; the app runs them on Dispatchers.IO.
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Each call builds a separate in-memory database, so the tests that use it share no rows with
     * each other or with the app's file.
     */
    private fun memoryDb() = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()

    /**
     * Only text, category and the two order fields vary; every other SavePrompt argument is a
     * fixed positional value.
     */
    private fun prompt(text: String, category: String? = null, categoryOrder: Int = 0, promptOrder: Int = 0) =
        SavePrompt(0, text, null, 1, 0, category, null, categoryOrder, 0, promptOrder)

    /**
     * The first ten arguments follow the version 1 history columns: id, steps 20, sampler,
     * checkpoint, 512x768, batch 1, cfg 7, time 100 and modelId. Every later column is null.
     */
    private fun history(modelId: Long?) = HistoryEntity(
        0, 20, "Euler a", "m.safetensors", 512, 768, 1, 7f, 100, modelId, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
    )

    @Test
    fun savedHistoryComesBackWithItsPromptsImagesAndControlNets() = io {
        // This test uses the app's shared instance rather than memoryDb, and the first assertion
        // expects that database to hold no history yet.
        val db = AppDatabase.getInstance(context)
        val dao = db.historyDao()
        val links = db.historyLinkDao()
        assertNull(dao.getLatestHistory())
        val modelId = db.modelDao().insert(ModelEntity(title = "m.safetensors [1]", name = "m", coverPath = null, civitaiApiId = null, time = 1))
        // This row has no modelId, so the joined model is expected to be null when it is read
        // back.
        val older = dao.insert(history(null))
        val id = dao.insert(history(modelId))
        val cat = db.promptDao().insert(prompt("cat"))
        links.insertPromptHistory(PromptHistoryEntity(id, cat))
        // The same prompt link is inserted twice; the read-back still expects "cat" only once.
        links.insertPromptHistory(PromptHistoryEntity(id, cat))
        links.insertNegativePromptHistory(NegativePromptHistoryEntity(id, db.promptDao().insert(prompt("ugly"))))
        db.imageHistoryDao().insert(ImageHistoryEntity(name = "a.png", path = "/p/a.png", favourite = false, seed = 42, historyId = id))
        links.insertControlNetHistory(ControlNetHistoryEntity(controlNetId = 3, historyId = id, processorRes = 512f, thresholdA = 0.1f,
            thresholdB = 0.2f, guidanceStart = 0f, guidanceEnd = 1f, controlMode = 0, weight = 1f, model = "canny", active = true))

        val saved = dao.getHistoryById(id)!!
        assertEquals(listOf("cat"), saved.prompt.map { it.text })
        assertEquals(listOf("ugly"), saved.negativePrompt.map { it.text })
        assertEquals(listOf(42L), saved.imageHistory.map { it.seed })
        // controlType is not passed to the constructor; "All" is the value expected by default.
        assertEquals(listOf("canny" to "All"), saved.controlNetHistory.map { it.model to it.controlType })
        assertEquals("m", saved.model?.name)
        // No hr row was inserted, so hrHistory comes back null.
        assertNull(saved.hrHistory)
        // Both rows have time 100, yet the row inserted later is expected as the latest.
        assertEquals(id, dao.getLatestHistory()!!.history.historyId)
        assertNull(dao.getHistoryById(older)!!.model)
        assertNull(dao.getHistoryById(id + 1))
    }

    @Test
    fun favouriteImagesAreFoundByFlagAndName() = io {
        val dao = memoryDb().imageHistoryDao()
        dao.insert(ImageHistoryEntity(name = "a.png", path = "/p/a.png", favourite = false, seed = 1, historyId = 1))
        dao.insert(ImageHistoryEntity(name = "b.png", path = "/p/b.png", favourite = false, seed = 2, historyId = 1))
        // No image is marked yet, so the favourite query is empty.
        assertEquals(emptyList<ImageHistoryEntity>(), dao.getFavouriteImageHistory())
        val b = dao.getImageHistoryWithName("b.png")!!
        // The copy keeps its row id, so the update flips the flag on the existing b.png row.
        dao.updateImageHistory(b.copy(favourite = true))
        assertEquals(listOf("/p/b.png"), dao.getFavouriteImageHistory().map { it.path })
        assertNull(dao.getImageHistoryWithName("c.png"))
    }

    @Test
    fun libraryCategoriesStylesTemplatesAndControlNetImages() = io {
        val db = memoryDb()
        val prompts = db.promptDao()
        val dog = prompts.insert(prompt("dog", "animal", categoryOrder = 1, promptOrder = 2))
        val cat = prompts.insert(prompt("cat", "animal", categoryOrder = 1, promptOrder = 1))
        prompts.insert(prompt("red", "colour"))
        prompts.insert(prompt("loose"))
        // Categories are expected by categoryOrder: colour (0) before animal (1). The
        // uncategorised "loose" is left out.
        assertEquals(listOf("colour", "animal"), prompts.getAllCategory())
        // Within animal, promptOrder puts cat (1) ahead of dog (2), which reverses their insert
        // order.
        assertEquals(listOf("cat", "dog"), prompts.getPromptByCategory("animal").map { it.text })
        assertEquals(dog, prompts.getPromptByText("dog")!!.promptId)

        val styles = db.styleDao()
        val style = styles.insert(StylePromptEntity(name = "pets"))
        // cat is referenced twice; the set comparison below would hide any repeat.
        styles.insertRefs(listOf(StylePromptRefEntity(style, cat), StylePromptRefEntity(style, dog), StylePromptRefEntity(style, cat)))
        assertEquals(setOf("cat", "dog"), styles.getPromptsByStyleId(style).map { it.text }.toSet())
        // The refs are deleted before the style row itself; afterwards neither styles nor refs
        // remain.
        styles.deleteRefsByStyleId(style)
        styles.deleteById(style)
        assertEquals(0, styles.getAllStyles().size + styles.getPromptsByStyleId(style).size)

        val template = db.templateDao().insert(TemplateEntity(createAt = 5))
        db.templateItemDao().insertTemplateItem(TemplateItemEntity(templateId = template, text = "cat", promptId = cat, templateSlot = "subject", templateCategory = "animal"))
        db.templateDao().insert(TemplateEntity(createAt = 9))
        // Worked example: the template created at 9 has no items and comes first, and the one
        // created at 5 with "cat" comes second, so newer templates are listed first.
        assertEquals(listOf(emptyList(), listOf("cat")), db.templateDao().getAllTemplates().map { t -> t.items.map { it.text } })

        val images = db.controlNetDao()
        val first = images.insert(SaveControlNet(path = "/c/1.png", previewPath = ""))
        val second = images.insert(SaveControlNet(path = "/c/2.png", previewPath = "/c/2p.png"))
        // Deleting by a list of ids removes only the first image; the second keeps its preview
        // path.
        images.deleteByIds(listOf(first))
        assertEquals(listOf(second), images.getAll().map { it.id })
        assertEquals("/c/2p.png", images.getById(second)!!.previewPath)
    }

    @Test
    fun version1DatabaseOpensAt21ThroughTheAutoMigrationsWithItsRows() {
        // The databases directory may not exist yet, so it is created. use closes the raw handle
        // before Room opens the same file.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("v1.db").apply { parentFile!!.mkdirs() }, null).use { old ->
            // The tables that no migration creates, as they stood at version 1.
            val id = "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
            // Each entry is the body of a CREATE TABLE statement; the shared id text gives every
            // primary key the same autoincrement form.
            listOf(
                "history (`historyId` $id, steps INTEGER NOT NULL, samplerName TEXT NOT NULL, sdModelCheckpoint TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, batchSize INTEGER NOT NULL, cfgScale REAL NOT NULL, time INTEGER NOT NULL, modelId INTEGER)",
                "prompt (promptId $id, text TEXT NOT NULL, nameCn TEXT, time INTEGER NOT NULL, count INTEGER NOT NULL, category TEXT)",
                "prompt_history (historyId INTEGER NOT NULL, promptId INTEGER NOT NULL, PRIMARY KEY(historyId, promptId))",
                "negative_prompt_history (historyId INTEGER NOT NULL, promptId INTEGER NOT NULL, PRIMARY KEY(historyId, promptId))",
                "lora (title TEXT, loraPromptId $id, name TEXT NOT NULL, weight REAL NOT NULL, previewPath TEXT, hash TEXT, civitaiId INTEGER, lockPreview INTEGER NOT NULL)",
                "lora_prompt_history (historyId INTEGER NOT NULL, loraPromptId INTEGER NOT NULL, PRIMARY KEY(historyId, loraPromptId))",
                "embedding (embeddingId $id, name TEXT NOT NULL, priority INTEGER NOT NULL)",
                "embedding_history (historyId INTEGER NOT NULL, embeddingId INTEGER NOT NULL, PRIMARY KEY(historyId, embeddingId))",
                "image_history (imageHistoryId $id, name TEXT NOT NULL, path TEXT NOT NULL, favourite INTEGER NOT NULL, seed INTEGER NOT NULL, historyId INTEGER NOT NULL)",
                "hr_history (hrHistoryId $id, enableScale INTEGER NOT NULL, hrScale REAL NOT NULL, hrDenosingStrength REAL NOT NULL, hrUpscaler TEXT NOT NULL, historyId INTEGER NOT NULL)",
                "img2img (img2ImgId $id, denoisingStrength REAL NOT NULL, resizeMode INTEGER NOT NULL, scaleBy REAL NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, cfgScale REAL NOT NULL, path TEXT NOT NULL, historyId INTEGER NOT NULL)",
                "control_net_history (controlNetHistoryId $id, controlNetId INTEGER NOT NULL, historyId INTEGER NOT NULL, processorRes REAL NOT NULL, thresholdA REAL NOT NULL, thresholdB REAL NOT NULL, guidanceStart REAL NOT NULL, guidanceEnd REAL NOT NULL, controlMode INTEGER NOT NULL, weight REAL NOT NULL, model TEXT NOT NULL)",
                "prompt_extra (promptExtraId $id, promptId INTEGER NOT NULL, priority INTEGER NOT NULL, weight REAL NOT NULL, historyId INTEGER NOT NULL, promptType INTEGER NOT NULL, loraPromptId INTEGER NOT NULL)",
                "model (modelId $id, title TEXT NOT NULL, name TEXT NOT NULL, coverPath TEXT, civitaiApiId INTEGER, time INTEGER NOT NULL)",
                "control_net (id $id, path TEXT NOT NULL, previewPath TEXT NOT NULL)",
            ).forEach { old.execSQL("CREATE TABLE $it") }
            old.execSQL("INSERT INTO history VALUES (1, 20, 'Euler a', 'm', 512, 768, 1, 7.5, 100, NULL)")
            old.execSQL("INSERT INTO prompt VALUES (1, 'cat', NULL, 1, 3, 'animal')")
            old.execSQL("INSERT INTO prompt_history VALUES (1, 1)")
            old.execSQL("INSERT INTO hr_history VALUES (1, 1, 2.0, 0.5, 'Latent', 1)")
            // Columns in order: id 1, controlNetId 3, historyId 1, processorRes 512, thresholds
            // 0.1 and 0.2, guidance 0 to 1, controlMode 0, weight 1, model canny.
            old.execSQL("INSERT INTO control_net_history VALUES (1, 3, 1, 512, 0.1, 0.2, 0, 1, 0, 1, 'canny')")
            // This sets SQLite's user_version, which Room reads as the schema version, so Room
            // migrates the file starting from 1.
            old.version = 1
        }
        // The name "v1.db" refers to the file built above, so Room opens and migrates it rather
        // than a new database.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "v1.db").build()
        val saved = io { db.historyDao().getHistoryById(1) }!!
        // The database is closed once the row is read, releasing the file before the assertions
        // run.
        db.close()
        // regionRatio did not exist at version 1, so the migrated row holds null there while
        // cfgScale keeps 7.5.
        assertEquals(7.5f to null, saved.history.cfgScale to saved.history.regionRatio)
        assertEquals(listOf("cat" to 3), saved.prompt.map { it.text to it.count })
        // hrMode and hrSteps are later columns; the old hr row is expected to read "scale" and 0.
        assertEquals("scale" to 0L, saved.hrHistory!!.hrMode to saved.hrHistory!!.hrSteps)
        val cn = saved.controlNetHistory.single()
        // active is null, while controlType, preprocessor and resizeMode read back "All", "none"
        // and 1 for a row written before those columns existed.
        assertEquals(listOf("canny", null, "All", "none", 1), listOf(cn.model, cn.active, cn.controlType, cn.preprocessor, cn.resizeMode))
    }
}
