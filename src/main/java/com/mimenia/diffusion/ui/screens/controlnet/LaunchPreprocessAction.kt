package com.mimenia.diffusion.ui.screens.controlnet

import androidx.compose.runtime.MutableState
import com.mimenia.diffusion.api.ControlNetDetectRequest
import com.mimenia.diffusion.api.apiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchPreprocessAction(
    private val scope: CoroutineScope,
    private val isPreprocessing: MutableState<Boolean>,
    private val params: MutableState<ControlNetPreprocessParams>,
    private val resultImageBase64: MutableState<String?>
):()->Unit{
    override fun invoke() {
        scope.launch {
            try {
                isPreprocessing.value = true
                // A missing input image throws here and is swallowed below, leaving the old
                // result.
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
                        // Only the first image is kept; an empty list throws and is swallowed too.
                        resultImageBase64.value = it.images.first()
                    }
                }
            } catch (e: Exception) {
                // Detection failures are ignored
            } finally {
                // Runs on success and on failure, so the busy flag is always cleared.
                isPreprocessing.value = false
            }
        }
    }
}
