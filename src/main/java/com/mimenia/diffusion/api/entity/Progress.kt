package com.mimenia.diffusion.api.entity

import com.google.gson.annotations.SerializedName

/** The running job: progress goes from 0 to 1 over all its images and steps. */
data class Progress(
    @SerializedName("progress")
    val progress: Float = 0f,
    @SerializedName("eta_relative")
    val etaRelative: Float = 0f,
    @SerializedName("state")
    val state: ProgressState? = null,
    /** The live preview of the image being made (base64), when the server sends one. */
    @SerializedName("current_image")
    val currentImage: String? = null,
)

data class ProgressState(
    @SerializedName("job_count")
    val jobCount: Int = 0,
    @SerializedName("job_no")
    val jobNo: Int = 0,
    @SerializedName("sampling_step")
    val samplingStep: Int = 0,
    @SerializedName("sampling_steps")
    val samplingSteps: Int = 0,
    @SerializedName("interrupted")
    val interrupted: Boolean = false,
)
