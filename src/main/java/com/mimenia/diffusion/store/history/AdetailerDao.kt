/*
 * Inserts and updates single ADetailer slot rows; neither call returns the row id.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Update

@Dao
interface AdetailerDao {
    @Insert
    fun insert(adetailerEntity: AdetailerEntity)

    @Update
    fun update(adetailerEntity: AdetailerEntity)
}
