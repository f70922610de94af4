// Stand-in for the library io.getstream:sketchbook, which is not served here. Written from the app's
// calls (composables/InpaintDialog.kt), with only the members it calls: a canvas that draws the user's
// strokes with the controller's paint and exports them as a bitmap of the canvas size.
package io.getstream.sketchbook

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize

/** Paint settings for the next strokes, the strokes drawn so far, and their export. */
class SketchbookController internal constructor() {
    var paintColor: Color = Color.Black
    var paintStrokeWidth: Float = 10f
    var paintAlpha: Float = 1f
    internal val paths = mutableStateListOf<DrawnPath>()
    internal var size = IntSize.Zero

    /** Adds a finished stroke, drawn with the current paint. */
    fun addDrawPath(path: Path) {
        paths += DrawnPath(path, paintColor, paintStrokeWidth, paintAlpha)
    }

    fun undo() {
        paths.removeLastOrNull()
    }

    /** Renders the strokes on a transparent bitmap of the canvas size and hands it to [onExported]. */
    fun exportBitmap(onExported: (ImageBitmap) -> Unit) {
        val bitmap = ImageBitmap(size.width, size.height)
        CanvasDrawScope().draw(
            Density(1f), LayoutDirection.Ltr, androidx.compose.ui.graphics.Canvas(bitmap), size.toSize()
        ) { paths.forEach { drawStroke(it) } }
        onExported(bitmap)
    }
}

internal class DrawnPath(val path: Path, val color: Color, val width: Float, val alpha: Float)

private fun DrawScope.drawStroke(stroke: DrawnPath) = drawPath(
    stroke.path, stroke.color, stroke.alpha, Stroke(stroke.width, cap = StrokeCap.Round, join = StrokeJoin.Round)
)

private fun List<Offset>.toPath() = Path().apply {
    moveTo(first().x, first().y)
    drop(1).forEach { lineTo(it.x, it.y) }
}

@Composable
fun rememberSketchbookController(): SketchbookController = remember { SketchbookController() }

/**
 * A canvas the user draws on by dragging: each drag becomes a stroke in [paintColor] with the
 * controller's width and alpha; [onDrawFinished] gets its path when the finger lifts.
 */
@Composable
fun Sketchbook(
    controller: SketchbookController,
    paintColor: Color,
    onDrawFinished: (Path) -> Unit,
    modifier: Modifier = Modifier,
) {
    controller.paintColor = paintColor
    val onFinished by rememberUpdatedState(onDrawFinished)
    var points by remember { mutableStateOf(listOf<Offset>()) }
    Canvas(
        modifier
            .onSizeChanged { controller.size = it }
            .pointerInput(controller) {
                detectDragGestures(
                    onDragStart = { points = listOf(it) },
                    onDragEnd = {
                        val path = points.toPath()
                        points = listOf()
                        controller.addDrawPath(path)
                        onFinished(path)
                    },
                    onDragCancel = { points = listOf() },
                ) { change, _ -> points = points + change.position }
            }
    ) {
        controller.paths.forEach { drawStroke(it) }
        if (points.isNotEmpty()) {
            drawStroke(DrawnPath(points.toPath(), controller.paintColor, controller.paintStrokeWidth, controller.paintAlpha))
        }
    }
}
