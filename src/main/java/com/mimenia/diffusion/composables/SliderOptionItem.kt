package com.mimenia.diffusion.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * A numeric option: the label, the current value and a slider over range. The slider moves in
 * step increments, or in steps equal parts of the range when no step is given (0: continuous).
 * useInt rounds every value to a whole number. Each move reports the value to onValueChange and,
 * rounded, to onValueChangeInt; onValueChangeFinished gets the value when the drag ends.
 */
@Composable
fun SliderOptionItem(
    label: String,
    value: Number,
    range: ClosedFloatingPointRange<Float>,
    steps: Int = 0,
    step: Float? = null,
    useInt: Boolean = false,
    fullWidth: Boolean = true,
    onValueChange: (Float) -> Unit = {},
    onValueChangeInt: (Int) -> Unit = {},
    onValueChangeFinished: ((Float) -> Unit)? = null,
) {
    var current by remember(value) { mutableFloatStateOf(value.toFloat()) }
    val parts = if (step != null) ((range.endInclusive - range.start) / step).roundToInt() else steps
    Column(
        modifier = Modifier
            .then(if (fullWidth) Modifier.fillMaxWidth() else Modifier.width(240.dp))
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(label)
        Text(
            text = if (useInt || value !is Float) "${current.roundToInt()}" else "%.2f".format(current),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
            fontSize = 14.sp,
        )
        Slider(
            value = current,
            onValueChange = {
                current = if (useInt) it.roundToInt().toFloat() else it
                onValueChange(current)
                onValueChangeInt(current.roundToInt())
            },
            valueRange = range,
            steps = (parts - 1).coerceAtLeast(0),
            onValueChangeFinished = onValueChangeFinished?.let { { it(current) } },
        )
    }
}
