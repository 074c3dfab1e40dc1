/*
 * Checks whether the tracked routines geofences changed and, if so, fires a data-model event and
 * asks GeoLocationManager to refresh its geofences. Each notify call cancels any running check and
 * launches a new one on a background scope. A mutex lets only one check at a time compare against
 * and update knownGeofences, which holds the last seen list between calls.
 */
package com.lansalor.app.routines.data

import com.lansalor.app.geo.GeoLocationManager
import com.lansalor.app.geo.data.routines.RoutinesGeofence
import com.lansalor.app.geo.domain.GetTrackedGeoLocationsInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.geofences.GeofencesChangedNotifier
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.coroutineContext

class GeofencesChangeNotifierImpl(
    private val geoLocationManagerProvider: () -> GeoLocationManager,
    private val getTrackedGeoLocationsInteractor: GetTrackedGeoLocationsInteractor,
    private val notifierContext: CoroutineContext = Dispatchers.IO + SupervisorJob() + CoroutineName("GeofencesChnageNotifier"),
) : GeofencesChangedNotifier {
    private val notifierScope = CoroutineScope(notifierContext)
    private var knownGeofences: List<BaseGeoLocation>? = null
    private val compareLock = Mutex()

    override fun notifyGeofencesChanged() {
        // Cancelling earlier checks means a burst of calls ends with a check of the latest data.
        // The lock is still needed because a cancelled check can run until its next cancellation
        // point.
        notifierScope.coroutineContext.cancelChildren()
        notifierScope.launch {
            try {
                compareLock.withLock { notifyIfGeofencesChanged() }
            } catch (e: Throwable) {
                ArloLog.w(this@GeofencesChangeNotifierImpl.TAG, "error geofences changed notify", e)
            }
        }
    }

    private suspend fun notifyIfGeofencesChanged() {
        val newGeofences = getTrackedGeoLocationsInteractor().filterIsInstance<RoutinesGeofence>()
        // Stops a cancelled check after the fetch, before it can notify or overwrite
        // knownGeofences.
        coroutineContext.ensureActive()
        knownGeofences?.apply {
            // The list counts as unchanged when the sizes match and every new geofence equals the
            // known one with the same id. For example, known [id1] and new [id1 with any field
            // differing] sends a notification.
            val isUnchanged = (newGeofences.size == this.size) && newGeofences.all {
                val newLocation = it
                firstOrNull { it.id == newLocation.id }?.let { knownLocation ->
                    newLocation == knownLocation
                } ?: false
            }
            if (isUnchanged) {
                Unit
            } else {
                sendNotification()
            }
        } ?: run {
            if (newGeofences.isNotEmpty()) {
                sendNotification()
            }
        }
        knownGeofences = newGeofences
    }

    private fun sendNotification() {
        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.TRACKED_GEOLOCATIONS_CHANGE)
        geoLocationManagerProvider().updateTrackedGeofences()
    }

}
