/*
 * Inserts one template item row and returns its row id.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert

@Dao
interface TemplateItemDao {
    @Insert
    fun insertTemplateItem(templateItem: TemplateItemEntity): Long
}
