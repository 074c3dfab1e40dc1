/*
 * Room database whose single entity is TransactionalLogEvent at version 1, with no schema export.
 * transLogDao supplies the DAO, and the companion holds the database file name.
 */
package com.lansalor.transactionallog.data.local.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        TransactionalLogEventEntity::class
    ],
    version = TransactionalLogDatabase.DATABASE_VERSION,
    exportSchema = false
)
abstract class TransactionalLogDatabase : RoomDatabase() {

    abstract fun transLogDao(): TransactionalLogDao

    companion object {
        internal const val DATABASE_NAME = "transactional_log.db"
        internal const val DATABASE_VERSION = 1
    }
}
