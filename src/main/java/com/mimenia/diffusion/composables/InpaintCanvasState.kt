package com.mimenia.diffusion.composables

import androidx.compose.ui.graphics.Path

/** The mask strokes drawn so far; they outlive the inpaint dialog, so reopening it shows them. */
object SketchbookViewModel {
    val paths = mutableListOf<Path>()
}

/** The sizes (in pixels) the inpaint dialog fits its canvas with: the image's, the free space's, the canvas's. */
data class InpaintCanvasState(
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
    val containerWidth: Int? = null,
    val containerHeight: Int? = null,
    val canvasWidth: Int? = null,
    val canvasHeight: Int? = null,
)
