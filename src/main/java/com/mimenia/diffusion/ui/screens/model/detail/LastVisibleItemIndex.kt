/*
 * Returns the grid index of the last visible item, or null when the grid shows no items.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.foundation.lazy.grid.LazyGridState

class LastVisibleItemIndex(private val listState: LazyGridState) : () -> Int? {
    override fun invoke(): Int? {
        return listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }
}
