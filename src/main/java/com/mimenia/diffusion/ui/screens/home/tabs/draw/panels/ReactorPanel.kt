/*
 * Renders a vertically scrolling column of option controls for a ReactorParam and reports each
 * edit to the caller. The composable holds no copy of the parameters. Each control reads its
 * current value from reactorParam. On change, it passes a copy of reactorParam with one field
 * replaced to onValueChange. The caller must therefore store that copy and recompose with it, and
 * because each copy starts from the reactorParam of the latest composition, edits build on one
 * another only if the caller feeds every result back. Option lists come from ConstValues and
 * DrawViewModel.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw.panels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.ConstValues
import com.mimenia.diffusion.R
import com.mimenia.diffusion.composables.ImageBase64PickupOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.ReactorParam

/**
 * With the default onValueChange every copy is discarded. When showEnableOption is false the
 * enable switch is left out, so this panel never changes enabled.
 */
@Composable
fun ReactorPanel(
    onValueChange: (reactorParam: ReactorParam) -> Unit = {},
    showEnableOption: Boolean = true,
    reactorParam: ReactorParam
) {
    // rememberScrollState keeps the scroll offset across recompositions, so replacing reactorParam
    // after an edit does not jump the list back to the top.
    Column(
        Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showEnableOption) SwitchOptionItem(
            stringResource(id = R.string.enable), reactorParam.enabled, onValueChange = {
                onValueChange(reactorParam.copy(enabled = it))
            }
        )
        // Of the five values the picker reports, only base64 and fileName are stored; uri, width
        // and height are dropped. The stored base64 string is passed back as the picker's value.
        ImageBase64PickupOptionItem(label = stringResource(id = R.string.reactor_single_source_image),
            onValueChange = { uri, base64, fileName, width, height ->
                onValueChange(
                    reactorParam.copy(
                        singleImageResult = base64,
                        singleImageFilename = fileName
                    )
                )
            },
            value = reactorParam.singleImageResult
        )
        // genderDetectionSource is kept as an index into reactorGenderDetectionOptions, not as
        // text. The label shown is looked up by that index, so an index outside the list throws
        // during composition. The picked label is turned back into an index with indexOf, which
        // returns the first match if a label appears twice.
        TextPickUpItem(
            stringResource(id = R.string.reactor_gender_detection_source),
            ConstValues.reactorGenderDetectionOptions[reactorParam.genderDetectionSource],
            onValueChange = {
                onValueChange(
                    reactorParam.copy(
                        genderDetectionSource = ConstValues.reactorGenderDetectionOptions.indexOf(it)
                    )
                )
            },
            options = ConstValues.reactorGenderDetectionOptions
        )
        // Same index round trip as the source field. For example, picking the option at index 2
        // stores 2, and the next composition shows options[2].
        TextPickUpItem(
            stringResource(id = R.string.reactor_gender_detection_target),
            ConstValues.reactorGenderDetectionOptions[reactorParam.genderDetectionTarget],
            onValueChange = {
                onValueChange(
                    reactorParam.copy(
                        genderDetectionTarget = ConstValues.reactorGenderDetectionOptions.indexOf(it)
                    )
                )
            },
            options = ConstValues.reactorGenderDetectionOptions
        )
        // Unlike the gender fields, restoreFace stores the option text itself.
        TextPickUpItem(
            stringResource(id = R.string.reactor_restore_face),
            reactorParam.restoreFace,
            onValueChange = {
                onValueChange(reactorParam.copy(restoreFace = it))
            },
            options = ConstValues.reactorRestoreFaceOption
        )
        // Both face restoration sliders span 0 to 1 with a step of 0.1.
        SliderOptionItem(
            label = stringResource(id = R.string.reactor_restore_face_visibility),
            value = reactorParam.restoreFaceVisibility,
            onValueChange = {
                onValueChange(reactorParam.copy(restoreFaceVisibility = it))
            },
            range = 0f..1f,
            step = 0.1f
        )
        SliderOptionItem(
            label = stringResource(id = R.string.reactor_codeformer_weight_fidelity),
            value = reactorParam.codeFormerWeightFidelity,
            onValueChange = {
                onValueChange(reactorParam.copy(codeFormerWeightFidelity = it))
            },
            range = 0f..1f,
            step = 0.1f
        )
        // A switch, so postprocessingOrder is held as a Boolean.
        SwitchOptionItem(
            stringResource(id = R.string.reactor_postprocessing_order),
            reactorParam.postprocessingOrder,
            onValueChange = {
                onValueChange(reactorParam.copy(postprocessingOrder = it))
            }
        )
        // upscaler
        TextPickUpItem(
            label = stringResource(id = R.string.reactor_upscaler),
            value = reactorParam.upscaler,
            onValueChange = {
                onValueChange(reactorParam.copy(upscaler = it))
            },
            options = DrawViewModel.reactorUpscalerList
        )
        // Only scaleBy has a range that starts at 1 rather than 0, and it runs up to 8.
        SliderOptionItem(
            label = stringResource(id = R.string.reactor_scale_by),
            value = reactorParam.scaleBy,
            onValueChange = {
                onValueChange(reactorParam.copy(scaleBy = it))
            },
            range = 1f..8f,
            step = 0.1f
        )
        SliderOptionItem(
            label = stringResource(id = R.string.reactor_upscaler_visibility_if_scale_1),
            value = reactorParam.upscalerVisibility,
            onValueChange = {
                onValueChange(reactorParam.copy(upscalerVisibility = it))
            },
            range = 0f..1f,
            step = 0.1f
        )
        // The model option list is read from DrawViewModel each time the panel is composed, so
        // changes to that list show up on the next recomposition.
        TextPickUpItem(
            label = stringResource(id = R.string.model),
            value = reactorParam.model,
            onValueChange = {
                onValueChange(reactorParam.copy(model = it))
            },
            options = DrawViewModel.reactorModelList
        )
    }
}
