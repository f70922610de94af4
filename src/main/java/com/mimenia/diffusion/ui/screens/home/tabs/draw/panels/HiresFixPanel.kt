/*
 * Builds a scrollable settings panel for the hires-fix parameters held in a SaveHrParam. The panel
 * keeps no state of its own: every control sends back a copy of param with one field changed
 * through onValueChange. The caller must pass that copy back in as param before the control shows
 * the new value. The mode picker sets hrMode, and hrMode decides whether the scale slider or the
 * width and height sliders are shown. The device type sets the spacing and width options of the
 * items.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.ConstValues
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.DeviceType
import com.mimenia.diffusion.composables.DetectDeviceType
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.store.history.SaveHrParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun HiresFixPanel(
    onValueChange: (SaveHrParam) -> Unit,
    param: SaveHrParam
) {
    val deviceType = DetectDeviceType()
    // True on every device type other than Tablet; it gives 16dp horizontal spacing and is passed
    // as fullWidth to every item except the mode picker.
    val masonryOption = deviceType != DeviceType.Tablet
    FlowRow(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(if (masonryOption) 16.dp else 0.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Only enableScale changes here; the other controls stay shown and editable whether the
        // switch is on or off.
        SwitchOptionItem(
            label = stringResource(id = R.string.param_enable_hires_fix),
            value = param.enableScale,
            fullWidth = masonryOption
        ) {
            onValueChange(
                param.copy(
                    enableScale = it
                )
            )
        }
        // The stored hrUpscaler is the chosen upscaler's name string, taken from
        // DrawViewModel.upscalers.
        TextPickUpItem(
            label = stringResource(id = R.string.param_upscaler),
            value = param.hrUpscaler,
            options = DrawViewModel.upscalers.map { it.name },
            fullWidth = masonryOption,
            onValueChange = {
                onValueChange(
                    param.copy(
                        hrUpscaler = it
                    )
                )
            }
        )
        // Stored hrMode keys, matched by position to the entries of ConstValues.hiresFixModeList:
        // the first entry stores "scale" and the second stores "resize".
        val showSizeOptionList = listOf("scale", "resize")
        TextPickUpItem(
            label = stringResource(id = R.string.mode),
            value = param.hrMode,
            options = ConstValues.hiresFixModeList,
            fullWidth = true,
            onGetDisplayValue = { index, _ ->
                ConstValues.hiresFixModeList[index]
            }
        ) {
            // A label missing from the list gives index -1, and an entry past the second position
            // has no key; getOrNull returns null in both cases, so no change is sent.
            val index = ConstValues.hiresFixModeList.indexOf(it)
            val value = showSizeOptionList.getOrNull(index)
            if (value != null) {
                onValueChange(
                    param.copy(
                        hrMode = value
                    )
                )
            }
        }
        // The match is an exact string comparison, so an hrMode other than "scale" or "resize"
        // hides all the size sliders.
        if (param.hrMode == "scale") {
            // Scale factor from 1 to 4 in steps of 0.05, stored as a float.
            SliderOptionItem(
                label = stringResource(id = R.string.param_scale_by),
                value = param.hrScale,
                range = 1f..4f,
                step = 0.05f,
                fullWidth = masonryOption,
                onValueChange = {
                    onValueChange(
                        param.copy(
                            hrScale = it
                        )
                    )
                }
            )
        }
        if (param.hrMode == "resize") {
            // The slider works in floats, but the field is a Long; toLong drops any fraction, so
            // 512.0 is stored as 512.
            SliderOptionItem(
                label = stringResource(id = R.string.param_width),
                value = param.hrResizeWidth,
                range = 0f..2048f,
                step = 8f,
                fullWidth = masonryOption,
                onValueChange = {
                    onValueChange(
                        param.copy(
                            hrResizeWidth = it.toLong()
                        )
                    )
                }
            )
            SliderOptionItem(
                label = stringResource(id = R.string.param_height),
                value = param.hrResizeHeight,
                range = 0f..2048f,
                step = 8f,
                fullWidth = masonryOption,
                onValueChange = {
                    onValueChange(
                        param.copy(
                            hrResizeHeight = it.toLong()
                        )
                    )
                }
            )
        }
        // With useInt, the change arrives through onValueChangeInt as an integer from 1 to 150,
        // which is widened to Long.
        SliderOptionItem(
            label = stringResource(id = R.string.param_hires_steps),
            value = param.hrSteps,
            range = 1f..150f,
            useInt = true,
            fullWidth = masonryOption,
            onValueChangeInt = {
                onValueChange(
                    param.copy(
                        hrSteps = it.toLong()
                    )
                )
            }
        )
        // Strength from 0 to 1 in steps of 0.01, stored unchanged in the field as it is spelled.
        SliderOptionItem(
            label = stringResource(id = R.string.param_denoising_strength),
            value = param.hrDenosingStrength,
            range = 0f..1f,
            step = 0.01f,
            fullWidth = masonryOption,
            onValueChange = {
                onValueChange(
                    param.copy(
                        hrDenosingStrength = it
                    )
                )
            }
        )
    }
}
