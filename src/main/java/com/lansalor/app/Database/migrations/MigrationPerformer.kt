package com.lansalor.app.Database.migrations

import com.lansalor.generated.MigrationManagerGenerated
import com.lansalor.logger.ArloLog

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Performs migration from old schema version to new schema version.
 *
 * For each schema version from the old one up to (but not including) the new one,
 * the [Migration] provided by [MigrationManagerGenerated] is applied in order.
 */
class MigrationPerformer(): RealmMigration {

    private companion object {
        private const val TAG = "MigrationPerformer"
    }

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        ArloLog.i(TAG, "Migration from $oldVersion to $newVersion started")
        val schema = realm.schema
        // do a loop to migrate to latest one
        for (version in oldVersion until newVersion) {
            (MigrationManagerGenerated.getMigrationForSchemaVersion(version) as Migration).performMigration(realm, schema)
        }
        ArloLog.i(TAG, "Migration finished")
    }
}
