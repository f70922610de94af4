package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.TextAreaOptionItem
import com.mimenia.diffusion.composables.TextListPickUpItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.GenModifier
import com.mimenia.diffusion.ui.screens.home.tabs.draw.IntListModifier
import com.mimenia.diffusion.ui.screens.home.tabs.draw.ModifierLibrary
import com.mimenia.diffusion.ui.screens.home.tabs.draw.TextOptionListModifier

@Composable
fun AxisPanel() {
    val context = LocalContext.current
    Column (
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TextPickUpItem(
            label = stringResource(R.string.xaxis),
            options = ModifierLibrary.axisOption.values.toList(),
            value = DrawViewModel.xyzParam.xAxis?.getDisplayLabel(context),
            onValueChange = { value ->
                // Map the picked display label back to its modifier name
                val key = ModifierLibrary.axisOption.keys.find { ModifierLibrary.axisOption[it] == value }
                key?.let { k ->
                    if (value == "none") {
                        // Only labels present in axisOption reach here, so an unknown label
                        // changes nothing. The "none" check compares the display label, not the
                        // key, and clears the axis.
                        DrawViewModel.xyzParam =
                            DrawViewModel.xyzParam.copy(xAxis = null)
                    } else {
                        // Assigns a fresh copy of xyzParam rather than mutating the current one.
                        // The Y axis is kept as it is.
                        DrawViewModel.xyzParam = DrawViewModel.xyzParam.copy(
                            xAxis = ModifierLibrary.getModifierByName(k)
                        )
                    }
                }
            }
        )
        // The axis editor appears only while an axis is selected.
        DrawViewModel.xyzParam.xAxis?.let {
            RenderAxis(
                context = context,
                modifier = it,
            )
        }
        TextPickUpItem(
            label = stringResource(R.string.yaxis),
            options = ModifierLibrary.axisOption.values.toList(),
            value = DrawViewModel.xyzParam.yAxis?.getDisplayLabel(context),
            onValueChange = { value ->
                // Map the picked display label back to its modifier name
                val key = ModifierLibrary.axisOption.keys.find { ModifierLibrary.axisOption[it] == value }
                key?.let { k ->
                    if (value == "none") {
                        DrawViewModel.xyzParam =
                            DrawViewModel.xyzParam.copy(yAxis = null)
                    } else {
                        DrawViewModel.xyzParam = DrawViewModel.xyzParam.copy(
                            yAxis = ModifierLibrary.getModifierByName(k)
                        )
                    }
                }
            }
        )
        DrawViewModel.xyzParam.yAxis?.let {
            RenderAxis(
                context = context,
                modifier = it,
            )
        }
    }
}

@Composable
private fun RenderAxis(context: Context, modifier: GenModifier) {
    // A modifier that is neither an IntListModifier nor a TextOptionListModifier gets no value
    // editor, only its extra inputs.
    if (modifier is IntListModifier) {
        TextAreaOptionItem(
            label = modifier.getDisplayLabel(context),
            value = modifier.stringValue,
            onValueChange = {
                try {
                    // A malformed or half-typed entry throws. It is only logged, so editing the
                    // text area never fails the callback.
                    modifier.parseRawValue(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }
    else if (modifier is TextOptionListModifier) {
        TextListPickUpItem(
            label = modifier.getDisplayLabel(context),
            value = modifier.args,
            optionList = modifier.options,
            onChange = {
                modifier.args = it
            }
        )
    }
    // Only extra inputs whose inputType is "Int" get a control. Any other type is shown nowhere in
    // this panel.
    modifier.extraInput.forEach {
        if (it.inputType == "Int") {
            SliderOptionItem(
                label = it.getDisplayLabel(context),
                value = it.value.toFloat(),
                range = it.valueRange,
                useInt = true,
                onValueChangeInt = remember(it){{ value: Int ->
                    it.onValueChange?.invoke(value.toString())
                }}
            )
        }
    }
}
