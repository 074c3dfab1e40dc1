/*
 * Converts between the stored revision rows for a location and a RoutinesDocumentsRevisions value,
 * through RevisionsDao. Reading unpacks one routines-revisions row and a list of per-device rows
 * into typed Revision values, and writing packs them back the same way. A location with nothing
 * stored reads as every document NOT_INITIALIZED with no devices.
 */
package com.lansalor.routines.data.documents.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.local.AllRoutinesDocumentsRevisions
import com.lansalor.routines.data.common.local.DeviceSettingsRevisions
import com.lansalor.routines.data.common.local.RevisionsDao
import com.lansalor.routines.data.common.local.RoutinesRevisions
import com.lansalor.routines.data.documents.RoutinesDocumentsLocalDataSource
import com.lansalor.routines.data.documents.RoutinesDocumentsRevisions
import com.lansalor.routines.domain.device.DeviceId

class RoutinesDocumentsLocalDataSourceImpl(private val revisionsDao: RevisionsDao) :
    RoutinesDocumentsLocalDataSource {

    /**
     * Reads one combined record for the location and wraps each stored raw value in Revision. Both
     * branches return the same shape, so callers never handle null.
     */
    override suspend fun getRoutinesDocumentsVersions(locationId: String): RoutinesDocumentsRevisions {
        val allRoutinesDocumentsRevisions = revisionsDao.getRevisions(locationId)
        return if (allRoutinesDocumentsRevisions != null) {
            RoutinesDocumentsRevisions(
                modes = Revision(allRoutinesDocumentsRevisions.routinesRevisions.modesRevision),
                rules = Revision(allRoutinesDocumentsRevisions.routinesRevisions.rulesRevision),
                schedules = Revision(allRoutinesDocumentsRevisions.routinesRevisions.schedulesRevision),
                activeMode = Revision(allRoutinesDocumentsRevisions.routinesRevisions.activeModeRevision),
                geofences = Revision(allRoutinesDocumentsRevisions.routinesRevisions.geofencesRevision),
                deviceSettings = allRoutinesDocumentsRevisions.deviceSettingsRevisions.associate {
                    // associate keeps the last row when two rows share a device id, and an empty
                    // row list yields an empty map.
                    DeviceId(it.deviceId) to Revision(it.revision)
                },
                exceptionDevices = Revision(allRoutinesDocumentsRevisions.routinesRevisions.exceptionDevicesRevision),
                entryExitDelay = Revision(allRoutinesDocumentsRevisions.routinesRevisions.entryExitDelayRevision),
                panicSettings = Revision(allRoutinesDocumentsRevisions.routinesRevisions.panicSettingsRevision)
            )
        } else {
            // Positional arguments follow the declaration order of RoutinesDocumentsRevisions, so
            // the sixth slot is the device settings map, left empty.
            RoutinesDocumentsRevisions(
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED,
                emptyMap(),
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED,
                Revision.NOT_INITIALIZED
            )
        }
    }

    override suspend fun saveRevisions(locationId: String, revisions: RoutinesDocumentsRevisions) {
        // Arguments are positional, so their order must match the RoutinesRevisions constructor,
        // which differs from RoutinesDocumentsRevisions. The second slot is always written as
        // NOT_INITIALIZED because the input has no field for it.
        val routinesRevisions =
            RoutinesRevisions(
                locationId,
                Revision.NOT_INITIALIZED.value,
                revisions.activeMode.value,
                revisions.modes.value,
                revisions.rules.value,
                revisions.schedules.value,
                revisions.exceptionDevices.value,
                revisions.entryExitDelay.value,
                revisions.geofences.value,
                revisions.panicSettings.value
            )

        // Builds one row per device, keyed by location and device id. An empty map produces no
        // device rows.
        val deviceSettingsRevisions = revisions.deviceSettings.map {
            DeviceSettingsRevisions(locationId, it.key.value, it.value.value)
        }
        val allRoutinesDocumentsRevisions =
            AllRoutinesDocumentsRevisions(routinesRevisions, deviceSettingsRevisions)
        // The routines row and the device rows go to the DAO together in one call.
        revisionsDao.saveAllRevisions(allRoutinesDocumentsRevisions)
    }

}
