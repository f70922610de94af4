/*
 * Holds an optional name and a list of string values per axis, empty by default.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

data class DisplayAxis(
    val xAxisName: String? = null,
    val xAxisValues: List<String> = listOf(),
    val yAxisName: String? = null,
    val yAxisValues: List<String> = listOf(),
)
