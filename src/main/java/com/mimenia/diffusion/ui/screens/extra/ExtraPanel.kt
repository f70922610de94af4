package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.api.entity.Upscale

/**
 * The upscale settings in a bottom sheet, with content (the action button) below them. The source
 * image picker shows when isBatchRequired; onSelectImage then gets the picked image and its name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExtraPanel(
    upscalerList: List<Upscale>,
    value: ExtraImageParam,
    onValueChange: (ExtraImageParam) -> Unit,
    onClose: () -> Unit,
    isBatchRequired: Boolean,
    onSelectImage: (String, String, String, String) -> Unit = ExtraPanelNoOpStrings,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onClose) {
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false).padding(horizontal = 16.dp),
            content = ExtraPanelListContent(
                isBatchRequired, value, listOf("Scale by", "Scale to"), upscalerList, onValueChange, onSelectImage
            ),
        )
        Box(modifier = Modifier.padding(16.dp)) { content() }
    }
}
