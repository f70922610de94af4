/*
 * Emits three tabs bound to the shared LoraDetailViewModel.selectedTabIndex. Clicking a tab stores
 * its index there, then launches a scroll of pagerState to that page in the given scope.
 */
package com.mimenia.diffusion.ui.screens.lora.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoraDetailTabs(
    val scope: CoroutineScope,
    val pagerState: PagerState
) {
    @Composable
    operator fun invoke() {
        // The tab index doubles as the pager page number, so tab order here must match the pager's
        // page order.
        Tab(selected = LoraDetailViewModel.selectedTabIndex == 0,
            onClick = {
                LoraDetailViewModel.selectedTabIndex = 0
                scope.launch {
                    // The index is stored before launching, so the coroutine scrolls to the value
                    // just set. For example, clicking Trigger scrolls to page 1.
                    pagerState.animateScrollToPage(LoraDetailViewModel.selectedTabIndex)
                }
            },
            text = { Text("Info") })
        Tab(selected = LoraDetailViewModel.selectedTabIndex == 1,
            onClick = {
                LoraDetailViewModel.selectedTabIndex = 1
                scope.launch {
                    pagerState.animateScrollToPage(LoraDetailViewModel.selectedTabIndex)
                }
            },
            text = { Text("Trigger") })
        Tab(selected = LoraDetailViewModel.selectedTabIndex == 2,
            onClick = {
                LoraDetailViewModel.selectedTabIndex = 2
                scope.launch {
                    pagerState.animateScrollToPage(LoraDetailViewModel.selectedTabIndex)
                }
            },
            text = { Text("Images") })
    }
}
