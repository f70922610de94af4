package com.mimenia.diffusion.ui.screens.imagedetail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

object ImageDetailViewModel : ViewModel() {
    /** The name of the image the detail shows; shared, so the screen reopens on the last one. */
    var imageName by mutableStateOf("")
}
