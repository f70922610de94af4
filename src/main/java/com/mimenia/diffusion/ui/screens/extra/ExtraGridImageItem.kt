/*
 * Renders one cell of an image grid as a callable object that holds the shown list and three
 * shared pieces of mutable state. Each call reads the item at the given position, draws its
 * picture with AsyncImage, and stacks overlays on top depending on whether the item is generating,
 * edit mode is on or select mode is on. Taps go to remembered click objects built from the
 * position and the same state holders, so the grid and its handlers share one selection index and
 * one pair of mode flags. Because these states are read during composition, changing them redraws
 * the cell.
 */
package com.mimenia.diffusion.ui.screens.extra

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.R
import com.mimenia.diffusion.ui.screens.reactor.SelectImageAtIndex

/**
 * The list and the state holders come from the caller; this class reads them and passes the
 * holders on to its click handlers.
 */
class ExtraGridImageItem(
    private val displayList: List<InputImageItem>,
    private val currentSelectImageIndex: MutableIntState,
    private val isSelectedMode: MutableState<Boolean>,
    private val isEditMode: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyGridItemScope, position: Int) {
        // The position must be a valid index of displayList, otherwise this lookup throws.
        val item = displayList[position]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .height(120.dp)
                // The current image is only highlighted outside of select and edit mode
                .border(
                    if (currentSelectImageIndex.intValue == position && !isSelectedMode.value && !isEditMode.value) {
                        // The same test decides both the width and the colour. For example,
                        // position 3 with index 3 and both modes off gets a 4 dp primary border,
                        // while turning either mode on removes it.
                        4.dp
                    } else {
                        0.dp
                    },
                    if (currentSelectImageIndex.intValue == position && !isSelectedMode.value && !isEditMode.value) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        Color.Transparent
                    }
                )
        ) {
            // Keyed on the position and on the holder objects rather than their values, so the
            // handler is rebuilt only when the cell moves to another position or a holder is
            // replaced.
            val imageClick = remember(
                position,
                isSelectedMode,
                isEditMode,
                currentSelectImageIndex
            ) { SelectImageAtIndex(position, isSelectedMode, isEditMode, currentSelectImageIndex) }
            AsyncImage(
                model = item.uri,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = imageClick),
                contentScale = ContentScale.Fit,
            )
            // While an item is generating, the edit and select overlays are not drawn at all, so
            // the item offers no delete or export toggle until it finishes.
            if (item.isGenerating) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(id = R.string.processing),
                        color = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
            } else {
                // The edit and select checks are independent. If both flags were true, the select
                // box would be drawn last and sit on top.
                if (isEditMode.value) {
                    val editImageClick =
                        remember(position, isEditMode) { EditImageClick(position, isEditMode) }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.7f)
                            )
                            .clickable(onClick = editImageClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
                if (isSelectedMode.value) {
                    // Keyed only on the position, because this handler is built without any state
                    // holders.
                    val itemClick = remember(position) { ImageItemClick(position) }
                    // An alpha of 0 keeps an unmarked item's box invisible but still clickable, so
                    // tapping it can mark the item for export.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                MaterialTheme.colorScheme.primaryContainer.copy(
                                    alpha = if (item.isExport) 0.7f else 0f
                                )
                            )
                            .clickable(onClick = itemClick),
                        contentAlignment = Alignment.Center
                    ) {
                        if (item.isExport) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                tint = MaterialTheme.colorScheme.onPrimaryContainer
                            )
                        }
                    }
                }
            }
        }
    }
}
