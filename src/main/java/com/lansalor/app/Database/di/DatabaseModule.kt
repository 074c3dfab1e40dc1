/*
 * Sets Realm's process-wide default configuration when the module is constructed, and lazily opens
 * a Room database whose pre-population callback can reach Realm through this class. The realm
 * getter opens the default Realm and recovers from two kinds of failure by matching exception
 * messages. An out-of-space error leads to compaction, or to deletion if compaction fails. A known
 * corruption error leads to deletion. In both cases the getter then opens a fresh instance, and it
 * rethrows every other failure.
 */
package com.lansalor.app.Database.di

import androidx.room.Room

import com.lansalor.app.Database.migrations.MigrationPerformer
import com.lansalor.app.Database.room.AppDatabasePrePopulation
import com.lansalor.app.Database.room.mappers.EntitiesMigrationMappersFactory
import com.lansalor.app.data.database.AppDatabase
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.module.Module
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.realm.DevicesRealmModule
import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.data.local.realm.TransactionalLogRealmModule

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException

class DatabaseModule(app: AppSingleton): Module {
    companion object {
        /**
         * Realm passes this to MigrationPerformer as the new version, so a file stored at version
         * 3 gets the migration steps for versions 3 and 4.
         */
        private const val REALM_DATABASE_SCHEMA_VERSION = 5L
        private const val ROOM_DATABASE_NAME = "app.db"
    }

    /**
     * The realm getter matches these case-insensitively as substrings of the Realm exception
     * message.
     */
    val NO_SPACE_LEFT_ERROR      = "no space"
    val CORRUPTED_DB_ERROR_1     = "top ref outside file"
    val CORRUPTED_DB_ERROR_2     = "invalid mnemonic"

    /**
     * The init block is the first to read this, so it is built at construction, and the same
     * instance serves as the default and for compaction, deletion and reopening.
     */
    val config: RealmConfiguration by lazy {
        RealmConfiguration.Builder()
            .schemaVersion(REALM_DATABASE_SCHEMA_VERSION)
            .migration(MigrationPerformer())
            .addModule(TransactionalLogRealmModule())
            .addModule(DevicesRealmModule())
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .build()
    }

    /**
     * The callback gets a lambda over the realm getter rather than an open instance, so Realm is
     * opened, with its error recovery, only if the callback invokes it.
     */
    internal val appDatabase : AppDatabase by lazy {
        Room.databaseBuilder(app, AppDatabase::class.java, ROOM_DATABASE_NAME)
            .addCallback(AppDatabasePrePopulation({ realm }, EntitiesMigrationMappersFactory()))
            .build()
    }

    init {
        // Realm must be initialised before a default configuration is set or any instance is
        // opened.
        Realm.init(app)
        Realm.setDefaultConfiguration(config)
    }

    /**
     * Loads the Realm instance with the default configuration.
     * Out-of-space errors are handled by compacting the default database, or deleting it if compaction fails;
     * corrupted-file errors are handled by deleting the default database.
     *
     * @return Realm instance with the default configuration.
     */
    @Deprecated("User Room instead. Realm will be deleted in one of next releases")
    val realm : Realm
        get() {
            try {
                return Realm.getDefaultInstance()
            }
            catch (e : RealmError) {
                // A null message counts as no match, so the error is rethrown.
                if (e.message?.contains(NO_SPACE_LEFT_ERROR, true) == true) {
                    if (Realm.compactRealm(config)) {
                        ArloLog.w(TAG, "RealmError no space available to write. Compacted default.realm", e, true)
                    } else {
                        ArloLog.e(TAG, "RealmError no space available to write. Deleting old table and recreating default.realm", e, true)
                        // Deleting discards all data stored in Realm.
                        Realm.deleteRealm(config)
                    }
                    return Realm.getInstance(config)
                }
                else {
                    throw e
                }
            }
            catch ( e : RealmFileException) {
                // Only these two corruption messages lead to deletion; any other file error
                // propagates unchanged.
                if (e.message?.contains(CORRUPTED_DB_ERROR_1, true) == true
                    || e.message?.contains(CORRUPTED_DB_ERROR_2, true) == true) {
                    ArloLog.e(TAG, "RealmFileException database has become corrupted. Deleting old table and recreating default.realm", e, true)
                    Realm.deleteRealm(config)
                    return Realm.getInstance(config)
                }
                else {
                    throw e
                }
            }
        }
}
