/*
 * Tests the LoRA and embedding pickers. Each test opens the dialog from the item title and adds
 * one option. It then opens that entry to set its weight through the only slider on screen,
 * confirms, and checks the list passed to the callback. An added LoRA is expected to show as
 * name:weight starting at 1.0. The embedding dialog works through Select and Selected tabs and
 * keeps the embedding's number in the result.
 */
package com.mimenia.diffusion.composables

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.mimenia.diffusion.api.entity.Embedding
import com.mimenia.diffusion.api.entity.Lora
import com.mimenia.diffusion.store.prompt.EmbeddingPrompt
import com.mimenia.diffusion.store.prompt.LoraPrompt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class SelectDialogsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * onNode fails unless exactly one node matches, so this may only be called once the weight
     * editor with its single slider is open.
     */
    private fun setSlider(value: Float) = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }

    @Test
    fun loraDialogAddsALoraWithItsWeight() {
        var result = listOf<LoraPrompt>()
        compose.setContent { LoraSelectOptionItem("LoRA", listOf(), listOf(Lora("detail"), Lora("style"))) { result = it } }
        compose.onNodeWithText("LoRA").performClick()
        compose.onNodeWithText("style").performClick()
        // The added entry's label appears after recomposition, so the test waits for it before
        // checking the option list.
        compose.waitUntil(5000) { compose.onAllNodesWithText("style:1.0").fetchSemanticsNodes().isNotEmpty() }
        // the added LoRA is no longer offered
        assertEquals(0, compose.onAllNodesWithText("style").fetchSemanticsNodes().size)
        compose.onNodeWithText("style:1.0").performClick()
        setSlider(0.6f)
        compose.onNodeWithText("Confirm").performClick()
        // The Pair comparison checks the float exactly, so the weight must arrive as 0.6f
        // unchanged.
        assertEquals(listOf("style" to 0.6f), result.map { it.name to it.weight })
    }

    @Test
    fun embeddingDialogAddsAnEmbeddingWithItsWeight() {
        var result = listOf<EmbeddingPrompt>()
        val options = mapOf("easyneg" to Embedding("easyneg", 7), "bad_hands" to Embedding("bad_hands", 8))
        compose.setContent { EmbeddingSelectOptionItem("Embedding", listOf(), options) { result = it } }
        compose.onNodeWithText("Embedding").performClick()
        // The Select tab lists the options to add; the Selected tab then lists easyneg, which is
        // opened there to edit its weight.
        compose.onNodeWithText("Select").performClick()
        compose.onNodeWithText("easyneg").performClick()
        compose.onNodeWithText("Selected").performClick()
        compose.onNodeWithText("easyneg").performClick()
        setSlider(0.5f)
        compose.onNodeWithText("Confirm").performClick()
        // The expected entry keeps the 7 that easyneg carried in the options map, alongside the
        // new weight of 0.5.
        assertEquals(listOf(EmbeddingPrompt("easyneg", 0.5f, 7)), result)
    }
}
