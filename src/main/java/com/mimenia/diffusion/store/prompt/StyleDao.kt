/*
 * Declares the queries StyleStore uses to read, write and delete styles and the prompt links
 * behind them.
 */
package com.mimenia.diffusion.store.prompt

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * A style is a named set of library prompts, linked through style_prompt_ref.
 */
@Dao
interface StyleDao {
    @Query("SELECT * FROM style_prompt")
    fun getAllStyles(): List<StylePromptEntity>

    /**
     * Only prompts linked to the style come back, in no set order.
     */
    @Query("SELECT prompt.* FROM prompt INNER JOIN style_prompt_ref ON prompt.promptId = style_prompt_ref.promptId WHERE style_prompt_ref.styleId = :styleId")
    fun getPromptsByStyleId(styleId: Long): List<SavePrompt>

    /**
     * Returns the new style id.
     */
    @Insert
    fun insert(style: StylePromptEntity): Long

    @Update
    fun update(style: StylePromptEntity)

    /**
     * A link that already exists is skipped rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertRefs(refs: List<StylePromptRefEntity>)

    @Query("DELETE FROM style_prompt_ref WHERE styleId = :styleId")
    fun deleteRefsByStyleId(styleId: Long)

    /**
     * Deletes the style row alone; its links must be removed separately.
     */
    @Query("DELETE FROM style_prompt WHERE styleId = :styleId")
    fun deleteById(styleId: Long)
}
