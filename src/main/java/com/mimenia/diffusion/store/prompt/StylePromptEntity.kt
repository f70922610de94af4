/*
 * Tables of styles and of their prompt links; the composite key allows each prompt at most once
 * per style.
 */
package com.mimenia.diffusion.store.prompt

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "style_prompt")
data class StylePromptEntity(
    @PrimaryKey(autoGenerate = true)
    val styleId: Long = 0,
    val name: String,
)

@Entity(tableName = "style_prompt_ref", primaryKeys = ["styleId", "promptId"])
data class StylePromptRefEntity(val styleId: Long, val promptId: Long)
