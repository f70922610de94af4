package com.mimenia.diffusion

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File

object Util {
    private const val RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789"

    fun randomString(length: Int): String = (1..length).map { RANDOM_CHARS.random() }.joinToString("")

    /** Copies the image file at [path] into the device's picture collection under [name]. */
    fun copyImageFileToGallery(context: Context, path: String, name: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
    }
}
