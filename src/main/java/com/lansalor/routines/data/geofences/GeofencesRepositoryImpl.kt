/*
 * Keeps a local cache of geofences in line with the server. Reads come from the local source, with
 * a full remote refresh first while the local revision is still NOT_INITIALIZED. Create, update
 * and delete send the current local revision to the remote source, then store the geofences and
 * modes it returns. A coroutine started at construction writes pushed update events into the same
 * local store. Every local write is followed by a change notification inside NonCancellable, and
 * each public method wraps non-cancellation failures in RepositoryException.
 */
package com.lansalor.routines.data.geofences

import com.lansalor.base.error.RepositoryException
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.GeofencesUpdateEvent
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.geofences.GeofenceId
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.routines.domain.modes.ModeType
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class GeofencesRepositoryImpl(
    private val remoteDataSource: GeofencesRemoteDataSource,
    private val localDataSource: GeofencesLocalDataSource,
    private val modesLocalDataSource: ModesLocalDataSource,
    private val updatesDataSource: GeofencesUpdatesDataSource,
    private val geofencesChangedNotifier: GeofencesChangedNotifier,
    private val repositoryContext: CoroutineContext = Dispatchers.IO + CoroutineName("GeofencesRepository") + SupervisorJob(),
) : GeofencesRepository {

    /**
     * With the default context, the SupervisorJob keeps a failed child coroutine from cancelling
     * the whole scope.
     */
    private val repositoryScope = CoroutineScope(repositoryContext)

    init {
        // Keep the local copy in sync with pushed update events.
        repositoryScope.launch {
            // Stays suspended for as long as the updates flow keeps emitting, so the subscription
            // lives as long as the scope.
            subscribeToUpdates()
        }
    }

    override suspend fun getGeofences(): List<Geofence> =
        withContext(repositoryContext) {
            try {
                // If refresh runs here and fails, its RepositoryException is wrapped again in the
                // one thrown below.
                ensureInitialized()

                localDataSource.getGeofences()
            } catch (ex: CancellationException) {
                // Cancellation is rethrown before the generic catch so that coroutine cancellation
                // is not reported as a repository error.
                throw ex
            } catch (ex: Exception) {
                throw RepositoryException("Error during geofences get", ex)
            }
        }

    override suspend fun getGeofence(geofenceId: GeofenceId): Geofence =
        withContext(repositoryContext) {
            try {
                ensureInitialized()

                // first throws NoSuchElementException when no cached geofence has this id, and
                // that exception surfaces wrapped in RepositoryException.
                localDataSource.getGeofences().first { it.id == geofenceId }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                throw RepositoryException("Error during geofence get ($geofenceId)", ex)
            }
        }

    override suspend fun createGeofence(
        isEnabled: Boolean,
        name: String,
        type: GeofenceEventType,
        location: Location,
        actions: List<Action>,
        modeTypes: List<ModeType>,
    ): Geofence = withContext(repositoryContext) {
        try {
            // No ensureInitialized call precedes this, so an uninitialized cache sends
            // Revision.NOT_INITIALIZED to the remote source.
            val currentRevision = localDataSource.getRevision()
            val geofencesAndModes =
                remoteDataSource.createGeofence(
                    isEnabled,
                    name,
                    type,
                    location,
                    actions,
                    modeTypes,
                    currentRevision
                )
            // Saved before the result lookup, so the cache reflects the server response even if
            // the lookup below throws.
            saveGeofencesAndModes(geofencesAndModes)

            // geofences is a pair of revision (first) and list (second). The created geofence's id
            // is not known beforehand, so it is matched on name, location and type. If several
            // entries match, the first in the list is returned.
            geofencesAndModes.geofences.second.first {
                it.name == name && it.location == location && it.type == type
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            throw RepositoryException("Error during geofence create", ex)
        }
    }

    override suspend fun updateGeofence(geofence: Geofence, modeTypes: List<ModeType>): Geofence =
        withContext(repositoryContext) {
            try {
                val currentRevision = localDataSource.getRevision()
                val geofencesAndModes =
                    remoteDataSource.updateGeofence(geofence, modeTypes, currentRevision)
                saveGeofencesAndModes(geofencesAndModes)

                // Unlike create, the updated geofence can be located by its existing id.
                geofencesAndModes.geofences.second.first {
                    it.id == geofence.id
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                throw RepositoryException("Error during geofence update", ex)
            }
        }

    override suspend fun deleteGeofence(geofenceId: GeofenceId) =
        withContext(repositoryContext) {
            try {
                val currentRevision = localDataSource.getRevision()
                val modesAndGeofences =
                    remoteDataSource.deleteGeofence(geofenceId, currentRevision)

                // Stores whatever geofences and modes the server returns after the delete.
                saveGeofencesAndModes(modesAndGeofences)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                throw RepositoryException("Error during geofence delete", ex)
            }
        }

    override suspend fun reportDeviceGeofencingStatus(
        geofencingId: GeofenceId,
        isArrive: Boolean
    ) = withContext(repositoryContext) {
        try {
            // Only reports the state remotely; nothing is written to the local cache.
            remoteDataSource.reportGeofenceState(geofencingId, isArrive)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            throw RepositoryException("Error during device geofence state", ex)
        }
    }

    override suspend fun refresh() {
        withContext(repositoryContext) {
            try {
                val currentGeofences = remoteDataSource.getGeofences()
                // The remote result is a pair of revision (first) and list (second), passed here
                // in the order saveGeofences expects.
                saveGeofences(currentGeofences.second, currentGeofences.first)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                throw RepositoryException("Error during geofences refresh", ex)
            }
        }
    }

    private suspend fun saveGeofence(geofence: Geofence, geofenceRevision: Revision) =
        withContext(NonCancellable) {
            localDataSource.saveGeofence(geofence, geofenceRevision)
            geofencesChangedNotifier.notifyGeofencesChanged()
        }

    private suspend fun saveGeofences(geofences: List<Geofence>, geofencesRevision: Revision) =
        withContext(NonCancellable) {
            localDataSource.saveGeofences(geofences, geofencesRevision)
            geofencesChangedNotifier.notifyGeofencesChanged()
        }

    private suspend fun saveGeofencesAndModes(
        geofencesAndModes: GeofencesRemoteDataSource.GeofencesAndModes,
    ) =
        withContext(NonCancellable) {
            // Modes are stored before geofences, and a single notification follows both writes.
            modesLocalDataSource.saveModes(
                geofencesAndModes.modes.second,
                geofencesAndModes.modes.first
            )
            localDataSource.saveGeofences(
                geofencesAndModes.geofences.second,
                geofencesAndModes.geofences.first
            )
            geofencesChangedNotifier.notifyGeofencesChanged()
        }


    private suspend fun ensureInitialized() {
        val currentRevision = localDataSource.getRevision()
        // Any other revision means the cache has been loaded at least once, even if it holds an
        // empty list.
        if (currentRevision != Revision.NOT_INITIALIZED) {
            return
        }

        ArloLog.d(TAG, "ensureInitialized: local data source is not initialized, performing refresh")
        // refresh replaces the whole local list and its revision with the remote ones.
        this.refresh()
    }

    private suspend fun subscribeToUpdates() {
        // Events are applied one at a time in arrival order. The delete branch repeats the same
        // NonCancellable save-then-notify pattern inline.
        updatesDataSource.getUpdates().collect { updateEvent ->
            when (updateEvent) {
                is GeofencesUpdateEvent.AllGeofencesUpdated ->
                    saveGeofences(updateEvent.geofences, updateEvent.revision)
                is GeofencesUpdateEvent.GeofenceCreated ->
                    saveGeofence(updateEvent.geofence, updateEvent.revision)
                is GeofencesUpdateEvent.GeofenceDeleted -> withContext(NonCancellable) {
                    localDataSource.deleteGeofence(updateEvent.geofenceId, updateEvent.revision)
                    geofencesChangedNotifier.notifyGeofencesChanged()
                }
                is GeofencesUpdateEvent.GeofenceUpdated ->
                    saveGeofence(updateEvent.geofence, updateEvent.revision)
            }
        }
    }

    companion object {
        private const val TAG = "GeofencesRepositoryImpl"
    }
}
