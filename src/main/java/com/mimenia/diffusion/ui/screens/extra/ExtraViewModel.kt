package com.mimenia.diffusion.ui.screens.extra

import android.content.Context
import android.net.Uri
import android.util.Base64
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.api.apiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** An image of the extras batch; once upscaled, uri is the file of the result. */
data class InputImageItem(
    val uri: Uri,
    val name: String,
    val isGenerating: Boolean = false,
    val isExport: Boolean = false,
)

/** State of the extras screen: the batch of images and the upscale settings. */
object ExtraViewModel {
    var inputImages by mutableStateOf(listOf<InputImageItem>())
    var param by mutableStateOf(ExtraImageParam())
    var imageName = ""
        private set
    @Volatile var stopFlag = false
    var processing by mutableStateOf(false)

    fun isProcessing() = processing

    fun setExtraParam(param: ExtraImageParam) {
        this.param = param
    }

    fun setImageName(name: String) {
        imageName = name
    }

    fun update(index: Int, change: (InputImageItem) -> InputImageItem) {
        inputImages = inputImages.mapIndexed { i, item -> if (i == index) change(item) else item }
    }
}

/**
 * Upscales the image at index, or every image of the batch, through /sdapi/v1/extra-single-image;
 * each result replaces its image. A stop ends the run before the next image.
 */
suspend fun upscaleImage(context: Context, index: Int? = null) {
    val vm = ExtraViewModel
    vm.stopFlag = false
    vm.processing = true
    try {
        for (i in index?.let { listOf(it) } ?: vm.inputImages.indices.toList()) {
            if (vm.stopFlag) break
            val item = vm.inputImages[i]
            vm.update(i) { it.copy(isGenerating = true) }
            val result = withContext(Dispatchers.IO) {
                val image = context.contentResolver.openInputStream(item.uri)!!.use { it.readBytes() }
                val body = vm.param.copy(image = Base64.encodeToString(image, Base64.DEFAULT)).toExtraImageRequestBody()
                apiClient.extraSingleImage(body).body()?.image?.let {
                    File(File(context.filesDir, "extra").apply { mkdirs() }, Util.randomString(16) + ".png")
                        .apply { writeBytes(Base64.decode(it, Base64.DEFAULT)) }
                }
            }
            vm.update(i) { it.copy(isGenerating = false, uri = result?.let(Uri::fromFile) ?: it.uri) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        vm.inputImages = vm.inputImages.map { it.copy(isGenerating = false) }
    } finally {
        vm.processing = false
    }
}

/** Copies the marked images that were upscaled into the device gallery and returns their count. */
fun saveExtraImages(context: Context): Int {
    val items = ExtraViewModel.inputImages.filter { it.isExport && it.uri.scheme == "file" }
    items.forEach { Util.copyImageFileToGallery(context, it.uri.path!!, it.name) }
    return items.size
}
