/*
 * Draws one thumbnail of a saved history entry inside a lazy list item, choosing the image by
 * index from currentHistory.imagePaths. The shared MutableState holds the selected index. Tapping
 * a thumbnail writes its index there, and the thumbnail whose index matches gets a
 * secondaryContainer border while the others get a transparent one.
 */
package com.mimenia.diffusion.ui.screens.historydetail

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.mimenia.diffusion.store.history.SaveHistory

internal class FirstScreenItemContent(
    private val currentHistory: SaveHistory,
    private val currentDisplayImageIndex: MutableState<Int>
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int
    ) {
        // The index i must lie within the bounds of imagePaths, or the lookup throws.
        val history = currentHistory.imagePaths[i]
        Box(
            modifier = Modifier
                .padding(8.dp)
                .height(100.dp)
                .border(
                    2.dp,
                    if (i == currentDisplayImageIndex.value) {
                        MaterialTheme.colorScheme.secondaryContainer
                    } else {
                        Color.Transparent
                    }
                ), contentAlignment = Alignment.TopStart
        ) {

            AsyncImage(
                model = history.path,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = remember(currentDisplayImageIndex, i) {
                        { currentDisplayImageIndex.value = i }
                    }),
                contentScale = ContentScale.Inside
            )
        }
    }

}
