/*
 * Keeps a local Room cache of revision numbers for the routines documents of each location, with
 * one routines row holding nine Long revisions and one device settings row per device. Every read
 * goes through getRevisions, which joins both tables on the location id. saveAllRevisions swaps in
 * a whole set inside one transaction. Each per-field save reads the stored routines row, copies it
 * with a single field changed, and writes it back, starting from an all-NOT_INITIALIZED row when
 * the read finds nothing.
 */
package com.lansalor.routines.data.common.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lansalor.routines.data.common.Revision

/**
 * Dao for storing revisions of locally cached documents.
 */
@Dao
abstract class RevisionsDao {

    /**
     * The INNER JOIN yields rows only when the location has both a routines row and at least one
     * device settings row. Each device row gives one result row, with its columns under the
     * aliases below.
     */
    @Query(
        "SELECT routinesRevisions.*, " +
                "${DEVICE_SETTINGS_TABLE_NAME}.${COLUMN_LOCATION_ID} AS deviceSettingsLocationId, " +
                "${DEVICE_SETTINGS_TABLE_NAME}.${COLUMN_DEVICE_ID} AS deviceSettingsDeviceId, " +
                "${DEVICE_SETTINGS_TABLE_NAME}.${COLUMN_REVISION} AS deviceSettingsRevision " +
                "FROM routinesRevisions " +
                "INNER JOIN $DEVICE_SETTINGS_TABLE_NAME " +
                "ON routinesRevisions.$COLUMN_LOCATION_ID=$DEVICE_SETTINGS_TABLE_NAME.$COLUMN_LOCATION_ID " +
                "WHERE routinesRevisions.$COLUMN_LOCATION_ID = :locationId "
    )
    /**
     * Returns null when the join yields no rows, for example when no device settings are stored
     * for the location.
     */
    abstract suspend fun getRevisions(locationId: String): AllRoutinesDocumentsRevisions?

    @Transaction
    open suspend fun saveAllRevisions(allRoutinesDocumentsRevisions: AllRoutinesDocumentsRevisions) {
        // The delete comes first so that devices missing from the new list do not linger.
        // @Transaction makes the delete and both inserts commit together or not at all.
        val locationId = allRoutinesDocumentsRevisions.routinesRevisions.locationId
        deleteDeviceSettingsForLocation(locationId)
        saveRevisions(allRoutinesDocumentsRevisions.routinesRevisions)
        saveDeviceSettingsRevisions(allRoutinesDocumentsRevisions.deviceSettingsRevisions)
    }

    /**
     * Removes every device settings row for the location, whatever its device id.
     */
    @Query("DELETE FROM $DEVICE_SETTINGS_TABLE_NAME WHERE $COLUMN_LOCATION_ID = :locationId")
    abstract suspend fun deleteDeviceSettingsForLocation(locationId: String)

    /**
     * REPLACE overwrites a conflicting stored row instead of failing, so saving a location that is
     * already stored works.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveRevisions(revision: RoutinesRevisions)

    /**
     * An empty list inserts nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveDeviceSettingsRevisions(revisions: List<DeviceSettingsRevisions>)

    /**
     * With no stored row this yields Revision.NOT_INITIALIZED. A stored modesRevision of 7 yields
     * Revision(7).
     */
    suspend fun getModesRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::modesRevision)

    /**
     * Only modesRevision changes; every other field keeps its stored value, or NOT_INITIALIZED if
     * no row was found.
     */
    suspend fun saveModesRevision(locationId: String, modesRevision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                modesRevision = modesRevision.value
            )
        }
    }

    /**
     * Same lookup as getModesRevision, reading activeModeRevision instead.
     */
    suspend fun getActiveModeRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::activeModeRevision)

    suspend fun saveActiveModeRevision(locationId: String, revision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                activeModeRevision = revision.value
            )
        }
    }

    suspend fun getInfoRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::infoRevision)

    suspend fun saveInfoRevision(locationId: String, infoRevision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                infoRevision = infoRevision.value
            )
        }
    }

    suspend fun getRulesRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::rulesRevision)

    suspend fun saveRulesRevision(locationId: String, rulesRevision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                rulesRevision = rulesRevision.value
            )
        }
    }

    suspend fun getSchedulesRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::schedulesRevision)

    suspend fun saveSchedulesRevision(locationId: String, schedulesRevision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                schedulesRevision = schedulesRevision.value
            )
        }
    }

    /**
     * Same lookup as getModesRevision, reading geofencesRevision instead.
     */
    suspend fun getGeofencesRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::geofencesRevision)

    suspend fun saveGeofencesRevision(locationId: String, geofencesRevision: Revision) {
        updateRevisions(locationId) { routinesRevisions ->
            routinesRevisions.copy(
                geofencesRevision = geofencesRevision.value
            )
        }
    }

    suspend fun getExceptionDevicesRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::exceptionDevicesRevision)

    /**
     * Sets exceptionDevicesRevision and keeps the other eight fields.
     */
    suspend fun saveExceptionDevicesRevision(locationId: String, exceptionDevicesRevision: Revision) {
        updateRevisions(locationId) { oldRevisions ->
            oldRevisions.copy(
                exceptionDevicesRevision = exceptionDevicesRevision.value
            )
        }
    }

    suspend fun getEntryExitDelayRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::entryExitDelayRevision)

    suspend fun saveEntryExitDelayRevision(locationId: String, entryExitDelayRevision: Revision) {
        updateRevisions(locationId) { revisions ->
            revisions.copy(
                entryExitDelayRevision = entryExitDelayRevision.value
            )
        }
    }

    /**
     * Same lookup as getModesRevision, reading panicSettingsRevision instead.
     */
    suspend fun getPanicSettingsRevision(locationId: String) =
        getRevisionOrDefault(locationId, RoutinesRevisions::panicSettingsRevision)

    suspend fun savePanicSettingsRevision(locationId: String, panicSettingsRevision: Revision) {
        updateRevisions(locationId) { revisions ->
            revisions.copy(
                panicSettingsRevision = panicSettingsRevision.value
            )
        }
    }

    /**
     * The read and the write are two separate DAO calls. The row written is whatever update
     * returns for the routines part found by getRevisions.
     */
    open suspend fun updateRevisions(
        locationId: String,
        update: (RoutinesRevisions) -> RoutinesRevisions
    ) {
        val routinesDocumentsRevisions = getRevisions(locationId)
        val routinesRevisions = routinesDocumentsRevisions?.let {
            update(routinesDocumentsRevisions.routinesRevisions)
        } ?: run {
            // The arguments are positional, so their order must match the RoutinesRevisions
            // constructor. A swap would store a revision under the wrong field.
            update(
                RoutinesRevisions(
                    locationId,
                    Revision.NOT_INITIALIZED.value, //infoRevision
                    Revision.NOT_INITIALIZED.value, //activeModeRevision
                    Revision.NOT_INITIALIZED.value, //modesRevision
                    Revision.NOT_INITIALIZED.value, //rulesRevision
                    Revision.NOT_INITIALIZED.value, //schedulesRevision
                    Revision.NOT_INITIALIZED.value, //exceptionDevicesRevision
                    Revision.NOT_INITIALIZED.value, //entryExitDelayRevision
                    Revision.NOT_INITIALIZED.value, //geofencesRevision
                    Revision.NOT_INITIALIZED.value //panicSettingsRevision
                )
            )
        }
        // Written with REPLACE, so this either inserts the location's routines row or overwrites
        // the stored one.
        saveRevisions(routinesRevisions)
    }

    /**
     * revisionProvider picks one Long field from the routines row, and the result wraps it in
     * Revision. A null from getRevisions falls through to NOT_INITIALIZED.
     */
    private suspend fun getRevisionOrDefault(
        locationId: String,
        revisionProvider: (RoutinesRevisions) -> Long
    ) = getRevisions(locationId)?.routinesRevisions
        ?.let { Revision(revisionProvider(it)) }
        ?: Revision.NOT_INITIALIZED

    /**
     * These names are spliced into the query strings above. A change here alters the SQL, which
     * must still match the table and column names.
     */
    companion object {
        // Table and column names as the generated RevisionsDao_Impl and RoutinesDatabase_Impl
        // write them.
        const val DEVICE_SETTINGS_TABLE_NAME = "DeviceSettingsRevisions"
        /**
         * Used on both sides of the join, so routinesRevisions must have a column of the same
         * name.
         */
        const val COLUMN_LOCATION_ID = "location_id"
        const val COLUMN_DEVICE_ID = "device_id"
        const val COLUMN_REVISION = "revision"
    }
}
