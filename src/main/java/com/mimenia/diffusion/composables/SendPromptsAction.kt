/*
 * Holds a region, two prompt lists, an update callback and three shared states for the dialog and
 * selection. When invoked, it passes all of them unchanged to send, so that call can be used
 * wherever a no-argument action is expected.
 */
package com.mimenia.diffusion.composables

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.store.prompt.Prompt
import com.mimenia.diffusion.ui.screens.home.tabs.draw.RegionPromptParam

class SendPromptsAction(
    private val regionParam: RegionPromptParam,
    private val usePromptList: List<Prompt>,
    private val onUpdated: (List<Prompt>) -> Unit,
    private val prompts: List<Prompt>,
    private val selectActionRegionIndex: MutableState<Int>,
    private val selectActionMode: MutableState<String>,
    private val isPromptActionDialogShow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        send(
            regionParam,
            usePromptList,
            onUpdated,
            prompts,
            selectActionRegionIndex,
            selectActionMode,
            isPromptActionDialogShow
        )
    }
}
