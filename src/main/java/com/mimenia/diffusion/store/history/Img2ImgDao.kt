/*
 * Room data access for the Img2Img table, read by historyId. getImg2ImgParam returns one row or
 * null, insert replaces rows on key conflict, and update matches by primary key.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao()
interface Img2ImgDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(img2ImgEntity: Img2ImgEntity)

    @Update()
    fun update(img2ImgEntity: Img2ImgEntity)

    /**
     * LIMIT 1 returns only one row when several share a historyId.
     */
    @Query("SELECT * FROM Img2Img WHERE historyId = :historyId LIMIT 1")
    fun getImg2ImgParam(historyId: Long): Img2ImgEntity?


}
