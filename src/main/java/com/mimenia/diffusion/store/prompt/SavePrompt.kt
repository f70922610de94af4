package com.mimenia.diffusion.store.prompt

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A prompt of the library. nameCn is its translation; count is how often it was used. The three
 * order columns sort categories, template slots and prompts within them.
 */
@Entity(tableName = "prompt")
data class SavePrompt(
    @PrimaryKey(autoGenerate = true)
    val promptId: Long = 0,
    val text: String,
    val nameCn: String?,
    val time: Long,
    val count: Int,
    val category: String?,
    val templateSlot: String?,
    @ColumnInfo(defaultValue = "0")
    val categoryOrder: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val slotOrder: Int = 0,
    @ColumnInfo(defaultValue = "0")
    val promptOrder: Int = 0,
)
