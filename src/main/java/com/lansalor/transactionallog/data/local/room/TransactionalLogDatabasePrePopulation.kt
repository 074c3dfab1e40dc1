/*
 * Room callback that fills the new TransactionalLogEvent table from Realm the first time the
 * database is created. Each TransLogEventRealmObject passes through the injected mapper into a
 * column map. putAny then turns that map into ContentValues, which go into a raw insert that
 * ignores conflicts. All inserts share one SQLite transaction, so a failure rolls the copy back
 * and leaves an empty table. Once obtained, Realm is closed on every path.
 */
package com.lansalor.transactionallog.data.local.room

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.lansalor.base.function.BaseMapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.data.local.entity.TransLogEventRealmObject

import io.realm.Realm

import javax.inject.Inject
import javax.inject.Provider

/**
 * Copies the events stored in Realm into the Room table when the database is first created.
 */
internal class TransactionalLogDatabasePrePopulation @Inject constructor(
    private val eventMapper: BaseMapper<TransLogEventRealmObject, Map<String, @JvmSuppressWildcards Any?>>,
    private val realmProvider: Provider<Realm>
) : RoomDatabase.Callback() {

    /**
     * Room calls this only when it creates the database file, not on later opens.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)

        // If Realm cannot be opened, nothing is copied and the table starts empty.
        val realm = try {
            realmProvider.get()
        } catch (ignore: Exception) {
            ArloLog.e(TAG, "Realm get failed", ignore)
            return
        }

        // An empty Realm has nothing to copy, so it is closed and the method returns early.
        if (realm.isEmpty) {
            ArloLog.i(TAG, "Realm is empty no need to perform migration")
            realm.close()
            return
        } else {
            try {
                db.beginTransaction()
                ArloLog.i(TAG, "Migration started")

                val migratingClass = TransLogEventRealmObject::class

                ArloLog.v(TAG, "Migrating $migratingClass")
                realm.where(migratingClass.java).findAll().let { realmObjects ->
                    ArloLog.v(TAG, "Migrating ${realmObjects.size} objects")

                    // Every row is mapped before any insert, so a type error from putAny aborts
                    // the copy before anything is written.
                    realmObjects.map(::mapTransLogObject).let { contentRows: List<ContentValues> ->
                        ArloLog.v(TAG, "Inserting ${contentRows.size} entities")

                        contentRows.forEach { contentValues: ContentValues ->
                            db.insert(
                                "TransactionalLogEvent",
                                SQLiteDatabase.CONFLICT_IGNORE,
                                contentValues
                            )
                        }
                    }
                }
                ArloLog.i(TAG, "Migration finished success")
                // Only reached after every insert succeeds; without it, endTransaction rolls back.
                db.setTransactionSuccessful()
            } catch (ignore: Exception) {
                ArloLog.e(TAG, "Migration failed", ignore)
            } finally {
                // Runs after success or a caught exception, ending the transaction and releasing
                // Realm.
                db.endTransaction()
                realm.close()
            }
        }
    }

    private fun mapTransLogObject(logEvent: TransLogEventRealmObject) = ContentValues().also { contentValues: ContentValues ->
        eventMapper.map(logEvent).forEach { (key, value) ->
                putAny(contentValues = contentValues, key = key, value = value)
        }
    }


    /**
     * Accepts only the value types ContentValues can store; any other type throws, and onCreate
     * catches that as a failed migration.
     */
    private fun putAny(contentValues: ContentValues, key: String, value: Any?) {
        when (value) {
            null -> contentValues.putNull(key)
            is Boolean -> contentValues.put(key, value)
            is Byte -> contentValues.put(key, value)
            is ByteArray -> contentValues.put(key, value)
            is Double -> contentValues.put(key, value)
            is Float -> contentValues.put(key, value)
            is Int -> contentValues.put(key, value)
            is Long -> contentValues.put(key, value)
            is String -> contentValues.put(key, value)
            else -> throw IllegalArgumentException("Unexpected value type - $value")
        }
    }
}
