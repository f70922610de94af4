package com.mimenia.diffusion.ui.parts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayAxis
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DisplayBase64Image
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel

/**
 * The items of the running task: a finished item shows its image, and a tap on it calls
 * onOpenResult with its index; the item being made shows the server's live preview, if any, and
 * the progress. In an X/Y run each item is labelled with its cell's axis values, x first, row by
 * row. horizontalScroll lays the items out in rows that scroll sideways.
 */
@Composable
fun GenProgressGrid(modifier: Modifier, horizontalScroll: Boolean, onOpenResult: (Int) -> Unit = {}) {
    val items = DrawViewModel.runningTask?.currentTask?.genItemList ?: listOf()
    val axis = DrawViewModel.runningTask?.displayAxis ?: DisplayAxis()
    val xCount = axis.xAxisValues.size.coerceAtLeast(1)
    val content: LazyGridScope.() -> Unit = {
        items(items.size) { index ->
            val item = items[index]
            Surface(
                modifier = Modifier.aspectRatio(1f),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Box(contentAlignment = Alignment.BottomCenter) {
                    val image = item.displayImageBase64
                    if (image != null) {
                        Box(Modifier.clickable { onOpenResult(index) }) { DisplayBase64Image(image) }
                    } else item.progress?.let { progress ->
                        progress.currentImage?.let { DisplayBase64Image(it) }
                        LinearProgressIndicator(progress = { progress.progress }, modifier = Modifier.fillMaxWidth())
                    }
                    val labels = listOfNotNull(
                        axis.xAxisValues.getOrNull(index % xCount)?.let { "${axis.xAxisName}: $it" },
                        axis.yAxisValues.getOrNull(index / xCount)?.let { "${axis.yAxisName}: $it" },
                    )
                    if (labels.isNotEmpty()) Text(labels.joinToString("\n"), Modifier.align(Alignment.TopStart))
                }
            }
        }
    }
    val spacing = Arrangement.spacedBy(8.dp)
    if (horizontalScroll) {
        LazyHorizontalGrid(GridCells.Adaptive(160.dp), modifier, horizontalArrangement = spacing, verticalArrangement = spacing, content = content)
    } else {
        LazyVerticalGrid(GridCells.Adaptive(160.dp), modifier, horizontalArrangement = spacing, verticalArrangement = spacing, content = content)
    }
}
