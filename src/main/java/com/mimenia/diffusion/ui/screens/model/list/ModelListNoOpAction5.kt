/*
 * Stateless singleton callback whose invoke does nothing, usable wherever a click action is
 * required.
 */
package com.mimenia.diffusion.ui.screens.model.list

object ModelListNoOpAction5 : () -> Unit {
    override fun invoke() {}
}
