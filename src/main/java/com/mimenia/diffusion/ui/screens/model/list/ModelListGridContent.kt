/*
 * Adds one grid cell per model to a lazy grid. Each cell is drawn by a ModelListGridItemContent
 * that shares this class's state holders, navigator and icon, so changes made from a cell reach
 * the same list, selection and menu flag.
 */
package com.mimenia.diffusion.ui.screens.model.list

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import com.mimenia.diffusion.store.ModelEntity

class ModelListGridContent(
    private val modelList: MutableState<List<ModelEntity>>,
    private val currentModel: MutableState<ModelEntity?>,
    private val actionMenuDisplay: MutableState<Boolean>,
    private val navController: NavController,
    private val itemImageFit: MutableState<String>,
    private val modelIcon: ImageVector
) {
    operator fun invoke(lazyVerticalGrid: LazyGridScope) {
        val itemContent = ModelListGridItemContent(
            modelList,
            currentModel,
            actionMenuDisplay,
            navController,
            itemImageFit,
            modelIcon
        )
        // The count comes from the list's size at this call. Each cell later indexes the same
        // list, so the list must not shrink before the cells read it.
        lazyVerticalGrid.items(
            count = modelList.value.size,
            itemContent = { index -> itemContent(this, index) }
        )
    }
}
