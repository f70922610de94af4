package com.mimenia.diffusion.ui.screens.reactor

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.mimenia.diffusion.R
import com.mimenia.diffusion.Util
import com.mimenia.diffusion.api.apiClient
import com.mimenia.diffusion.ui.screens.home.tabs.draw.ReactorParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** A target image; resultPath is the file of its face-swapped result once processed. */
data class ImageItem(
    val uri: Uri,
    val name: String,
    val isExport: Boolean = false,
    val resultPath: String? = null,
    val isProcessing: Boolean = false,
)

/** State of the ReActor screen: the target images and the face swap options. */
object ReactorViewModel {
    var images by mutableStateOf(listOf<ImageItem>())
    var param by mutableStateOf(ReactorParam())

    fun update(index: Int, change: (ImageItem) -> ImageItem) {
        images = images.mapIndexed { i, item -> if (i == index) change(item) else item }
    }
}

/** Swaps the source face (param.singleImageResult) into the image at index through /reactor/image. */
suspend fun process(context: Context, index: Int) {
    val item = ReactorViewModel.images.getOrNull(index) ?: return
    val param = ReactorViewModel.param
    ReactorViewModel.update(index) { it.copy(isProcessing = true) }
    val result = try {
        withContext(Dispatchers.IO) {
            val target = context.contentResolver.openInputStream(item.uri)!!.use { it.readBytes() }
            apiClient.reactorImage(
                mapOf(
                    "source_image" to param.singleImageResult,
                    "target_image" to Base64.encodeToString(target, Base64.DEFAULT),
                    "source_faces_index" to listOf(0),
                    "face_index" to listOf(0),
                    "upscaler" to param.upscaler,
                    "scale" to param.scaleBy,
                    "upscale_visibility" to param.upscalerVisibility,
                    "face_restorer" to param.restoreFace,
                    "restorer_visibility" to param.restoreFaceVisibility,
                    "codeformer_weight" to param.codeFormerWeightFidelity,
                    "restore_first" to if (param.postprocessingOrder) 1 else 0,
                    "model" to param.model,
                    "gender_source" to param.genderDetectionSource,
                    "gender_target" to param.genderDetectionTarget,
                )
            ).body()?.image?.let {
                File(File(context.filesDir, "reactor").apply { mkdirs() }, Util.randomString(16) + ".png")
                    .apply { writeBytes(Base64.decode(it, Base64.DEFAULT)) }.path
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    ReactorViewModel.update(index) { it.copy(isProcessing = false, resultPath = result ?: it.resultPath) }
}

/** Copies the results of the images marked for export into the device gallery, counting them. */
fun saveToGallery(
    scope: CoroutineScope,
    totalToExport: MutableState<Int>,
    currentToExport: MutableState<Int>,
    isExporting: MutableState<Boolean>,
    context: Context
) {
    scope.launch(Dispatchers.IO) {
        val items = ReactorViewModel.images.filter { it.isExport && it.resultPath != null }
        totalToExport.value = items.size
        currentToExport.value = 0
        isExporting.value = true
        items.forEach {
            Util.copyImageFileToGallery(context, it.resultPath!!, it.name)
            currentToExport.value += 1
        }
        isExporting.value = false
        withContext(Dispatchers.Main) {
            Toast.makeText(context, R.string.saved_to_gallery, Toast.LENGTH_SHORT).show()
        }
    }
}
