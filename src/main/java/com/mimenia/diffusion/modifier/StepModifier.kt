/*
 * Applies a chosen integer option as the step count on a copy of the text-to-image parameters,
 * stored under the key "step".
 */
package com.mimenia.diffusion.modifier

import android.content.Context
import com.mimenia.diffusion.R
import com.mimenia.diffusion.service.Text2ImageParam
import com.mimenia.diffusion.ui.screens.home.tabs.draw.IntListModifier

class StepModifier : IntListModifier() {
    override fun onText2ImageParamChange(param: Text2ImageParam, index: Int): Text2ImageParam {
        // Casting to Number before toInt accepts any numeric entry: 20, 20L and 20.0 all give 20
        // steps, and 20.7 truncates to 20.
        return param.copy(steps = (args[index] as Number).toInt())
    }

    override val key: String = "step"

    override fun getDisplayLabel(context: Context): String {
        return context.getString(R.string.param_steps)
    }
}
