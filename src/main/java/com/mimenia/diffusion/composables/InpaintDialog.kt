/*
 * Shows a full-screen dialog where the user paints red strokes over an optional background image,
 * then exports them as a bitmap through onConfirm. Each finished stroke is appended to
 * SketchbookViewModel.paths and undo removes the last one, so the strokes are replayed into the
 * controller when the dialog is composed again. Sizing is built up in canvasState in stages. The
 * image's pixel size is read once from the base64 string, and the container's pixel size comes
 * from layout. When both are known, a fitted canvas size is computed and only then is the drawing
 * surface shown.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import io.getstream.sketchbook.Sketchbook
import io.getstream.sketchbook.rememberSketchbookController

/**
 * When backgroundImageBase64 is null the image size is never set, so no canvas size is computed
 * and only the tools row appears.
 */
@Composable
fun InpaintDialog(
    onDismiss: () -> Unit,
    onConfirm: (ImageBitmap) -> Unit,
    backgroundImageBase64: String? = null,
) {
    // These brush settings are reassigned to the controller on every recomposition, not only the
    // first.
    val controller = rememberSketchbookController()
    val paintColor = Color.Red
    controller.paintColor = paintColor
    controller.paintStrokeWidth = 20.0f
    controller.paintAlpha = 1f
    // Replays the paths held in SketchbookViewModel into the controller, once per controller.
    remember(controller) {
        for (path in SketchbookViewModel.paths) {
            controller.addDrawPath(path)
        }
    }
    // Divides the pixel sizes in canvasState to get the dp sizes for the Sketchbook modifier.
    var density = LocalDensity.current.density
    // All sizes start null and are filled in by the two effects and the layout callback below.
    var canvasState by remember {
        mutableStateOf(
            InpaintCanvasState()
        )
    }
    val undoIcon = ImageVector.vectorResource(R.drawable.ic_undo)
    val lineWeightIcon = ImageVector.vectorResource(R.drawable.ic_line_weight)
    var isLineWeightDropdownShow by remember {
        mutableStateOf(false)
    }
    // Keyed on Unit, so it runs once on entering composition, and a later change to
    // backgroundImageBase64 does not update the image size.
    LaunchedEffect(Unit) {
        if (backgroundImageBase64 != null) {
            val (width, height) = Util.getDimensionsFromBase64(backgroundImageBase64)
            canvasState = canvasState.copy(
                imageWidth = width, imageHeight = height
            )
        }
    }
    // Restarts for every new canvasState value, including each layout callback copy, but computes
    // the canvas size only while it is still null, so later container resizes keep the first
    // result.
    LaunchedEffect(canvasState) {
        if (canvasState.containerWidth != null && canvasState.containerHeight != null && canvasState.imageWidth != null && canvasState.imageHeight != null) {
            if (canvasState.canvasWidth == null || canvasState.canvasHeight == null) {
                var (canvasWidth, canvasHeight) =
                    Util.calculateActualSize(
                        width = canvasState.containerWidth!!,
                        height = canvasState.containerHeight!!,
                        imageWidth = canvasState.imageWidth!!,
                        imageHeight = canvasState.imageHeight!!,
                    )
                // Storing the result relaunches this effect, which then finds the canvas size set
                // and does nothing.
                canvasState = canvasState.copy(
                    canvasWidth = canvasWidth, canvasHeight = canvasHeight
                )
            }
        }
    }
    DisposableEffect(Unit) {
        onDispose {

        }
    }
    // The confirm button does not call onDismiss, so closing the dialog after confirming is up to
    // the caller.
    AlertDialog(onDismissRequest = onDismiss, confirmButton = {
        Button(onClick = {
            controller.exportBitmap { bitmap ->
                onConfirm(bitmap)
            }
        }) {
            Text(stringResource(R.string.confirm))
        }
    }, modifier = Modifier.fillMaxSize(), dismissButton = {
        Button(onClick = onDismiss) {
            Text(stringResource(R.string.cancel))
        }
    }, title = {
        Text(text = "Inpaint")
    }, text = {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // weight(1f) gives this box the height left over after the tools row, and its
                // measured pixel size is copied into canvasState on each positioning pass.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .onGloballyPositioned { coordinate ->
                            canvasState = canvasState.copy(
                                containerWidth = coordinate.size.width,
                                containerHeight = coordinate.size.height
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    if (backgroundImageBase64 != null) {
                        DisplayBase64Image(backgroundImageBase64)
                    }
                    // Both boxes are centered in the container, so a canvas fitted to the image's
                    // proportions lies over the displayed image.
                    if (canvasState.canvasWidth != null && canvasState.canvasHeight != null) {
                        Sketchbook(
                            controller = controller,
                            paintColor = paintColor,
                            onDrawFinished = { SketchbookViewModel.paths += it },
                            modifier = Modifier
                                .width(Dp(canvasState.canvasWidth!! / density))
                                .height(Dp(canvasState.canvasHeight!! / density))
                        )
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // removeLastOrNull leaves an empty list unchanged, so undo with no strokes
                    // does not throw on the shared list.
                    IconButton(onClick = { controller.undo(); SketchbookViewModel.paths.removeLastOrNull() }) {
                        Icon(imageVector = undoIcon, contentDescription = null)
                    }
                    // Line Weight
                    Box(contentAlignment = Alignment.TopStart) {
                        IconButton(onClick = {
                            isLineWeightDropdownShow = true
                        }) {
                            Icon(
                                imageVector = lineWeightIcon,
                                contentDescription = null
                            )
                        }
                        // Shown while isLineWeightDropdownShow is true, and tapping outside resets
                        // the flag through onDismissRequest.
                        DropdownMenu(
                            expanded = isLineWeightDropdownShow, onDismissRequest = {
                                isLineWeightDropdownShow = false
                            }) {
                        }
                    }
                }
            }
        }
    }, properties = DialogProperties(
        usePlatformDefaultWidth = false
    )
    )
}
