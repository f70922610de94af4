/*
 * Checks the Sketchbook canvas as the inpaint mask uses it. A fully opaque red stroke of width 20
 * is swiped across the middle of a 100x60 dp canvas, and the canvas is then exported as a bitmap.
 * The test expects one draw-finished callback and a bitmap as large as the canvas node. That
 * bitmap must be red at the centre and transparent near the top edge, and the centre must be
 * transparent again after undo. Exports run inside runOnIdle so the controller is read after
 * composition settles.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import io.getstream.sketchbook.Sketchbook
import io.getstream.sketchbook.SketchbookController
import io.getstream.sketchbook.rememberSketchbookController
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The mask canvas as InpaintDialog sets it up. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InpaintMaskTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun maskDrawnOnTheSketchbookComesBackAsAnImageOfTheCanvasSize() {
        lateinit var controller: SketchbookController
        var finished = 0
        compose.setContent {
            controller = rememberSketchbookController()
            controller.paintStrokeWidth = 20.0f
            controller.paintAlpha = 1f
            Sketchbook(
                controller = controller,
                paintColor = Color.Red,
                onDrawFinished = { finished++ },
                modifier = Modifier.size(100.dp, 60.dp).testTag("canvas")
            )
        }
        compose.onNodeWithTag("canvas").performTouchInput {
            // The swipe runs at centerY from 10% to 90% of the width, so the stroke passes through
            // the centre pixel and stays well away from row 1.
            swipe(Offset(width * 0.1f, centerY), Offset(width * 0.9f, centerY))
        }
        // The semantics node size is in pixels, the same unit as the exported bitmap's width and
        // height.
        val size = compose.onNodeWithTag("canvas").fetchSemanticsNode().size
        fun export() = compose.runOnIdle {
            var bitmap: ImageBitmap? = null
            controller.exportBitmap { bitmap = it }
            // bitmap!! requires exportBitmap to have called back before the lambda returns;
            // otherwise this line throws.
            bitmap!!.asAndroidBitmap()
        }
        val mask = export()
        // A single swipe is a single stroke, so onDrawFinished is expected to have fired exactly
        // once.
        assertEquals(1, finished)
        assertEquals(size.width to size.height, mask.width to mask.height)
        assertEquals(android.graphics.Color.RED, mask.getPixel(size.width / 2, size.height / 2))
        // A pixel value of 0 is fully transparent, so nothing was painted outside the stroke.
        assertEquals(0, mask.getPixel(size.width / 2, 1))
        // Undo removes the only stroke, so a new export is expected to be empty at the centre as
        // well.
        compose.runOnIdle { controller.undo() }
        assertEquals(0, export().getPixel(size.width / 2, size.height / 2))
    }
}
