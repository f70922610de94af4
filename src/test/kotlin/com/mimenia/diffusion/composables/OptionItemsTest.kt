/*
 * Covers three option composables under Robolectric. The slider test drives two sliders through
 * the SetProgress semantics action. It checks that the int slider snaps to its step grid, that the
 * float slider passes its value through, and that both values show as text. The pickup test
 * installs an activity result registry that answers with a text file named .png and expects the
 * callback never to run. The canvas size test picks a 16:9 preset, swaps the sides, locks the
 * ratio, edits one side and checks that the other side follows.
 */
package com.mimenia.diffusion.composables

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.app.ActivityOptionsCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class OptionItemsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun sliderOptionSetsAnIntAndAFloatValue() {
        var width = 0
        var strength = 0f
        compose.setContent {
            Column {
                SliderOptionItem("Width", 512, 64f..2048f, steps = 248, useInt = true, onValueChangeInt = { width = it })
                SliderOptionItem("Strength", 0.5f, 0f..1f, step = 0.01f, onValueChange = { strength = it })
            }
        }
        // Sliders are found as the nodes that carry ProgressBarRangeInfo; they come in composition
        // order, width first and strength second.
        val sliders = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
        // 248 parts of 8 from 64: 1003 snaps to 1000
        sliders[0].performSemanticsAction(SemanticsActions.SetProgress) { it(1003f) }
        // Strength has a step of 0.01, so 0.25 is already on the grid; the assertion allows 1e-4
        // for float rounding.
        sliders[1].performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        assertEquals(1000, width)
        assertEquals(0.25f, strength, 1e-4f)
        // The int slider is expected to show its value without decimals, the float slider with
        // two.
        compose.onNodeWithText("1000").assertExists()
        compose.onNodeWithText("0.25").assertExists()
    }

    /**
     * Native graphics mode makes Robolectric decode bitmaps with real Android graphics code, so
     * the text file genuinely fails to decode.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedFileThatIsNoImageIsNotTaken() {
        // The content is plain text, so it is not an image despite the .png suffix; deleteOnExit
        // removes the file when the JVM ends.
        val file = File.createTempFile("picked", ".png").apply { writeText("not an image"); deleteOnExit() }
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(code: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(code, Uri.fromFile(file))
                }
            }
        }
        var taken = false
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                ImageBase64PickupOptionItem("Source", null) { _, _, _, _, _ -> taken = true }
            }
        }
        compose.onNodeWithText("Source").performClick()
        // waitForIdle lets the picker result and any decoding work finish before the callback flag
        // is checked.
        compose.waitForIdle()
        assertFalse(taken)
    }

    @Test
    fun canvasSizeItemSwapsAndKeepsALockedRatio() {
        var size: Pair<Int, Int>? = null
        compose.setContent { CanvasSizeItem(512, 768, "Size", true) { w, h -> size = w to h } }
        compose.onNodeWithText("512 x 768").performClick()
        compose.onNodeWithText("16:9").performClick()
        // the two icon buttons, swap then lock
        val icons = compose.onAllNodes(hasClickAction() and !hasText("", substring = true))
        icons[0].performClick()
        icons[1].performClick()
        // Worked example: the 16:9 preset at width 512 gives 512x288, and swapping gives 288x512.
        // With the ratio locked, changing 288 to 576 makes the other side 576 × 16 / 9 = 1024.
        compose.onNode(hasSetTextAction() and hasText("288")).performTextReplacement("576")
        compose.onNodeWithText("Confirm").performClick()
        assertEquals(576 to 1024, size)
    }
}
