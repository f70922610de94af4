/*
 * Draws one model card for a grid cell. The card takes its model from the shared list by index and
 * shows it through ModelListItemBody. A long press is handed the shared current-model and
 * menu-visibility holders, while a tap gets only the navigator and the item.
 */
package com.mimenia.diffusion.ui.screens.model.list

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import com.mimenia.diffusion.store.ModelEntity

class ModelListGridItemContent(
    private val modelList: MutableState<List<ModelEntity>>,
    private val currentModel: MutableState<ModelEntity?>,
    private val actionMenuDisplay: MutableState<Boolean>,
    private val navController: NavController,
    private val itemImageFit: MutableState<String>,
    private val modelIcon: ImageVector
) {
    /**
     * The opt-in is required because combinedClickable is marked experimental in Compose
     * foundation.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be below the list's current size, or the lookup throws
        // IndexOutOfBoundsException.
        val item = modelList.value[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = NoOpClickAction)
                .combinedClickable(
                    // long press opens the action menu, a tap opens the model
                    onLongClick = ModelSelectAction(item, currentModel, actionMenuDisplay),
                    onClick = OpenModelDetailAction(navController, item)
                )
        ) {


            ModelListItemBody(itemImageFit, item, modelIcon)

        }
    }
}
