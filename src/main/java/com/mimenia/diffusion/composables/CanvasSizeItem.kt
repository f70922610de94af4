/*
 * Shows the canvas size as one row and edits it in a dialog whose working values live only while
 * the dialog is open. Each dimension is held twice, as the typed text and as the last valid
 * number. The text field can then show an empty or partial entry while the sliders and confirm
 * keep a number. The width handler is handed both dimensions and the lock. The confirm action is
 * the only one given onValueChange.
 */
package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R

/**
 * Ratio chips in width:height form, shown in this order.
 */
private val pickRatios = listOf("1:1", "4:3", "3:4", "3:2", "2:3", "16:9", "9:16")

/**
 * The canvas size: the row shows "width x height"; a tap opens a picker with width and height
 * (as text and sliders), a swap, a ratio lock under which the height follows the width, and
 * ratio chips. Confirm reports the size to onValueChange.
 */
@Composable
fun CanvasSizeItem(
    width: Int,
    height: Int,
    title: String,
    fullWidth: Boolean,
    onValueChange: (width: Int, height: Int) -> Unit,
) {
    // Sits before the early return, so the open flag stays remembered while the dialog is closed.
    val isPickupDialogShowState = remember { mutableStateOf(false) }
    OptionDisplay(fullWidth = fullWidth, label = title, value = "$width x $height") {
        isPickupDialogShowState.setPickupDialogShow(true)
    }
    // Returning here takes the states remembered below out of composition, so reopening the dialog
    // starts again from the current width and height.
    if (!isPickupDialogShowState.value) return
    val inputWidthState = remember { mutableStateOf<Int?>(width) }
    val inputHeightState = remember { mutableStateOf<Int?>(height) }
    // Text kept apart from the number: clearing the field leaves the text "" while the number
    // keeps its last value, since toIntOrNull gives null.
    val rawWidthState = remember { mutableStateOf(width.toString()) }
    val rawHeightState = remember { mutableStateOf(height.toString()) }
    val lockRatioState = remember { mutableStateOf(false) }
    // Also gets the lock and both height states, so a single width change is able to rewrite the
    // height as well.
    val widthChange = WidthChangeAction(inputWidthState, rawWidthState, lockRatioState, inputHeightState, rawHeightState)
    // Slider floats are truncated, so 512.9 becomes 512, and the text is rewritten to match the
    // number.
    val heightChange = { newHeight: Float ->
        inputHeightState.setInputHeight(newHeight.toInt())
        rawHeightState.setRawHeight(newHeight.toInt().toString())
    }
    AlertDialog(
        onDismissRequest = DismissPickupDialogAction(isPickupDialogShowState),
        confirmButton = {
            Button(onClick = ConfirmSizeAction(onValueChange, inputWidthState, inputHeightState, isPickupDialogShowState)) {
                Text(stringResource(R.string.confirm))
            }
        },
        dismissButton = {
            Button(onClick = DismissPickupDialogAction(isPickupDialogShowState)) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(title) },
        text = {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only text that parses as an Int reaches widthChange; "51a" updates just the
                    // shown text.
                    OutlinedTextField(
                        value = rawWidthState.getRawWidth(),
                        onValueChange = { raw -> rawWidthState.setRawWidth(raw); raw.toIntOrNull()?.let { widthChange(it.toFloat()) } },
                        label = { Text(stringResource(R.string.param_width)) },
                        modifier = Modifier.weight(1f),
                    )
                    // Gets all four number and text states, so a swap is able to keep each text in
                    // step with its number.
                    IconButton(onClick = SwapSizeAction(inputWidthState, inputHeightState, rawWidthState, rawHeightState)) {
                        SwapIconContent(ImageVector.vectorResource(R.drawable.ic_swap))()
                    }
                    // While the ratio is locked the height follows the width.
                    OutlinedTextField(
                        value = rawHeightState.getRawHeight(),
                        onValueChange = { raw -> rawHeightState.setRawHeight(raw); raw.toIntOrNull()?.let { heightChange(it.toFloat()) } },
                        label = { Text(stringResource(R.string.param_height)) },
                        enabled = !lockRatioState.getLockRatio(),
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = ToggleLockRatioAction(lockRatioState)) {
                        LockIconContent(
                            ImageVector.vectorResource(R.drawable.ic_lock),
                            ImageVector.vectorResource(R.drawable.ic_unlock),
                            lockRatioState
                        )()
                    }
                }
                // Typed values are not clamped here, so a typed 4000 is stored as is while the
                // slider range stays 64 to 2048.
                Slider(inputWidthState.getInputWidth().toFloat(), widthChange, valueRange = 64f..2048f)
                Slider(
                    inputHeightState.getInputHeight().toFloat(), heightChange,
                    enabled = !lockRatioState.getLockRatio(), valueRange = 64f..2048f
                )
                Text(stringResource(R.string.ratio))
                LazyVerticalGrid(GridCells.Adaptive(72.dp), Modifier.height(120.dp)) {
                    // The factory's result is invoked at once with the grid scope; it is not given
                    // the width's text state.
                    PickRatioGridContent(pickRatios, inputWidthState, inputHeightState, rawHeightState)(this)
                }
            }
        }
    )
}

// The picker's state, read and written through these as through delegated properties.
internal fun MutableState<Int?>.getInputWidth() = value!!
internal fun MutableState<Int?>.setInputWidth(width: Int) { value = width }
/**
 * As in getInputWidth, value!! throws on a null state; each setter shown here stores a non-null
 * Int.
 */
internal fun MutableState<Int?>.getInputHeight() = value!!
internal fun MutableState<Int?>.setInputHeight(height: Int) { value = height }
internal fun MutableState<String>.getRawWidth() = value
internal fun MutableState<String>.setRawWidth(width: String) { value = width }
internal fun MutableState<String>.getRawHeight() = value
internal fun MutableState<String>.setRawHeight(height: String) { value = height }
internal fun MutableState<Boolean>.getLockRatio() = value
internal fun MutableState<Boolean>.setLockRatio(lock: Boolean) { value = lock }
internal fun MutableState<Boolean>.setPickupDialogShow(show: Boolean) { value = show }
