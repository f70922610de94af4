package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

/**
 * Templates saved with a history, each read back with its items.
 */
@Dao
interface TemplateDao {
    @Insert
    fun insert(template: TemplateEntity): Long

    @Transaction
    @Query("SELECT * FROM template ORDER BY createAt DESC")
    fun getAllTemplates(): List<TemplateWithItems>
}
