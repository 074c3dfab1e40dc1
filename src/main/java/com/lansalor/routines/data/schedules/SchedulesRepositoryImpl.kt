/*
 * Keeps a local cache of schedules in step with a remote source and with a stream of pushed update
 * events, while tracking the schedule revision last stored. Reads go to the local store,
 * refreshing from the remote source first until the cache is marked cached. Each remote write
 * sends the current revision, then stores the returned schedules, revision and modes locally. A
 * coroutine started at construction applies update events for the repository's lifetime. Local
 * saves and revision changes run under NonCancellable, so a cancelled caller cannot leave the
 * store changed without the matching revision recorded.
 */
package com.lansalor.routines.data.schedules

import com.lansalor.base.clean.data.RepositoryDataStatus
import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.SchedulesUpdateEvent
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.schedules.Schedule
import com.lansalor.routines.domain.schedules.ScheduleId
import com.lansalor.routines.domain.schedules.ScheduleType
import com.lansalor.routines.domain.schedules.SchedulesRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SchedulesRepositoryImpl(
    private val remoteDataSource: SchedulesRemoteDataSource,
    private val localDataSource: SchedulesLocalDataSource,
    private val modesLocalDataSource: ModesLocalDataSource,
    private val updatesDataSource: SchedulesUpdatesDataSource,
    private val repositoryCoroutineContext: CoroutineContext =
        Dispatchers.IO + CoroutineName("SchedulesRepository") + SupervisorJob(),
) : SchedulesRepository {
    /**
     * Sent with every remote write, and replaced whenever a schedule list or update event is
     * stored locally or a delete completes.
     */
    private var revision = Revision.NOT_INITIALIZED
    /**
     * Set to CACHED after the first successful save and never reset here, so getSchedules
     * refreshes only until one save has succeeded.
     */
    private var schedulesStatus = RepositoryDataStatus.NOT_INITIALIZED

    /**
     * With the default SupervisorJob, a failing child coroutine does not cancel the scope or its
     * siblings.
     */
    private val repositoryScope = CoroutineScope(repositoryCoroutineContext)

    init {
        // The collection runs until the scope is cancelled, and nothing in this class cancels it.
        repositoryScope.launch {
            subscribeToUpdates()
        }
    }

    override suspend fun getSchedules(): List<Schedule> = withContext(repositoryCoroutineContext) {
        try {
            if (schedulesStatus != RepositoryDataStatus.CACHED) {
                refresh()
            }
            localDataSource.getSchedules()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            throw RepositoryException("Failed to get schedules", throwable)
        }
    }

    override suspend fun createSchedule(
        isEnabled: Boolean,
        modeTypes: List<ModeType>,
        name: String,
        type: ScheduleType,
        actions: List<Action>
    ) = withContext(repositoryCoroutineContext) {
        try {
            // The stored copy of the schedule comes from the list the remote source returns, not
            // from this object.
            val schedule = Schedule(ScheduleId(""), isEnabled, name, type, actions)

            val result = remoteDataSource.addSchedule(schedule, modeTypes, revision)
            // The pair holds the revision first and the list second, so the arguments are passed
            // in swapped order.
            saveSchedulesToLocalStore(result.schedules.second, result.schedules.first)
            updateModes(result.modes)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            throw RepositoryException("Failed to create schedule", throwable)
        }
    }

    override suspend fun updateSchedule(schedule: Schedule, modeTypes: List<ModeType>) =
        withContext(repositoryCoroutineContext) {
            // Unlike the other writes, failures here reach the caller without being wrapped in
            // RepositoryException.
            val result = remoteDataSource.updateSchedule(schedule, modeTypes, revision)
            saveSchedulesToLocalStore(result.schedules.second, result.schedules.first)
            updateModes(result.modes)
        }

    override suspend fun deleteSchedule(scheduleId: ScheduleId) {
        withContext(repositoryCoroutineContext) {
            try {
                val result = remoteDataSource.deleteSchedule(scheduleId, revision)
                // Only the one local entry is removed instead of the whole list being replaced, so
                // the revision is recorded separately once the modes are saved.
                localDataSource.deleteSchedule(scheduleId, result.schedules.first)
                updateModes(result.modes)
                revision = result.schedules.first
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                throw RepositoryException("Failed to delete schedule", throwable)
            }
        }
    }

    override suspend fun getSchedule(scheduleId: ScheduleId): Schedule =
        withContext(repositoryCoroutineContext) {
            // Goes through getSchedules, so it may refresh first. first throws
            // NoSuchElementException when no schedule has the id, and that exception is not
            // wrapped.
            getSchedules().first { it.id == scheduleId }
        }

    override suspend fun refresh() {
        withContext(repositoryCoroutineContext) {
            try {
                val result = remoteDataSource.getSchedules()
                saveSchedulesToLocalStore(result.second, result.first)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Exception) {
                throw RepositoryException("Failed to refresh schedules", throwable)
            }
        }
    }

    private suspend fun saveSchedulesToLocalStore(schedules: List<Schedule>, revision: Revision) {
        // The save, the status change and the revision change complete together even if the caller
        // is cancelled partway through.
        withContext(NonCancellable) {
            localDataSource.saveSchedules(schedules, revision)
            schedulesStatus = RepositoryDataStatus.CACHED
            this@SchedulesRepositoryImpl.revision = revision
        }
    }

    private suspend fun subscribeToUpdates() {
        // Created and updated events both go to localDataSource.updateSchedule. Event types not
        // matched below fall to else and are ignored.
        updatesDataSource.updates.collect { event ->
            when (event) {
                is SchedulesUpdateEvent.AllSchedulesUpdated -> saveSchedulesToLocalStore(event.schedules, event.revision)
                is SchedulesUpdateEvent.ScheduleCreated -> performScheduleAction(event.revision) {
                    localDataSource.updateSchedule(event.schedule, event.revision)
                }
                is SchedulesUpdateEvent.ScheduleDeleted -> performScheduleAction(event.revision) {
                    localDataSource.deleteSchedule(event.scheduleId, event.revision)
                }
                is SchedulesUpdateEvent.ScheduleUpdated -> performScheduleAction(event.revision) {
                    localDataSource.updateSchedule(event.schedule, event.revision)
                }
                else -> Unit
            }
        }
    }

    /**
     * Modes are stored with their own revision, which leaves this repository's schedule revision
     * unchanged.
     */
    private suspend fun updateModes(revisionAndModes: Pair<Revision, List<Mode>>) {
        withContext(NonCancellable) {
            val (revision, modes) = revisionAndModes
            modesLocalDataSource.saveModes(modes, revision)
        }
    }

    // Runs the local store change and then records the new revision, without being cancelled in between.
    private suspend fun performScheduleAction(newRevision: Revision, action: suspend () -> Unit) {
        withContext(NonCancellable) {
            action()
            revision = newRevision
        }
    }
}
