/*
 * Reads saved histories together with their related rows. Each query is marked as a transaction,
 * so a history and its relations load in one consistent read, and lists come newest id first.
 */
package com.mimenia.diffusion.store.history

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface HistoryDao {
    @Insert
    fun insert(historyEntity: HistoryEntity): Long

    @Transaction
    @Query("SELECT * FROM history ORDER BY historyId DESC")
    fun getAllHistory(): List<HistoryWithRelation>

    /**
     * Highest historyId wins; null when the table is empty.
     */
    @Transaction
    @Query("SELECT * FROM history ORDER BY historyId DESC  limit 1")
    fun getLatestHistory(): HistoryWithRelation?

    @Transaction
    @Query("SELECT * FROM history where historyId = :id ORDER BY historyId DESC  limit 1")
    fun getHistoryById(id: Long): HistoryWithRelation?

    @Transaction
    @Query("SELECT * FROM history where historyId in (:ids) ORDER BY historyId DESC")
    fun getHistoryByIds(ids: List<Long>): List<HistoryWithRelation>
}
