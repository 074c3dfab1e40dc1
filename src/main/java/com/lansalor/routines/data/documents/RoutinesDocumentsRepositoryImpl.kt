/*
 * Keeps each location's routine documents in step with the server. refresh starts one concurrent
 * job per location id. Each job compares the remote and local revisions and downloads the full
 * document set only when they differ. It then sends each document to that location's updates
 * manager as a typed event and saves the remote revisions last. I/O runs on the injected context,
 * which defaults to the IO dispatcher.
 */
package com.lansalor.routines.data.documents

import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.ActiveModeEvent
import com.lansalor.routines.data.common.updates.AutomationUpdateEvent
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent
import com.lansalor.routines.data.common.updates.EmergencySettingsUpdatedEvent
import com.lansalor.routines.data.common.updates.GeofencesUpdateEvent
import com.lansalor.routines.data.common.updates.ModesUpdateEvent
import com.lansalor.routines.data.common.updates.RulesUpdateEvent
import com.lansalor.routines.data.common.updates.SchedulesUpdateEvent
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

/**
 * A repository that is responsible for fetching, storing and updating the different Routine documents. It encapsulates
 * all knowledge about the different documents, and when they should be refreshed.
 */
class RoutinesDocumentsRepositoryImpl(
    private val locationsDataSource: LocationsDataSource,
    private val remoteDataSource: RoutinesDocumentsRemoteDataSource,
    private val localDataSource: RoutinesDocumentsLocalDataSource,
    private val updatesManagerProvider: (locationId: String) -> AutomationsUpdatesManager,
    private val coroutinesContext: CoroutineContext = Dispatchers.IO
) : RoutinesDocumentsRepository {

    /**
     * TAG is shared by every log call here so that refresh messages can be filtered together.
     */
    private companion object {
        const val TAG = "RoutinesDocumentsRepository"
    }

    override suspend fun refresh() {
        withContext(coroutinesContext) {
            // supervisorScope returns only after every async child has finished, and a failure in
            // one location does not cancel the refresh of the others.
            val jobs: List<Deferred<Unit>> = supervisorScope {
                val locationIds = locationsDataSource.getLocationIds()

                locationIds.map { locationId ->
                    async {
                        try {
                            refreshDocumentsForLocation(locationId)
                        } catch (e: Exception) {
                            ArloLog.w(TAG, "Error during documents refresh for locationId = $locationId", e)
                            // Rethrowing after logging makes this Deferred complete exceptionally,
                            // so the failure still reaches the caller through awaitAll.
                            throw e
                        }
                    }
                }
            }

            // All jobs have already completed here, so awaitAll returns at once or rethrows a
            // location's failure; with no location ids the list is empty and refresh returns
            // normally.
            jobs.awaitAll()

            return@withContext
        }
    }

    /**
     * Compares revisions first so that an unchanged location costs one remote call and one local
     * read, with no document download.
     */
    private suspend fun refreshDocumentsForLocation(locationId: String) {
        val remoteRevisions = remoteDataSource.getRoutinesDocumentsRevisions(locationId)
        val localRevisions = localDataSource.getRoutinesDocumentsVersions(locationId)

        // We are up to date with the DB
        if (localRevisions == remoteRevisions) {
            ArloLog.d(TAG, "refreshDocumentsForLocation: no update required for location = $locationId")
            return
        }

        // We need update the local DB and get a complete new version of the documents
        val updatedDocuments = remoteDataSource.getRoutinesDocuments(locationId)

        // Once the documents are downloaded, NonCancellable stops a cancelled refresh from halting
        // midway, which would leave some events sent and the revisions unsaved.
        withContext(NonCancellable) {
            val manager = updatesManagerProvider(locationId)

            // Update for all the different documents
            performUpdate(
                manager,
                updatedDocuments.modesDocument,
                { modes, revision -> ModesUpdateEvent.AllModesUpdated(modes, revision) })

            performUpdate(
                manager,
                updatedDocuments.rulesDocument,
                { rules, revision -> RulesUpdateEvent.AllRulesUpdated(revision, rules) })

            performUpdate(
                manager, updatedDocuments.schedulesDocument,
                { schedules, revision -> SchedulesUpdateEvent.AllSchedulesUpdated(revision, schedules) })

            performUpdate(manager, updatedDocuments.activeMode,
                { modeType, revision -> ActiveModeEvent.ActiveModeChanged(modeType, revision) })

            performUpdate(
                manager, updatedDocuments.geofencesDocument,
                { geofences, revision -> GeofencesUpdateEvent.AllGeofencesUpdated(revision, geofences) })

            // Device settings carry no revision of their own, so this event is sent directly with
            // Revision.NOT_INITIALIZED instead of going through performUpdate.
            manager.onUpdateEvent(
                DeviceAutomationSettingsUpdateEvent.AllDevicesSettingsUpdated(
                    updatedDocuments.deviceSettingsDocument,
                    Revision.NOT_INITIALIZED
                )
            )

            performUpdate(manager, updatedDocuments.exceptionDevices,
                { exceptions, revision -> ActiveModeEvent.ExceptionDevicesChanged(exceptions, revision) })

            performUpdate(manager, updatedDocuments.entryExitDelay,
                { entryExitDelay, revision -> ActiveModeEvent.EntryExitDelayChanged(entryExitDelay, revision) })

            performUpdate(
                manager, updatedDocuments.emergencySettings,
                { emergencySettings, revision -> EmergencySettingsUpdatedEvent(emergencySettings, revision) })

            // Revisions are saved only after every event has been sent. If any onUpdateEvent
            // throws, the old revisions stay, and the next refresh downloads and sends everything
            // again.
            localDataSource.saveRevisions(locationId, remoteRevisions)

            ArloLog.d(TAG, "refreshDocumentsForLocation: Routines documents updated for location = $locationId")
        }
    }


    /**
     * Unwraps a document and its revision and hands both to the caller's lambda. The lambda builds
     * the event, so each event type can take the two values in its own constructor order.
     */
    private fun <T> performUpdate(
        updatesManager: AutomationsUpdatesManager,
        documentWrapper: RoutinesDocument<T>,
        updateProvider: (T, Revision) -> AutomationUpdateEvent
    ) {
        updatesManager.onUpdateEvent(
            updateProvider.invoke(
                documentWrapper.document,
                documentWrapper.revision
            )
        )
    }
}
