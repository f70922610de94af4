/*
 * Shared action that does nothing when invoked, for places that require a callback.
 */
package com.mimenia.diffusion.composables

object NoOpAction : () -> Unit {
    override fun invoke() {
        // No operation
    }
}
