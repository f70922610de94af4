package com.mimenia.diffusion.store.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

/**
 * One ControlNet unit used by a history. controlNetId is the saved input image's id.
 */
@Serializable
@Entity(tableName = "control_net_history")
data class ControlNetHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val controlNetHistoryId: Long = 0,
    val controlNetId: Long,
    val historyId: Long,
    val processorRes: Float,
    val thresholdA: Float,
    val thresholdB: Float,
    val guidanceStart: Float,
    val guidanceEnd: Float,
    val controlMode: Int,
    val weight: Float,
    val model: String,
    val active: Boolean?,
    @ColumnInfo(defaultValue = "'All'")
    val controlType: String = "All",
    @ColumnInfo(defaultValue = "'none'")
    val preprocessor: String = "none",
    @ColumnInfo(defaultValue = "1")
    val resizeMode: Int = 1,
)
