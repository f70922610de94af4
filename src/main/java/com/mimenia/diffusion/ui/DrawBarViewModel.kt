package com.mimenia.diffusion.ui

import androidx.compose.runtime.mutableStateOf

/** State of the draw bar shown under the screens: the image handed to it. */
object DrawBarViewModel {
    private val image = mutableStateOf<String?>(null)

    val imageBase64: String? get() = image.value

    fun setImageBase64(imageBase64: String?) {
        image.value = imageBase64
    }
}
