/*
 * Renders a scrollable settings panel for image-to-image generation. Every control reads its value
 * from DrawViewModel and writes back by replacing img2ImgParam with a copy that has one field
 * changed. Picking a source image stores its base64, file path and size. The inpaint switch
 * appears only once an image exists, and the mask controls appear only when inpaint is also on.
 * The denoising, CFG scale, resize mode, scale and size controls are always shown.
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
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.composables.ImageBase64PickupOptionItem
import com.mimenia.diffusion.composables.MaskDrawOptionItem
import com.mimenia.diffusion.composables.SliderOptionItem
import com.mimenia.diffusion.composables.SwitchOptionItem
import com.mimenia.diffusion.composables.TextPickUpItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/**
 * The function takes no parameters, and it keeps no local state beyond the scroll position. All
 * values come from and go back to DrawViewModel.
 */
@Composable
fun Img2ImgPanel(){
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The switch shows on only when generateMode equals "img2img", so any other mode string
        // shows as off. Turning the switch off always sets "text2img", not the mode that was
        // active before.
        SwitchOptionItem(
            label = stringResource(R.string.enable),
            value = DrawViewModel.generateMode == "img2img",
            onValueChange = {
                if (it){
                    DrawViewModel.generateMode = "img2img"
                } else {
                    DrawViewModel.generateMode = "text2img"
                }
            }
        )
        // The picker's first callback argument is ignored. The picked image's width and height
        // overwrite img2ImgParam.width and height, so choosing an image also moves the width and
        // height sliders at the bottom to the image's size.
        ImageBase64PickupOptionItem(
            label = stringResource(id = R.string.img2img_source_image),
            value = DrawViewModel.img2ImgParam.imgBase64,
            onValueChange = { _, imgBase64Result, filePath, width, height ->
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(
                    imgBase64 = imgBase64Result,
                    width = width,
                    height = height,
                    filePath = filePath
                )
            }
        )
        // Without a source image there is nothing to inpaint, so the switch is hidden. Any inpaint
        // value already stored stays unchanged.
        if (DrawViewModel.img2ImgParam.imgBase64 != null ){
            // inpaint mode
            SwitchOptionItem(
                label = stringResource(R.string.inpaint_dialog_title),
                value = DrawViewModel.img2ImgParam.inpaint,
                onValueChange = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaint = it)
                }
            )
        }
        // Both checks are needed for the mask controls to show. The null check also covers the !!
        // in onMaskChanged. That callback stores the new mask first, then builds the preview by
        // combining the source image with the mask. The copy keeps imgBase64, so the source image
        // is still present when the preview is built.
        if (DrawViewModel.img2ImgParam.imgBase64 != null && DrawViewModel.img2ImgParam.inpaint){
            // inpaint mask
            MaskDrawOptionItem(
                label = stringResource(R.string.inpaint_mask),
                previewBase64 = DrawViewModel.inputImg2ImgMaskPreview,
                sourceImageBase64 = DrawViewModel.img2ImgParam.imgBase64,
                onMaskChanged = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaintingMask = it)
                    DrawViewModel.inputImg2ImgMaskPreview = Util.combineBase64Images(DrawViewModel.img2ImgParam.imgBase64!!, it)
                }
            )
            // mask blur
            SliderOptionItem(
                label = stringResource(id = R.string.mask_blur),
                value = DrawViewModel.img2ImgParam.maskBlur,
                range = 0f..64f,
                useInt = true,
                onValueChangeInt = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(maskBlur = it.toFloat())
                }
            )
            // inpaintingMaskInvert is stored as an index into maskInvertOptions. The display label
            // is looked up by that index, and the picked label is mapped back with indexOf. This
            // means the list order defines what each stored number means.
            TextPickUpItem(
                label = stringResource(id = R.string.mask_mode),
                value = ConstValues.maskInvertOptions[DrawViewModel.img2ImgParam.inpaintingMaskInvert],
                options = ConstValues.maskInvertOptions,
                onValueChange = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaintingMaskInvert = ConstValues.maskInvertOptions.indexOf(it))
                }
            )
            // inpaintingFill uses the same index scheme with inpaintingFillOptions.
            TextPickUpItem(
                label = stringResource(id = R.string.masked_content),
                value = ConstValues.inpaintingFillOptions[DrawViewModel.img2ImgParam.inpaintingFill],
                options = ConstValues.inpaintingFillOptions,
                onValueChange = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaintingFill = ConstValues.inpaintingFillOptions.indexOf(it))
                }
            )
            // inpaintingFullRes uses the same index scheme with inpaintingFullResOptions.
            TextPickUpItem(
                label = stringResource(id = R.string.inpaint_area),
                value = ConstValues.inpaintingFullResOptions[DrawViewModel.img2ImgParam.inpaintingFullRes],
                options = ConstValues.inpaintingFullResOptions,
                onValueChange = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaintingFullRes = ConstValues.inpaintingFullResOptions.indexOf(it))
                }
            )
            // The padding is stored as an Int and turned into a Float only for the slider, which
            // covers 0 to 256 pixels.
            SliderOptionItem(
                label = stringResource(id = R.string.only_masked_padding_pixels),
                value = DrawViewModel.img2ImgParam.inpaintingFullResPadding.toFloat(),
                range = 0f..256f,
                useInt = true,
                onValueChangeInt = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaintingFullResPadding = it)
                }
            )
        }
        // Denoising strength is saved through onValueChangeFinished instead of an Int callback. It
        // keeps fractional values from 0 to 1 in steps of 0.01.
        SliderOptionItem(
            label = stringResource(id = R.string.param_denoising_strength),
            value = DrawViewModel.img2ImgParam.denoisingStrength,
            range = 0f..1f,
            step = 0.01f,
            onValueChangeFinished = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(denoisingStrength = it)
            }
        )
        // The change arrives as an Int and is stored as a Float. A half step such as 7.5 therefore
        // cannot reach cfgScale through this callback, even though the step is set to 0.5.
        SliderOptionItem(
            label = stringResource(id = R.string.param_cfg_scale),
            value = DrawViewModel.img2ImgParam.cfgScale,
            range = 1f..30f,
            step = 0.5f,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(cfgScale = it.toFloat())
            }
        )
        // resizeMode is an index into img2ImgResizeModeList, mapped back from the picked label
        // with indexOf.
        TextPickUpItem(
            label = stringResource(id = R.string.param_resize_mode),
            value = ConstValues.img2ImgResizeModeList[DrawViewModel.img2ImgParam.resizeMode],
            options = ConstValues.img2ImgResizeModeList,
            onValueChange = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(resizeMode = ConstValues.img2ImgResizeModeList.indexOf(it))
            }
        )
        // The scale factor runs from 0.05 to 4 in steps of 0.05 and is saved only when the change
        // is finished.
        SliderOptionItem(
            label = stringResource(id = R.string.param_scale_by),
            value = DrawViewModel.img2ImgParam.scaleBy,
            range = 0.05f..4f,
            step = 0.05f,
            onValueChangeFinished = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(scaleBy = it)
            }
        )
        // Width is kept as an Int between 64 and 2048. Picking a new source image above also
        // overwrites it.
        SliderOptionItem(
            label = stringResource(id = R.string.param_width),
            value = DrawViewModel.img2ImgParam.width.toFloat(),
            range = 64f..2048f,
            steps = 248,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(width = it)
            }
        )
        // Height follows the same rules as width. It is also replaced with the picked image's
        // height.
        SliderOptionItem(
            label = stringResource(id = R.string.param_height),
            value = DrawViewModel.img2ImgParam.height.toFloat(),
            range = 64f..2048f,
            steps = 248,
            useInt = true,
            onValueChangeInt = {
                DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(height = it)
            }
        )
    }

}
