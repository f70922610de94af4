package com.mimenia.diffusion.ui.screens.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object HomeViewModel {
    var gallerySelectMode by mutableStateOf(false)

    /** 0 crops the gallery thumbnails, any other value fits them. */
    var galleryItemImageFit by mutableIntStateOf(0)

    private val selectedTab = mutableIntStateOf(0)

    /** The home tab shown: 0 draw, 1 gallery, 2 tools. */
    val selectedIndex: Int get() = selectedTab.intValue

    fun setSelectedIndex(index: Int) {
        selectedTab.intValue = index
    }
}
