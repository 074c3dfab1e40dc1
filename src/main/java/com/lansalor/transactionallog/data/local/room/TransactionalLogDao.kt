/*
 * Room access to the TransactionalLogEvent table. Reads and deletes work either on the whole table
 * in id order or on one transactionId. insertEventsWithLimit counts the rows and removes the
 * oldest ones before inserting, to keep the row count capped.
 */
package com.lansalor.transactionallog.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface TransactionalLogDao {

    @Query("Select * From TransactionalLogEvent Order By id")
    suspend fun getAllEvents(): List<TransactionalLogEventEntity>

    @Query("Delete From TransactionalLogEvent")
    suspend fun deleteAllEvents()

    @Query("Delete From TransactionalLogEvent Where id in (Select id From TransactionalLogEvent Order By id Limit :eventsToDeleteCount)")
    suspend fun deleteOldestEvents(eventsToDeleteCount: Long)

    @Query("Select Count(id) From TransactionalLogEvent")
    suspend fun getEventsCount(): Long

    /**
     * A row whose key conflicts with an existing one is silently skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertEvents(vararg events: TransactionalLogEventEntity)

    /**
     * The count, delete and insert run in one transaction.
     */
    @Transaction
    suspend fun insertEventsWithLimit(maxEntitiesCount: Long, eventsToInsert: Array<TransactionalLogEventEntity>) {
        // Example: with 95 rows, 10 to insert and a cap of 100, this is 5, so the five lowest ids
        // are deleted before the insert.
        val eventsToDeleteCount = getEventsCount() + eventsToInsert.size - maxEntitiesCount
        if (eventsToDeleteCount > 0) {
            deleteOldestEvents(eventsToDeleteCount = eventsToDeleteCount)
        }
        insertEvents(*eventsToInsert)
    }

    @Query("Select * From TransactionalLogEvent Where transactionId=:transactionId Order By id")
    suspend fun getEventsWithTransactionId(transactionId : String): List<TransactionalLogEventEntity>

    @Query("Delete From TransactionalLogEvent Where transactionId=:transactionId")
    suspend fun deleteEventsWithTransactionId(transactionId : String)
}
