/*
 * Room data access for the image_history table. Inserts replace any row with the same primary key,
 * lookups by name return one row or null, and favourites are rows whose Boolean column is stored
 * as 1.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ImageHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(imageHistoryEntity: ImageHistoryEntity)

    /**
     * When several rows share a name, LIMIT 1 returns just one of them.
     */
    @Query("SELECT * from image_history WHERE name = :name LIMIT 1")
    fun getImageHistoryWithName(name: String): ImageHistoryEntity?

    @Query("SELECT * FROM image_history WHERE favourite =1")
    fun getFavouriteImageHistory(): List<ImageHistoryEntity>

    /**
     * Both update methods match by primary key, so an entity whose id has no row changes nothing.
     */
    @Update()
    fun updateImageHistory(imageHistoryEntity: ImageHistoryEntity)

    @Update()
    fun update(imageHistoryEntity: ImageHistoryEntity)
}
