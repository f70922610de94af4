package com.mimenia.diffusion.ui.parts

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.api.civitai.entities.CivitaiModelVersion

/**
 * Item content for a lazy list, called as `CivitaiModelPreviewItem(version, state)(this, index)`;
 * index selects both the image shown and whether it is highlighted, and a click writes it into the
 * shared currentPreviewIndex.
 */
class CivitaiModelPreviewItem(
    private val modelVersion: CivitaiModelVersion?,
    private val currentPreviewIndex: MutableState<Int>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // index must be within images; a null version or image list leaves the item empty.
        val image = modelVersion?.images?.get(index)
        // Keyed on the state holder and index so the click lambda is rebuilt only when either
        // changes.
        val onClick: () -> Unit = remember(currentPreviewIndex, index) {
            { currentPreviewIndex.value = index }
        }
        // The selected preview is outlined, the others get an invisible border
        val borderColor = if (index == currentPreviewIndex.value) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            Color.Transparent
        }
        
        Box(
            modifier = Modifier
                .width(100.dp)
                .clickable(onClick = onClick)
                .border(2.dp, borderColor),
            contentAlignment = Alignment.TopStart
        ) {
            // Without an image the bordered, clickable box still renders.
            if (image != null) {
                AsyncImage(
                    model = image.url,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
        
        }
    }
}
