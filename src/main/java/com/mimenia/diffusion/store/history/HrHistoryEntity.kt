/*
 * Maps one row of the hr_history table, holding the hires-fix settings saved for a history and
 * linked to it by historyId; hrMode, resize width, height and steps fall back to column defaults
 * when absent.
 */
package com.mimenia.diffusion.store.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "hr_history")
data class HrHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    val hrHistoryId: Long = 0,
    val enableScale: Boolean,
    val hrScale: Float,
    val hrDenosingStrength: Float,
    val hrUpscaler: String,
    @ColumnInfo(defaultValue = "'scale'")
    val hrMode: String = "scale",
    @ColumnInfo(defaultValue = "0")
    val hrResizeWidth: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val hrResizeHeight: Long = 0,
    @ColumnInfo(defaultValue = "0")
    val hrSteps: Long = 0,
    val historyId: Long,
)
