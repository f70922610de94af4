/*
 * Builds the options panel for extra image processing from one ExtraImageParam snapshot, read
 * fresh on each composition. Each control gets its own ExtraPanel handler, built from
 * onUpdateParam and this same param. The handler reports edits upward, so the panel holds no state
 * of its own. param.resizeMode decides which resize controls appear. The source image picker shows
 * only when usePickImage is true.
 */
package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.entity.Upscale
import com.mimenia.diffusion.composables.ImageBase64PickupOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem

class ExtraPanelListContent(
    private val usePickImage: Boolean,
    private val param: ExtraImageParam,
    private val upscaleModeList: List<String>,
    private val upscalerList: List<Upscale>,
    private val onUpdateParam: (ExtraImageParam) -> Unit,
    private val onSelectImage: (String, String, String, String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // All controls sit in one item, so the panel scrolls as a single list entry rather than
        // being laid out lazily per control.
        lazyColumn.item {
            // onSelectImage reaches only this picker's handler, so it has no effect while
            // usePickImage is false.
            if (usePickImage) {
                ImageBase64PickupOptionItem(
                    label = stringResource(id = R.string.source),
                    value = param.image,
                    onValueChange = ExtraPanelSelectImage(onUpdateParam, param, onSelectImage)
                )
            }
            // This and the next two sliders share range 0 to 1 with step 0.01, which gives 101
            // selectable values (0.00, 0.01 … 1.00).
            SliderOptionItem(
                label = stringResource(id = R.string.param_gfpgan_visibility),
                value = param.gfpganVisibility,
                range = 0f..1f,
                step = 0.01f,
                onValueChange = ExtraPanelSetGfpganVisibility(onUpdateParam, param)
            )
            SliderOptionItem(
                label = stringResource(id = R.string.codeformer_visibility),
                value = param.codeformerVisibility,
                range = 0f..1f,
                step = 0.01f,
                onValueChange = ExtraPanelSetCodeformerVisibility(onUpdateParam, param)
            )
            SliderOptionItem(
                label = stringResource(id = R.string.codeformer_weight),
                value = param.codeformerWeight,
                range = 0f..1f,
                step = 0.01f,
                onValueChange = ExtraPanelSetCodeformerWeight(onUpdateParam, param)
            )
            // resizeMode is used directly as an index into upscaleModeList. It must lie within the
            // list's bounds, or the lookup throws IndexOutOfBoundsException before anything is
            // drawn. The handler is given the list as well as the param.
            TextPickUpItem(
                label = "Scale mode",
                value = upscaleModeList[param.resizeMode],
                options = upscaleModeList,
                onValueChange = ExtraPanelSetModeIndex(onUpdateParam, param, upscaleModeList)
            )
            // Mode 0 shows a single resize factor from 1 to 8 in steps of 0.05, which is 141
            // positions: (8 − 1) / 0.05 = 140 steps plus the start.
            if (param.resizeMode == 0) {
                SliderOptionItem(
                    label = stringResource(id = R.string.upscaling_resize),
                    value = param.upscalingResize,
                    range = 1f..8f,
                    step = 0.05f,
                    onValueChange = ExtraPanelSetUpscalingResize(onUpdateParam, param)
                )
            }
            // Mode 1 shows integer width and height sliders, each from 64 to 2048 and reported
            // through onValueChangeInt, plus a crop switch. Any mode other than 0 or 1 shows no
            // resize controls at all.
            if (param.resizeMode == 1) {
                SliderOptionItem(
                    label = stringResource(id = R.string.upscaling_resize_w),
                    value = param.upscalingResizeW,
                    range = 64f..2048f,
                    useInt = true,
                    onValueChangeInt = ExtraPanelSetUpscalingResizeW(onUpdateParam, param)
                )
                SliderOptionItem(
                    label = stringResource(id = R.string.upscaling_resize_h),
                    value = param.upscalingResizeH,
                    range = 64f..2048f,
                    useInt = true,
                    onValueChangeInt = ExtraPanelSetUpscalingResizeH(onUpdateParam, param)
                )
                SwitchOptionItem(
                    label = stringResource(id = R.string.crop_to_fit),
                    value = param.upscalingCrop,
                    onValueChange = ExtraPanelSetUpscalingCrop(onUpdateParam, param)
                )
            }
            // Both upscaler pickers offer the same names, mapped from upscalerList on every
            // composition. Each writes through its own handler.
            TextPickUpItem(
                label = stringResource(id = R.string.upscaler_1),
                value = param.upscaler1,
                options = upscalerList.map { it.name },
                onValueChange = ExtraPanelSetUpscaler1(onUpdateParam, param)
            )
            TextPickUpItem(
                label = stringResource(id = R.string.upscaler_2),
                value = param.upscaler2,
                options = upscalerList.map { it.name },
                onValueChange = ExtraPanelSetUpscaler2(onUpdateParam, param)
            )
            // Last control: visibility for the second upscaler, 0 to 1 in 0.01 steps.
            SliderOptionItem(
                label = stringResource(id = R.string.extras_upscaler_2_visibility),
                value = param.extrasUpscaler2Visibility,
                range = 0f..1f,
                step = 0.01f,
                onValueChange = ExtraPanelSetExtrasUpscaler2Visibility(onUpdateParam, param)
            )
        }
    }
}
