/*
 * A Room row, also serializable, that keeps x and y axis names and values for one history row,
 * linked through historyId.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = "xyzhistory")
data class XYZHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val xyzId: Long = 0,
    val xAxis: String?,
    val xAxisValue: String?,
    val yAxis: String?,
    val yAxisValue: String?,
    val historyId: Long,
)
