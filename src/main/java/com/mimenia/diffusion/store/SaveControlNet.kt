package com.mimenia.diffusion.store

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * A saved ControlNet input image. previewPath is empty when the image has no separate preview.
 */
@Serializable
@Entity(tableName = "control_net")
data class SaveControlNet(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val path: String,
    val previewPath: String,
)
