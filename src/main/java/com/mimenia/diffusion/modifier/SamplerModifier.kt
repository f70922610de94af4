/*
 * Turns the chosen sampler option into a copy of the text-to-image parameters with that sampler
 * set. The option list comes from the draw view model's sampler names.
 */
package com.mimenia.diffusion.modifier

import android.content.Context
import com.mimenia.diffusion.R
import com.mimenia.diffusion.service.Text2ImageParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.DrawViewModel
import com.mimenia.diffusion.ui.screens.home.tabs.draw.TextOptionListModifier

class SamplerModifier : TextOptionListModifier() {
    override fun onText2ImageParamChange(param: Text2ImageParam, index: Int): Text2ImageParam {
        // The entry at index is cast to String, so a non-String entry throws ClassCastException.
        return param.copy(sampler = args[index] as String)
    }

    override val key: String = "sampler"

    /**
     * This getter runs on every read, so the list follows the current samplerList.
     */
    override val options: List<String>
        get() = DrawViewModel.samplerList.map {
            it.name
        }

    override fun getDisplayLabel(context: Context): String {
        return context.getString(R.string.param_sampler)
    }

}
