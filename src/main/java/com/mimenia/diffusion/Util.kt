package com.mimenia.diffusion

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.mimenia.diffusion.store.prompt.Prompt
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Util {
    /** The current time as "yyyyMMddHHmmss", for file names. */
    val nowString: String
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())

    /** [length] random characters from a-z and 0-9. */
    fun randomString(length: Int): String {
        val chars = ('a'..'z') + ('0'..'9')
        return (1..length).map { chars.random() }.joinToString("")
    }

    /** Draws the mask over the image, stretched to the image's size, and returns the PNG as Base64. */
    fun combineBase64Images(imageBase64: String, maskBase64: String): String {
        val image = decodeBase64(imageBase64).copy(Bitmap.Config.ARGB_8888, true)
        Canvas(image).drawBitmap(decodeBase64(maskBase64), null, Rect(0, 0, image.width, image.height), null)
        val out = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /** The pixel width and height of a Base64-encoded image, read without decoding its pixels. */
    fun getDimensionsFromBase64(b64: String): Pair<Int, Int> {
        val bytes = Base64.decode(b64, Base64.DEFAULT)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        return Pair(options.outWidth, options.outHeight)
    }

    /** The largest size with the image's aspect ratio that fits into [width] x [height]. */
    fun calculateActualSize(width: Int, height: Int, imageWidth: Int, imageHeight: Int): Pair<Int, Int> {
        val scale = minOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
        return Pair((imageWidth * scale).toInt(), (imageHeight * scale).toInt())
    }

    fun convertImageToBase64(path: String, context: Context): String =
        Base64.encodeToString(File(path).readBytes(), Base64.DEFAULT)

    /** The file at [path] as Base64, or null when there is no such file. */
    fun readImageWithPathToBase64(path: String?): String? {
        val file = File(path ?: return null)
        return if (file.exists()) Base64.encodeToString(file.readBytes(), Base64.DEFAULT) else null
    }

    /** Copies the image file at [path] into the device gallery (MediaStore, Pictures) as [fileName]. */
    fun copyImageFileToGallery(context: Context, path: String, fileName: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(fileName) ?: "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
    }

    /**
     * One piece of a prompt string as a chip: each pair of round brackets around it adds 1 to its
     * piority and each pair of square brackets takes 1 off, so "((cat))" is cat at 2.
     */
    fun parsePrompt(text: String): Prompt {
        var inner = text
        var piority = 0
        while (inner.length > 1) {
            when {
                inner.startsWith("(") && inner.endsWith(")") -> piority++
                inner.startsWith("[") && inner.endsWith("]") -> piority--
                else -> break
            }
            inner = inner.substring(1, inner.length - 1)
        }
        return Prompt(inner, piority)
    }

    private fun decodeBase64(b64: String): Bitmap {
        val bytes = Base64.decode(b64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
