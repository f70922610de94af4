/*
 * Stores each ReactorParam it receives on the given ReactorViewModel instance and replaces the
 * previous value.
 */
package com.mimenia.diffusion.ui.screens.reactor

import com.mimenia.diffusion.ui.screens.home.tabs.draw.ReactorParam

class ReactorParamCallback(val model: ReactorViewModel) : (ReactorParam) -> Unit {
    override fun invoke(param: ReactorParam) {
        model.param = param
    }
}
