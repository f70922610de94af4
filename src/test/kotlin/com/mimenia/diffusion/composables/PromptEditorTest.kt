/*
 * Drives the prompt chip editor, starting from a single chip "a". It types "b, c" and adds them as
 * two chips, then selects c and moves it left of b. In edit mode it deletes the first chip and
 * confirms. The callback's first argument is expected to be c, b. This shows that comma-separated
 * input splits into separate chips and that both the move and the delete reach the confirmed list.
 */
package com.mimenia.diffusion.composables

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.mimenia.diffusion.store.prompt.Prompt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class PromptEditorTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun promptEditorAddsRemovesAndReordersChips() {
        var result: List<Prompt>? = null
        // Only the first callback argument, the prompt list, is kept; the other two are ignored.
        compose.setContent { PromptSelectOptionItem("Prompt", listOf(Prompt("a", 0))) { value, _, _ -> result = value } }
        compose.onNodeWithText("Prompt").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("b, c")
        compose.onNodeWithContentDescription("Add").performClick()
        // tick c and move it before b: a c b
        compose.onNodeWithText("c").performClick()
        compose.onNodeWithContentDescription("move left").performClick()
        // in edit mode, delete a
        compose.onNodeWithContentDescription("Edit").performClick()
        // After the move the order is a c b, so the first delete icon belongs to "a".
        compose.onAllNodesWithContentDescription("delete")[0].performClick()
        compose.onNodeWithText("Confirm").performClick()
        assertEquals(listOf("c", "b"), result!!.map { it.text })
    }
}
