/*
 * Forwards its arguments unchanged to saveToGallery: the scope, the two progress counters, the
 * exporting flag and the context, in the same order.
 */
package com.mimenia.diffusion.ui.screens.reactor

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

fun exportImagesToGallery(
    scope: CoroutineScope,
    totalToExport: MutableState<Int>,
    currentToExport: MutableState<Int>,
    isExporting: MutableState<Boolean>,
    context: Context
) {
    saveToGallery(
        scope,
        totalToExport,
        currentToExport,
        isExporting,
        context
    )
}
