package com.mimenia.diffusion.store

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A checkpoint model of the server. civitaiApiId is the model-site version it is linked to, and
 * coverPath its local cover image. title is the checkpoint's title until the model is linked, then
 * the site's name of the model.
 */
@Entity(tableName = "model")
data class ModelEntity(
    @PrimaryKey(autoGenerate = true)
    val modelId: Long = 0,
    val title: String,
    val name: String,
    val coverPath: String?,
    val civitaiApiId: Long?,
    val time: Long,
) {
    /** The cover shown in the model list. */
    val previewImagePath: String? get() = coverPath

    val civitaiModelName: String? get() = title.takeIf { civitaiApiId != null }
}
