/*
 * Decodes a base64 image string to a bitmap on the IO dispatcher and shows it fitted to the
 * available space; nothing is drawn until decoding ends.
 */
package com.mimenia.diffusion.ui.screens.home.tabs.draw

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun DisplayBase64Image(base64String: String) {
    // Remembered without a key, so on a new string the old bitmap stays shown until the new decode
    // replaces it.
    val imageBitmap = remember { mutableStateOf<Bitmap?>(null) }

    LaunchedEffect(base64String) {
        withContext(Dispatchers.IO) {
            val imageBytes = Base64.decode(base64String, Base64.DEFAULT)
            // A null result for bytes that are no image leaves nothing drawn.
            imageBitmap.value = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }
    }

    imageBitmap.value?.let { btm ->
        AsyncImage(
            model = btm,
            contentDescription = "Base64 Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}
