package com.mimenia.diffusion.ui.screens.controlnet

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.R
import com.mimenia.diffusion.api.ControlNetDetectRequest
import com.mimenia.diffusion.api.apiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LaunchPreprocessAction(
    private val scope: CoroutineScope,
    private val isPreprocessing: MutableState<Boolean>,
    private val params: MutableState<ControlNetPreprocessParams>,
    private val resultImageBase64: MutableState<String?>,
    private val context: Context
):()->Unit{
    override fun invoke() {
        scope.launch {
            try {
                isPreprocessing.value = true
                // A missing input image throws here and is shown below.
                val response = apiClient.detect(
                    ControlNetDetectRequest(
                        module = params.value.module,
                        processorRes = params.value.processorRes,
                        thresholdA = params.value.thresholdA,
                        thresholdB = params.value.thresholdB,
                        controlNetInputImages = listOf(params.value.inputImageBase64!!)
                    )
                )
                // Failed responses or a null body keep the previous result unchanged.
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Only the first image is kept; an empty list throws and is shown too.
                        resultImageBase64.value = it.images.first()
                    }
                }
            } catch (e: Exception) {
                // A failed detection clears the old result, so it is not taken for this one.
                resultImageBase64.value = null
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, e.message ?: context.getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            } finally {
                // Runs on success and on failure, so the busy flag is always cleared.
                isPreprocessing.value = false
            }
        }
    }
}
