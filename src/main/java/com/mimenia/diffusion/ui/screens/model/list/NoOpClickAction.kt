/*
 * A single shared lambda object whose invoke does nothing.
 */
package com.mimenia.diffusion.ui.screens.model.list

internal object NoOpClickAction : () -> Unit {
    override fun invoke() {
    }
}
