/*
 * Room row for image_history that converts to and from ImageHistory. toImageHistory copies every
 * field, while fromImageHistory takes historyId from its parameter and ignores the ImageHistory's
 * own value.
 */
package com.mimenia.diffusion.store.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "image_history")
data class ImageHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val imageHistoryId: Long = 0,
    val name: String,
    val path: String,
    val favourite: Boolean,
    val seed: Long,
    @ColumnInfo
    val historyId: Long,
) {
    fun toImageHistory(): ImageHistory {
        return ImageHistory(imageHistoryId, path, name, seed, favourite, historyId)
    }

    companion object {
        fun fromImageHistory(imageHistory: ImageHistory, historyId: Long): ImageHistoryEntity {
            return ImageHistoryEntity(
                imageHistoryId = imageHistory.imageHistoryId,
                path = imageHistory.path,
                seed = imageHistory.seed,
                favourite = imageHistory.favourite,
                name = imageHistory.name,
                historyId = historyId,
            )
        }
    }
}
