/*
 * Copies the Realm contents into a Room database when Room first creates it. onCreate opens Realm
 * through the provider and, only when Realm holds data, runs every mapper from the factory inside
 * one SQLite transaction. For each mapper, populateEntity reads all Realm objects of the mapper's
 * class and turns each one into ContentValues from the mapper's column map, using putAny. It then
 * inserts those rows into the mapper's table. A failure in one class is logged and skipped, so the
 * rows of the other classes still commit.
 */
package com.lansalor.app.Database.room

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lansalor.app.Database.room.mappers.RealmToValuesMapMapper
import com.lansalor.base.creation.Factory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import io.realm.Realm
import io.realm.RealmObject

/**
 * realmProvider is called only inside onCreate, so Realm is opened only when Room creates the
 * database. The factory is asked for its mapper list at that same point.
 */
class AppDatabasePrePopulation(
    private val realmProvider: () -> Realm,
    private val entityMappersFactory: Factory<out List<RealmToValuesMapMapper<*>>>,
) : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        // If Realm cannot be opened, return before any transaction starts, which leaves the new
        // Room database empty.
        val realm: Realm = try {
            realmProvider()
        } catch (ex: Exception) {
            ArloLog.e(TAG, "Realm get failed", ex)
            return
        }
        // An empty Realm has nothing to copy, so no transaction is opened.
        if (realm.isEmpty.not()) {
            try {
                db.beginTransaction()
                ArloLog.i(TAG, "Migration started")
                // The cast relies on each mapper's realmEntityClass matching its type parameter,
                // so the objects passed to mapRealmEntity have the type it expects.
                @Suppress("UNCHECKED_CAST")
                val entityMappers: List<RealmToValuesMapMapper<RealmObject>> =
                    entityMappersFactory.create() as List<RealmToValuesMapMapper<RealmObject>>
                // populateEntity catches its own failures, so one bad class does not stop the
                // classes after it.
                entityMappers.forEach { entityMapper ->
                    populateEntity(realm, db, entityMapper)
                }
                ArloLog.i(TAG, "Migration finished success")
                // This is reached only after every mapper has run. An exception landing in the
                // catch below, such as one from the factory, leaves the transaction unmarked, so
                // endTransaction rolls back all inserts.
                db.setTransactionSuccessful()
            } catch (ex: Exception) {
                ArloLog.e(TAG, "Migration failed", ex)
            } finally {
                db.endTransaction()
            }
        } else {
            ArloLog.i(TAG, "Realm is empty no need to perform migration")
        }
        // Runs on both branches once Realm has been opened.
        realm.close()
    }

    private fun populateEntity(
        realm: Realm,
        db: SupportSQLiteDatabase,
        entityMapper: RealmToValuesMapMapper<RealmObject>
    ) {
        kotlin.runCatching {
            ArloLog.v(TAG, "Migrating ${entityMapper.realmEntityClass}")
            val realmEntities: List<RealmObject> =
                realm.where(entityMapper.realmEntityClass).findAll()
            ArloLog.v(TAG, "Migrating ${realmEntities.size} objects")
            // Every object is mapped before any insert, so a mapping error, such as an unsupported
            // value type, inserts nothing for this class.
            val roomEntities = realmEntities.map { realmEntity ->
                val values = ContentValues()
                entityMapper.mapRealmEntity(realmEntity).forEach { (key, value) ->
                    when (value) {
                        null -> values.putNull(key)
                        else -> putAny(values, key, value)
                    }
                }
                values
            }
            ArloLog.v(TAG, "Inserting ${roomEntities.size} entities")
            // With CONFLICT_IGNORE, a row whose unique key already exists is dropped instead of
            // failing. If two objects map to the same key, the first one inserted is kept.
            roomEntities.forEach { room ->
                db.insert(
                    entityMapper.roomDatabaseEntityTableName,
                    SQLiteDatabase.CONFLICT_IGNORE,
                    room
                )
            }
        }.onFailure {
            ArloLog.e(TAG, "Failed to migrate ${entityMapper.realmEntityClass}", it)
        }.onSuccess {
            ArloLog.v(TAG, "${entityMapper.realmEntityClass} migrate success")
        }
    }

    /**
     * Picks the ContentValues.put overload that matches the runtime type. Any other type, for
     * example a Short, throws. populateEntity catches and logs that exception and skips the whole
     * class.
     */
    private fun putAny(values: ContentValues, key: String, value: Any) = when (value) {
        is Boolean -> values.put(key, value)
        is Byte -> values.put(key, value)
        is ByteArray -> values.put(key, value)
        is Double -> values.put(key, value)
        is Float -> values.put(key, value)
        is Int -> values.put(key, value)
        is Long -> values.put(key, value)
        is String -> values.put(key, value)
        else -> throw IllegalArgumentException("Unexpected value type - $value")
    }
}
