package com.mimenia.diffusion.store.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One ADetailer slot of a history. Room reads it through the no-argument constructor and the
 * setters, so every column is a var with a default.
 */
@Serializable
@Entity(tableName = "adetailer")
data class AdetailerEntity(
    @PrimaryKey(autoGenerate = true)
    var adId: Long = 0,
    var historyId: Long = 0,
    var enabled: Boolean = false,
    var skipImg2img: Boolean = false,
    var adModel: String = "",
    var adPrompt: String = "",
    var adNegativePrompt: String = "",
    var adConfidence: Float = 0f,
    var adMaskKLargest: Long = 0,
    var adMaskMinRatio: Float = 0f,
    var adMaskMaxRatio: Float = 0f,
    var adDilateErode: Long = 0,
    var adXOffset: Long = 0,
    var adYOffset: Long = 0,
    var adMaskMergeInvert: String = "",
    var adMaskBlur: Long = 0,
    var adDenoisingStrength: Float = 0f,
    var adInpaintOnlyMasked: Boolean = false,
    var adInpaintOnlyMaskedPadding: Long = 0,
    var adUseInpaintWidthHeight: Boolean = false,
    var adInpaintWidth: Long = 0,
    var adInpaintHeight: Long = 0,
    var adUseSteps: Boolean = false,
    var adSteps: Long = 0,
    var adUseCfgScale: Boolean = false,
    var adCfgScale: Float = 0f,
    var adUseCheckpoint: Boolean = false,
    var adCheckpoint: String = "",
    var adUseVae: Boolean = false,
    var adVae: String = "",
    var adUseSampler: Boolean = false,
    var adSampler: String = "",
    var adUseNoiseMultiplier: Boolean = false,
    var adNoiseMultiplier: Float = 0f,
    var adUseClipSkip: Boolean = false,
    var adClipSkip: Long = 0,
    var adRestoreFace: Boolean = false,
    var adControlnetModel: String = "",
    var adControlnetModule: String = "",
    var adControlnetWeight: Float = 0f,
    var adControlnetGuidanceStart: Float = 0f,
    var adControlnetGuidanceEnd: Float = 0f,
)
