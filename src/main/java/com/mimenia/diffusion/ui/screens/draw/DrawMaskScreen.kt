/*
 * Lets the user paint an inpaint mask over the img2img source image held in DrawViewModel. Each
 * mask change writes the mask into img2ImgParam with inpaint turned on. It also rebuilds a preview
 * that combines the source and the mask, and the box below displays that preview.
 */
package com.mimenia.diffusion.ui.screens.draw

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.composables.MaskDrawOptionItem
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/**
 * Draws the inpaint mask over the img2img source image. The mask turns inpainting on for the next
 * img2img generation; the source with the mask over it is shown below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DrawMaskScreen() {
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.inpaint_dialog_title)) }) }) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {
            val source = DrawViewModel.img2ImgParam.imgBase64
            // Without a source image there is nothing to mask, so the screen shows only a hint
            // text.
            if (source == null) {
                Text(stringResource(R.string.img2img_source_image), modifier = Modifier.padding(16.dp))
                return@Column
            }
            // Drawing a mask always sets inpaint to true, and nothing on this screen turns it off
            // again; the stored combined preview is also what the mask option item gets as its
            // preview.
            MaskDrawOptionItem(
                label = stringResource(R.string.inpaint_mask),
                previewBase64 = DrawViewModel.inputImg2ImgMaskPreview,
                sourceImageBase64 = source,
                onMaskChanged = {
                    DrawViewModel.img2ImgParam = DrawViewModel.img2ImgParam.copy(inpaint = true, inpaintingMask = it)
                    DrawViewModel.inputImg2ImgMaskPreview = Util.combineBase64Images(source, it)
                },
            )
            Box(modifier = Modifier.fillMaxWidth().weight(1f).padding(16.dp)) {
                // Falls back to the bare source image until a mask has been drawn.
                DisplayBase64Image(DrawViewModel.inputImg2ImgMaskPreview ?: source)
            }
        }
    }
}
