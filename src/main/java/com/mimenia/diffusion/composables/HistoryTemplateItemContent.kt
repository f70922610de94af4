/*
 * Renders one row of the template history list as a full-width clickable box. The row shows each
 * stored item of the entry as a TemplateItem inside TemplateItemContainer. A tap passes the whole
 * stored entry to applyTemplateHistory, along with the scope, context, update callback and
 * parameters captured when this object was built.
 */
package com.mimenia.diffusion.composables

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mimenia.diffusion.store.history.TemplateWithItems
import com.mimenia.diffusion.ui.screens.home.tabs.draw.TemplateParam
import kotlinx.coroutines.CoroutineScope

class HistoryTemplateItemContent(
    private val historyTemplateList: MutableState<List<TemplateWithItems>>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onUpdateTemplate: (TemplateParam) -> Unit,
    private val templateParam: TemplateParam,
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Reading value here ties the row to the state, so replacing the list recomposes it; index
        // must lie within the list, or get throws.
        val items = historyTemplateList.value[index]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    applyTemplateHistory(
                        scope,
                        context,
                        onUpdateTemplate,
                        templateParam,
                        items
                    )
                }
                .padding(horizontal = 0.dp, vertical = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            TemplateItemContainer(
                items.items.map {
                    TemplateItem(
                        text = it.text,
                        slot = it.templateSlot,
                        category = it.templateCategory
                    )
                }
            )
        }
    }

}
