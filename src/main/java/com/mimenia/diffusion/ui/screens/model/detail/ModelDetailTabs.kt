/*
 * Draws the three tabs of the model detail screen and keeps them in step with a pager. Each tab's
 * click writes its index into the shared ModelDetailViewModel.selectedTabIndex, then launches a
 * coroutine in the given scope that animates the pager to that page. Selection highlighting reads
 * the same shared index. The class is itself a `@Composable () -> Unit`, so an instance can be
 * passed wherever such a composable lambda is expected.
 */
package com.mimenia.diffusion.ui.screens.model.detail

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ModelDetailTabs(
    private val scope: CoroutineScope,
    private val pagerState: PagerState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Tab order fixes the page numbers: 0 is info, 1 is notes and 2 is images. Other code
        // reads index 2 as the images tab.
        Tab(selected = ModelDetailViewModel.selectedTabIndex == 0, onClick = {
            ModelDetailViewModel.selectedTabIndex = 0
            scope.launch {
                // animateScrollToPage suspends, so it needs the launched coroutine. The index is
                // read back right after the write, so clicking the third tab animates to page 2.
                pagerState.animateScrollToPage(ModelDetailViewModel.selectedTabIndex)
            }
        }, text = { TabInfo() })
        Tab(selected = ModelDetailViewModel.selectedTabIndex == 1, onClick = {
            ModelDetailViewModel.selectedTabIndex = 1
            scope.launch {
                pagerState.animateScrollToPage(ModelDetailViewModel.selectedTabIndex)
            }
        }, text = { TabNote() })
        Tab(selected = ModelDetailViewModel.selectedTabIndex == 2, onClick = {
            ModelDetailViewModel.selectedTabIndex = 2
            scope.launch {
                pagerState.animateScrollToPage(ModelDetailViewModel.selectedTabIndex)
            }
        }, text = { TabImages() })
    }
}
