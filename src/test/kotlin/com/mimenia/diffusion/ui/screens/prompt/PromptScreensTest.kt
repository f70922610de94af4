/*
 * Compose tests for the prompt list, category, search and detail screens, and for importing a
 * library file. Prompts are inserted through PromptStore into a fresh database, and reset also
 * clears the shared DrawViewModel params. app renders the screens in a NavHost under a fake
 * ActivityResultRegistryOwner whose launches answer at once with a chosen file, so the file picker
 * needs no real activity. Results are checked on the draw prompt, on the visible nodes and on the
 * database.
 */
package com.mimenia.diffusion.ui.screens.prompt

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.core.app.ActivityOptionsCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.mimenia.diffusion.Screens
import com.mimenia.diffusion.store.freshDatabase
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.promptdetail.PromptDetailScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PromptScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before fun reset() {
        freshDatabase(context)
        DrawViewModel.baseParam = BaseParam()
    }

    /**
     * Runs a plain blocking block on the IO dispatcher, since the database may not be used on the
     * main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Saves one prompt with the given text, translation and category; priority is fixed at 1.
     */
    private fun save(text: String, translation: String?, category: String) =
        io { PromptStore.newPromptByName(context, SavePrompt(0, text, translation, 1, 0, category, null)) }

    /** The prompt screens in a NavHost; the file picker answers with [picked]. */
    private fun app(picked: File? = null) = compose.setContent {
        // Any launch through this registry is answered at once: the picked file's Uri, or null
        // when no file is given.
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(code: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(code, picked?.let { Uri.fromFile(it) })
                }
            }
        }
        CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
            val nav = rememberNavController()
            NavHost(nav, Screens.PromptList.route) {
                composable(Screens.PromptList.route) { PromptScreen(nav) }
                composable(Screens.PromptSearch.route) { PromptSearchScreen(nav) }
                // promptName falls back to an empty string when the route carries none.
                composable(Screens.PromptCategory.route) { PromptCategoryScreen(nav, promptName = it.arguments?.getString("promptName") ?: "") }
                composable(Screens.PromptDetail.route) { PromptDetailScreen(id = it.arguments!!.getString("promptId")!!.toLong()) }
            }
        }
    }

    private fun waitFor(text: String) =
        compose.waitUntil(15000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aCategoryOpensAndItsPromptGoesIntoThePrompt() {
        // A category name holding '/', '%' and '?' must still open when its item is clicked.
        save("cat", "Katze", "animal/pet 100%?")
        save("red", null, "colour")
        app()
        waitFor("colour")
        compose.onNodeWithText("animal/pet 100%?").performClick()
        waitFor("Katze")
        // A long press on the prompt opens the menu with the add action.
        compose.onNodeWithText("cat").performTouchInput { longClick() }
        compose.onNodeWithText("Add to Prompt").performClick()
        assertEquals(listOf("cat"), DrawViewModel.baseParam.promptText.map { it.text })
    }

    @Test
    fun searchFindsATranslationAndTheDetailAddsItToTheNegativePrompt() {
        save("cat", "Katze", "animal")
        save("red", null, "colour")
        app()
        compose.onNodeWithContentDescription("search").performClick()
        // "katz" matches the translation "Katze" regardless of case, and the unrelated "red" must
        // not show.
        compose.onNode(hasSetTextAction()).performTextInput("katz")
        waitFor("Katze")
        assertEquals(0, compose.onAllNodesWithText("red").fetchSemanticsNodes().size)
        compose.onNodeWithText("cat").performClick()
        waitFor("animal")
        compose.onNodeWithText("Add to negative prompt").performClick()
        assertEquals(listOf("cat"), DrawViewModel.baseParam.negativePromptText.map { it.text })
    }

    private fun import(yaml: String) {
        app(File(context.cacheDir, "library.yaml").apply { writeText(yaml) })
        // the import button sits beside the search button
        compose.onNode(hasClickAction() and hasAnySibling(hasContentDescription("search"))).performClick()
        compose.onNodeWithText("Pickup a library file").performClick()
    }

    @Test
    fun aLibraryFileIsImportedAndItsCategoriesListed() {
        import("content:\n  - name: animal\n    template_slot: subject\n    content:\n      cat: {name: Katze}\n      dog: {name: Hund}\n")
        // The single category's two entries count as 2 prompts.
        waitFor("Total prompts 2")
        compose.onNodeWithText("Import all").performClick()
        waitFor("animal")
        // The imported dog keeps its translation in nameCn and takes the template slot from its
        // category.
        assertEquals(listOf("Hund" to "subject"), io { PromptStore.searchPrompt(context, "dog") }.map { it.nameCn to it.templateSlot })
    }

    @Test
    fun aFileThatIsNotALibraryShowsNoImportAndImportsNothing() {
        import("name: not a library\n")
        Thread.sleep(1000) // the file is read off the main thread
        compose.waitForIdle()
        // A YAML file with no library content shows no import button.
        assertEquals(0, compose.onAllNodesWithText("Import all").fetchSemanticsNodes().size)
        // No categories are written to the database either.
        assertEquals(listOf<String>(), io { PromptStore.getAllCategory(context) })
    }
}
