package com.mimenia.diffusion.store.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * The img2img settings of a history; path is the input image. The mask columns came with
 * inpainting and are null for older rows.
 */
@Serializable
@Entity(tableName = "img2img")
data class Img2ImgEntity(
    @PrimaryKey(autoGenerate = true)
    val img2ImgId: Long = 0,
    val denoisingStrength: Float,
    val resizeMode: Int,
    val scaleBy: Float,
    val width: Int,
    val height: Int,
    val cfgScale: Float,
    val path: String,
    val historyId: Long,
    val maskPath: String?,
    val inpaint: Boolean?,
    val maskBlur: Float?,
    val maskInvert: Int?,
    val inpaintingFill: Int?,
    val inpaintingFullRes: Int?,
    val inpaintingFullResPadding: Int?,
)
