package com.mimenia.diffusion.store.history

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One generation run. Its prompts, images and extension settings live in the tables that carry its
 * historyId; the model is linked through modelId.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val historyId: Long = 0,
    val steps: Int,
    val samplerName: String,
    val sdModelCheckpoint: String,
    val width: Int,
    val height: Int,
    val batchSize: Int,
    val cfgScale: Float,
    val time: Long,
    val modelId: Long?,
    val regionRatio: String?,
    val regionCount: Int?,
    val regionUseCommon: Boolean?,
    val regionEnable: Boolean?,
    val enableRefiner: Boolean?,
    val refinerModelName: String?,
    val refinerSwitchAt: Float?,
    val vaeName: String?,
    val reactorEnabled: Boolean?,
    val reactorSingleImagePath: String?,
    val reactorSingleImageResultFilename: String?,
    val reactorGenderDetectionSource: Int?,
    val reactorGenderDetectionTarget: Int?,
    val reactorRestoreFace: String?,
    val reactorRestoreFaceVisibility: Float?,
    val reactorCodeFormerWeightFidelity: Float?,
    val reactorPostprocessingOrder: Boolean?,
    val reactorUpscaler: String?,
    val reactorScaleBy: Float?,
    val reactorUpscalerVisibility: Float?,
)
