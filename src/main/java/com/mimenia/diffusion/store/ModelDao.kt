/*
 * Declares the Room queries on the model table: list every row, find one by modelId or by name,
 * insert a row and update one.
 */
package com.mimenia.diffusion.store

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface ModelDao {
    @Query("SELECT * FROM model")
    fun getAll(): List<ModelEntity>

    @Query("SELECT * FROM model WHERE modelId = :id")
    fun getById(id: Long): ModelEntity?

    @Query("SELECT * FROM model WHERE name = :name LIMIT 1")
    fun getByName(name: String): ModelEntity?

    @Insert
    fun insert(model: ModelEntity): Long

    @Update
    fun update(model: ModelEntity)
}
