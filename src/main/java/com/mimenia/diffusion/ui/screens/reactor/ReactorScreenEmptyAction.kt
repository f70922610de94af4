/*
 * A shared no-argument action that does nothing when called.
 */
package com.mimenia.diffusion.ui.screens.reactor

object ReactorScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
