/*
 * Keeps a local cache of modes in step with a remote source and a stream of pushed update events.
 * Reads and writes first fill the cache from the remote when its revision is not initialized.
 * Writes go to the remote with the local revision, and the mode and revision it returns are stored
 * locally. A coroutine started at construction applies pushed events to the cache. Failures other
 * than cancellation are wrapped in RepositoryException.
 */
package com.lansalor.routines.data.modes

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.ModesUpdateEvent
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModesRepository
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Construction starts collecting update events at once, so all three data sources must be ready
 * before this object is built.
 */
class ModesRepositoryImpl(
    private val remoteDataSource: ModesRemoteDataSource,
    private val localDataSource: ModesLocalDataSource,
    private val updatesDataSource: ModesUpdatesDataSource,
    private val repositoryCoroutineContext: CoroutineContext =
        Dispatchers.IO + CoroutineName("ModesRepository") + SupervisorJob(),
) : ModesRepository {
    /**
     * With the default context, the SupervisorJob keeps a failed child, such as the event
     * subscription, from cancelling the scope's job.
     */
    private val repositoryScope = CoroutineScope(repositoryCoroutineContext)

    init {
        repositoryScope.launch { subscribeToUpdates() }
    }

    override suspend fun getModes(): List<Mode> = withContext(repositoryCoroutineContext) {
        try {
            ensureInitialized()
            localDataSource.getModes()
        } catch (e: CancellationException) {
            // Cancellation is rethrown as is, so it is not wrapped and still cancels the caller.
            throw e
        } catch (e: Exception) {
            throw RepositoryException("Failed to get modes", e)
        }
    }

    override suspend fun updateMode(mode: Mode): Mode = withContext(repositoryCoroutineContext) {
        try {
            ensureInitialized()
            // The remote receives the current local revision and returns a new revision together
            // with the mode as it stored it.
            val (revision, updatedMode) = remoteDataSource.updateMode(
                mode,
                localDataSource.getRevision(),
            )
            // The remote's returned mode and revision are stored, not the caller's input.
            localDataSource.updateMode(updatedMode, revision)
            updatedMode
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RepositoryException("Failed to update mode", e)
        }
    }

    override suspend fun refresh() = withContext(repositoryCoroutineContext) {
        try {
            // Replaces the whole local list without checking initialization.
            val (revision, modes) = remoteDataSource.getModes()
            saveModes(modes, revision)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RepositoryException("Failed to refresh modes", e)
        }
    }

    // Runs in NonCancellable so a started write is not interrupted by cancellation.
    private suspend fun saveModes(modes: List<Mode>, revision: Revision) {
        withContext(NonCancellable) {
            localDataSource.saveModes(modes, revision)
        }
    }

    private suspend fun subscribeToUpdates() {
        // Errors from the flow or a local write are not caught here, so any of them ends this
        // subscription.
        updatesDataSource.getModesEvents().collect { event ->
            when (event) {
                is ModesUpdateEvent.AllModesUpdated ->
                    saveModes(event.modes, event.revision)
                is ModesUpdateEvent.ModeUpdated ->
                    localDataSource.updateMode(event.mode, event.revision)
            }
        }
    }

    // Loads modes from the remote source when the local cache has never been filled.
    private suspend fun ensureInitialized() {
        if (localDataSource.getRevision() == Revision.NOT_INITIALIZED) {
            // A failure here is wrapped twice, such as "Failed to get modes" caused by "Failed to
            // refresh modes".
            refresh()
        }
    }
}
