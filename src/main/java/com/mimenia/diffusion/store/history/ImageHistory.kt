/*
 * Plain record of one generated image, serializable through both kotlinx.serialization and Java
 * Serializable, that can copy its image file into the device gallery.
 */
package com.mimenia.diffusion.store.history

import android.content.Context
import com.mimenia.diffusion.Util
import java.io.Serializable

@kotlinx.serialization.Serializable
data class ImageHistory(
    val imageHistoryId: Long = 0,
    val path: String,
    val name: String,
    val seed: Long,
    val favourite: Boolean = false,
    val historyId: Long
) : Serializable {
    fun saveToDeviceGallery(context: Context) {
        // The gallery file name is Util.randomString(4) plus an underscore prepended to name, so
        // it never equals name itself.
        Util.copyImageFileToGallery(context, path, Util.randomString(4) + "_" + name)
    }
}
