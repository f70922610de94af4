package com.mimenia.diffusion

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.mimenia.diffusion.api.ApiHelper
import com.mimenia.diffusion.api.civitai.civitaiBaseUrl
import com.mimenia.diffusion.store.prompt.PromptStore
import com.mimenia.diffusion.store.prompt.SavePrompt
import com.mimenia.diffusion.stubs.ImageServerStub
import com.mimenia.diffusion.stubs.ModelSiteStub
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class MainActivityTest {
    companion object {
        private val server = ImageServerStub(stepMillis = 5).start()
        private val site = ModelSiteStub().start().also { civitaiBaseUrl = it.url }

        @AfterClass @JvmStatic fun stop() { server.stop(); site.stop() }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(20_000) { shown(text) }
    private fun back() = compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
    private fun logIn() {
        compose.onNode(hasSetTextAction() and hasText("Login url")).performTextReplacement(server.url)
        compose.onNodeWithText("Log in").performClick()
        waitFor("Tools")
    }

    @Test
    fun startsOnLoginReachesHomeThroughTheServerAndOpensEachRouteFromWhereTheAppOpensIt() {
        logIn()
        // the draw tab in img2img mode opens the mask drawing (the home page keeps the tab that an
        // earlier test left open)
        compose.onNodeWithText("Draw").performClick()
        DrawViewModel.generateMode = "img2img"
        compose.onNodeWithContentDescription("Inpaint mask").performClick()
        waitFor("Inpaint")
        back(); waitFor("Tools")
        compose.onNodeWithText("Tools").performClick()
        // each tool row opens its screen, shown by its title once the home page's tabs are gone
        // (the model list has none)
        mapOf(
            "Tagger" to "Tagger", "Control net library" to "Control net library",
            "Control net preprocess" to "Control net preprocess", "Image extras" to "Image extras", "Lora" to "Lora",
            "Prompt library" to "Prompt", "Styles" to "Styles", "Reactor" to "Reactor",
            "Civitai images" to "Civitai images", "Settings" to "Settings", "Models" to null,
        ).forEach { (tool, title) ->
            compose.onNodeWithText(tool).performClick()
            compose.waitUntil(20_000) { !shown("Tools") && (title == null || shown(title)) }
            back(); waitFor("Tools")
        }
        // a list opens its detail: the LoRA list's item opens the LoRA's detail
        compose.onNodeWithText("Lora").performClick()
        // (a LoRA linked to the model site by an earlier test shows the site's name above its own)
        // (a new query each time: a collection keeps the nodes of its first fetch, none before the list loads)
        fun lora() = compose.onAllNodesWithText("paper", substring = true, ignoreCase = true)
        compose.waitUntil(60_000) { lora().fetchSemanticsNodes().isNotEmpty() }
        lora()[0].performClick()
        compose.waitUntil(20_000) { !shown("Lora") }
    }

    @Test
    fun aScreenThatIsLeftKeepsItsOwnArguments() {
        val context = compose.activity
        runBlocking(Dispatchers.IO) { PromptStore.newPromptByName(context, SavePrompt(0, "cat", "Katze", 1, 0, "animal", null)) }
        logIn()
        compose.onNodeWithText("Tools").performClick()
        compose.onNodeWithText("Prompt library").performClick()
        waitFor("animal")
        compose.onNodeWithText("animal").performClick()
        waitFor("Katze")
        compose.onNodeWithText("cat").performClick()
        waitFor("Template category")
        // the prompt detail keeps showing its own prompt while it fades out
        compose.mainClock.autoAdvance = false
        back()
        compose.mainClock.advanceTimeByFrame()
        Thread.sleep(300) // a prompt load that the frame started
        repeat(2) { compose.mainClock.advanceTimeByFrame() }
        assertTrue(shown("Template category"))
        compose.mainClock.autoAdvance = true
    }

    @Test
    fun aProgressPollThatCannotReachTheServerIsSkipped() {
        ApiHelper.createTestInstance("http://127.0.0.1:1/") // nothing listens there
        DrawViewModel.isGenerating = true
        repeat(3) { Thread.sleep(200); compose.mainClock.advanceTimeBy(500) }
        DrawViewModel.isGenerating = false
        compose.waitForIdle()
    }
}
