/*
 * Sets up the Realm default configuration once per process and hands out Realm instances built
 * from it. getDatabase calls initializeDb first, so callers need not initialize in any particular
 * order.
 */
package com.lansalor.app.Database

import com.lansalor.app.Database.migrations.MigrationPerformer
import com.lansalor.app.utils.AppSingleton
import io.realm.Realm
import io.realm.RealmConfiguration

object DatabaseProvider {
    private const val DATABASE_SCHEMA_VERSION: Long = 0
    private var isInitialized = false

    @JvmStatic
    fun initializeDb() {
        if (isInitialized) {
            return
        }

        Realm.init(AppSingleton.getInstance())
        var config = RealmConfiguration.Builder()
            .schemaVersion(DATABASE_SCHEMA_VERSION)
            .migration(MigrationPerformer())
            .build()
        Realm.setDefaultConfiguration(config)

        isInitialized = true
    }
    @JvmStatic
    fun getDatabase(): Realm {
        initializeDb()
        // Each call returns a new reference-counted instance that the caller must close.
        return Realm.getDefaultInstance()
    }
}
