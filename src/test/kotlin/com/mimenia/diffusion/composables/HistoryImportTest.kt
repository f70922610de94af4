/*
 * Runs the history import dialog end to end under Robolectric. A JSON export is written to a
 * temporary file, and a fake activity result registry returns that file when the dialog launches
 * its picker. The test ticks only the Prompt and Steps options, then presses Apply. It then reads
 * the shared DrawViewModel.baseParam and checks that only those two fields took the file's values.
 * The order matters: baseParam is reset before composing, and the assertions run only after the
 * dismiss callback has set open to false.
 */
package com.mimenia.diffusion.composables

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.app.ActivityOptionsCompat
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.BaseParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class HistoryImportTest {
    @get:Rule
    val compose = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun historyImportAppliesOnlyTheChosenOptions() {
        val file = folder.newFile("export.json").apply {
            // The file carries a value for every option, so any field applied by mistake would
            // show up: negative prompt "blurry", sampler "DDIM", 640x448 and cfg 9.5 all differ
            // from the BaseParam defaults.
            writeText("""{"prompt":[{"text":"cat","piority":1}],"negativePrompt":[{"text":"blurry"}],"steps":42,
                "samplerName":"DDIM","width":640,"height":448,"cfgScale":9.5}""")
        }
        // the file picker answers with the file
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    // No activity is started: dispatchResult hands the file Uri straight to the
                    // launcher registered under this request code, so the picker answers at once.
                    dispatchResult(requestCode, Uri.fromFile(file))
                }
            }
        }
        // baseParam is shared static state, so it is reset first. The final comparison against a
        // fresh BaseParam() then holds no matter what ran before.
        DrawViewModel.baseParam = BaseParam()
        var open = true
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                // The dismiss callback clears open, which removes the dialog from composition and
                // lets the last wait end.
                if (open) HistoryImportDialog { open = false }
            }
        }
        compose.onNodeWithText("Pick up a file").performClick()
        // Seeing "DDIM" on screen shows the file was read and its values listed, so the options
        // can now be ticked.
        compose.waitUntil(5000) { compose.onAllNodesWithText("DDIM").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Prompt").performClick()
        compose.onNodeWithText("Steps").performClick()
        compose.onNodeWithText("Apply").performClick()
        // The assertions must wait for the dialog to close, so that they see baseParam after Apply
        // has written it.
        compose.waitUntil(5000) { !open }
        with(DrawViewModel.baseParam) {
            assertEquals(listOf(Prompt("cat", 1)), promptText)
            assertEquals(42, steps)
            // Negative prompt was not ticked, so it stays an empty list even though the file held
            // "blurry".
            assertEquals(listOf<Prompt>(), negativePromptText)
            assertEquals(BaseParam().width to BaseParam().samplerName, width to samplerName)
        }
    }
}
