/*
 * Declares the Room queries on the control_net table: list every row, look one up by id, insert
 * one row, and delete a set of rows by their ids.
 */
package com.mimenia.diffusion.store

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * The saved ControlNet input images. control_net_history.controlNetId points at their id.
 */
@Dao
interface ControlNetDao {
    @Query("SELECT * FROM control_net")
    fun getAll(): List<SaveControlNet>

    @Query("SELECT * FROM control_net WHERE id = :id")
    fun getById(id: Long): SaveControlNet?

    @Insert
    fun insert(controlNet: SaveControlNet): Long

    @Query("DELETE FROM control_net WHERE id IN (:ids)")
    fun deleteByIds(ids: List<Long>)
}
