/*
 * Keeps the active mode, its exception devices and the entry/exit delay state in local stores,
 * filling them from remote sources and from a stream of pushed updates. Reads return local flows
 * that start a remote refresh when they are collected and nothing is stored yet. Writes send the
 * change to the remote source along with a revision, then save the returned revision locally.
 * refresh runs the three remote fetches in parallel and shares one job among concurrent callers,
 * while a collector started at construction writes each pushed event into the matching store.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.base.clean.data.RepositoryDataStatus
import com.lansalor.base.error.RepositoryException
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.ActiveModeEvent
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

internal class ActiveModeRepositoryImpl(
    private val remoteDataSource: ActiveModeRemoteDataSource,
    private val localDataSource: ActiveModeLocalDataSource,
    private val updatesDataSource: ActiveModeUpdatesDataSource,
    private val entryExitLocalDataSource: EntryExitDelayLocalDataSource,
    private val entryExitDelayRemoteDataSource: EntryExitDelayRemoteDataSource,
    private val exceptionDevicesLocalDataSource: ExceptionDevicesLocalDataSource,
    private val exceptionDevicesRemoteDataSource: ExceptionDevicesRemoteDataSource,
    private val repositoryCoroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("ActiveModeRepository"),
) : ActiveModeRepository {

    /**
     * Holds the refresh in progress so that concurrent callers join it instead of starting
     * another. refresh treats a completed job left here the same as null, because it checks
     * isCompleted.
     */
    private var refreshJob: Job? = null
    /**
     * Becomes CACHED the first time an active mode is saved, whether by refresh, setActiveMode or
     * a pushed event, and it is never reset.
     */
    private var activeModeDataStatus: RepositoryDataStatus = RepositoryDataStatus.NOT_INITIALIZED
    private val repositoryScope = CoroutineScope(repositoryCoroutineContext)

    /**
     * Revision of the active mode that was last saved, passed to activateMode as the base
     * revision.
     */
    private var revision = Revision.NOT_INITIALIZED

    init {
        // The collector runs in repositoryScope for as long as the updates flow keeps emitting.
        repositoryScope.launch { subscribeForUpdates() }
    }

    /**
     * While nothing is cached, each new collector triggers a refresh before it receives local
     * values; after that the flow reads the local store only.
     */
    override fun getActiveMode(): Flow<ActiveModeState> = localDataSource.activeMode
        .onStart { if (activeModeDataStatus != RepositoryDataStatus.CACHED) refresh() }
        .flowOn(repositoryCoroutineContext)

    override suspend fun setActiveMode(modeType: ModeType, exemptionDevices: List<ExceptionDevice>) = withContext(
        repositoryCoroutineContext
    ) {
        // Refreshing first makes revision hold the remote value instead of NOT_INITIALIZED before
        // activateMode uses it.
        if (activeModeDataStatus != RepositoryDataStatus.CACHED) {
            refresh()
        }

        val activeModeState = ActiveModeState(modeType, exemptionDevices)
        // activateMode returns the new revision, which saveActiveMode stores together with the new
        // state.
        val newRevision = remoteDataSource.activateMode(revision, activeModeState)
        saveActiveMode(activeModeState, newRevision)
    }

    override fun getExceptionDevices(): Flow<Map<ModeType, List<ExceptionDevice>>> = exceptionDevicesLocalDataSource.exceptionDevices
        .onStart {
            // A NOT_INITIALIZED revision in the local store makes ensureInitialized run a refresh;
            // a failed refresh is only logged, so the flow still emits the local values.
            val exceptionDevicesRevision = exceptionDevicesLocalDataSource.getRevision()
            ensureInitialized(exceptionDevicesRevision)
        }

    /**
     * filterNotNull holds back emissions until an entry/exit state has been stored.
     */
    override fun getEntryExitDelayState(): Flow<EntryExitDelayState> = entryExitLocalDataSource.entryExitDelayState.filterNotNull()
        .onStart {
            val currentRevision = entryExitLocalDataSource.getRevision()
            ensureInitialized(currentRevision)
        }

    override suspend fun updateEntryExitDelayState(entryExitDelayState: EntryExitDelayState) = withContext(
        repositoryCoroutineContext
    ) {
        try {
            val currentRevision = entryExitLocalDataSource.getRevision()
            ensureInitialized(currentRevision)

            // The revision is read again because the refresh inside ensureInitialized may have
            // just stored a newer one.
            val oldRevision = entryExitLocalDataSource.getRevision()

            val updateRevision =
                entryExitDelayRemoteDataSource.updateEntryExitDelayState(oldRevision, entryExitDelayState)
            saveEntryExitDelayState(entryExitDelayState, updateRevision)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RepositoryException("Failed to update entryExitDelayState", e)
        }
    }

    override suspend fun refresh() = withContext(repositoryCoroutineContext) {
        val job = refreshJob
        // Example: a second caller that arrives while the first refresh is running finds an active
        // job and joins it, so the three fetches happen only once.
        if (job == null || job.isCompleted) {
            // The job is launched as a child of this withContext block, so the first caller also
            // waits for it and receives its exception.
            refreshJob = launch {
                try {
                    // supervisorScope stops one failed fetch from cancelling the other two;
                    // awaitAll then rethrows the first failure.
                    val tasks = supervisorScope {
                        listOf(
                            async {
                                val (activeModeRevision, activeModeState) = remoteDataSource.getActiveMode()
                                // A null remote state is stored as Standby with no exception
                                // devices.
                                saveActiveMode(activeModeState = activeModeState ?: ActiveModeState(ModeType.Standby, listOf()), revision = activeModeRevision)
                            },
                            async {
                                val (exceptionDevices, exceptionDevicesRevision) =
                                    exceptionDevicesRemoteDataSource.getExceptionDevices()
                                saveExceptionDevices(
                                    exceptionDevices = exceptionDevices,
                                    revision = exceptionDevicesRevision
                                )
                            },
                            async {
                                val (entryExitDelayState, entryExitRevision) =
                                    entryExitDelayRemoteDataSource.getEntryExitDelayState()
                                saveEntryExitDelayState(entryExitDelayState = entryExitDelayState, revision = entryExitRevision)
                            },
                        )
                    }
                    tasks.awaitAll()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    throw RepositoryException("Failed to refresh active mode", e)
                }
                // Reached only when the run completes without throwing.
                refreshJob = null
            }
        } else {
            // join returns normally even if the running job failed, so this caller does not
            // receive that failure.
            job.join()
        }
    }

    /**
     * NonCancellable keeps the local save and the two field updates together even if the caller is
     * cancelled partway through.
     */
    private suspend fun saveActiveMode(activeModeState: ActiveModeState, revision: Revision) = withContext(
        NonCancellable
    ) {
        localDataSource.saveActiveMode(revision, activeModeState)
        activeModeDataStatus = RepositoryDataStatus.CACHED
        this@ActiveModeRepositoryImpl.revision = revision
    }

    private suspend fun saveExceptionDevices(
        exceptionDevices: Map<ModeType, List<ExceptionDevice>>,
        revision: Revision
    ) = withContext(NonCancellable) {
        exceptionDevicesLocalDataSource.saveExceptionDevices(exceptionDevices, revision)
    }

    private suspend fun saveEntryExitDelayState(entryExitDelayState: EntryExitDelayState, revision: Revision) = withContext(
        NonCancellable
    ) {
        entryExitLocalDataSource.saveEntryExitState(entryExitDelayState, revision)
    }

    private suspend fun subscribeForUpdates() {
        // Each event is written to the store for its type with the event's revision; an
        // active-mode change also updates revision and marks the data as cached.
        updatesDataSource.activeModeEvents.collect {
            when (it) {
                is ActiveModeEvent.ActiveModeChanged -> saveActiveMode(it.activeModeState, it.revision)
                is ActiveModeEvent.EntryExitDelayChanged -> saveEntryExitDelayState(it.entryExitDelayState, it.revision)
                is ActiveModeEvent.ExceptionDevicesChanged -> saveExceptionDevices(it.exceptionDevices, it.revision)
            }
        }
    }

    /**
     * In case entryExitDelayState or exceptionDevices is not fetched yet, fetch it from backend
     */
    private suspend fun ensureInitialized(revision: Revision) {
        // refresh fetches all three parts again, not only the one whose revision is missing.
        if (revision == Revision.NOT_INITIALIZED) {
            try {
                refresh()
            } catch (e: Exception) {
                // Because the failure is swallowed, updateEntryExitDelayState goes on to the
                // remote call with whatever revision is stored locally.
                ArloLog.w(TAG, "ensureInitialized: failed to refresh state", e)
            }
        }
    }

    private companion object {
        const val TAG = "ActiveModeRepositoryImpl"
    }
}
