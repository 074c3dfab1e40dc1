/*
 * Keeps local caches of emergency settings and panic state in step with remote sources, using a
 * stored revision to tell whether a cache was ever filled. Reads fetch from the remote source only
 * when the local revision is NOT_INITIALIZED, then serve the local copy. Writes send the local
 * revision to the remote source and store the revision it returns. Two collectors are started from
 * the constructor and write pushed update events into the caches. All work runs on
 * repositoryCoroutineContext, and local saves run under NonCancellable.
 */
package com.lansalor.routines.data.panic

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.PanicState
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

class PanicRepositoryImpl(
    private val localSettingsDataSource: EmergencySettingsLocalDataSource,
    private val remoteSettingsDataSource: EmergencySettingsRemoteDataSource,
    private val updatesSettingsDataSource: EmergencySettingsUpdatesDataSource,
    private val panicStateRemoteDataSource: PanicStateRemoteDataSource,
    private val panicStateLocalDataSource: PanicStateLocalDataSource,
    private val panicStateUpdatesDataSource: PanicStateUpdatesDataSource,
    private val repositoryCoroutineContext: CoroutineContext =
        Dispatchers.IO + CoroutineName("PanicRepository")
) : PanicRepository {
    init {
        // Both collectors run as children of one launched coroutine on repositoryCoroutineContext
        // and start as soon as the object is built, independent of any caller.
        CoroutineScope(repositoryCoroutineContext).launch {
            async { subscribeToStateUpdates() }
            async { subscribeToSettingsUpdates() }
        }
    }

    override suspend fun getEmergencySettings(): EmergencySettings {
        return withContext(repositoryCoroutineContext) {
            try {
                // After this step, requireNotNull fails only if the local source still returns
                // null; that IllegalArgumentException is wrapped as RepositoryException below.
                ensureSettingsInitialized()
                requireNotNull(localSettingsDataSource.getSettings())
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                throw RepositoryException("Failed to get emergency settings", e)
            }
        }
    }

    override suspend fun getEmergencySettingsFromCache(): EmergencySettings {
        return withContext(repositoryCoroutineContext) {
            try {
                // An empty cache surfaces as IllegalArgumentException, wrapped below.
                requireNotNull(localSettingsDataSource.getSettings())
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                throw RepositoryException("Failed to get emergency settings from cache", e)
            }
        }
    }

    override suspend fun updateEmergencySettings(
        emergencySettings: EmergencySettings
    ): EmergencySettings {
        return withContext(repositoryCoroutineContext) {
            try {
                ensureSettingsInitialized()
                // The local revision goes out with the new settings, and the revision the remote
                // returns is stored with them. The method returns the passed settings, not a
                // re-read copy.
                val revision = localSettingsDataSource.getRevision()
                val updatedRevision =
                    remoteSettingsDataSource.updateSettings(revision, emergencySettings)
                saveSettings(updatedRevision, emergencySettings)
                emergencySettings
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                throw RepositoryException("Failed to update emergency settings", e)
            }
        }
    }

    override fun getPanicState(): Flow<PanicState> {
        // onStart runs before the first emission of each collection, so a cold cache is filled
        // before values flow. runCatching discards any failure there, and collection goes on with
        // whatever the local source emits.
        return panicStateLocalDataSource.getPanicState()
            .onStart {
                runCatching { ensurePanicStateInitialized() }
            }
    }

    override suspend fun updatePanicState(panicState: PanicState) {
        withContext(repositoryCoroutineContext) {
            // Unlike the other public methods, failures here propagate unwrapped rather than as
            // RepositoryException.
            ensurePanicStateInitialized()

            val revision = panicStateLocalDataSource.getRevision()
            val (newRevision, state) =
                panicStateRemoteDataSource.updatePanicState(revision, panicState)

            // The state returned by the remote is what gets cached, which may differ from the
            // requested panicState.
            savePanicState(newRevision, state)
        }
    }

    override suspend fun refresh() {
        withContext(repositoryCoroutineContext) {
            try {
                // Both refreshes run to completion independently; failures surface on await.
                val tasks = supervisorScope {
                    listOf(
                        async {
                            val (revision, settings) = remoteSettingsDataSource.getSettings()
                            saveSettings(revision, settings)
                        },
                        async {
                            val (revision, state) = panicStateRemoteDataSource.getPanicState()
                            savePanicState(revision, state)
                        })
                }
                tasks.awaitAll()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                throw RepositoryException("Failed to refresh panic", e)
            }
        }
    }

    private suspend fun subscribeToStateUpdates() {
        // collect suspends for as long as the updates flow runs. Each event overwrites the cache
        // with its revision and state without comparing against the revision already stored.
        panicStateUpdatesDataSource.updates.collect { event ->
            try {
                savePanicState(event.revision, event.panicState)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                // A failed save skips this event; later updates or a refresh bring the cache back.
            }
        }
    }

    private suspend fun subscribeToSettingsUpdates() {
        updatesSettingsDataSource.updates.collect { event ->
            try {
                saveSettings(event.revision, event.settings)
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                // A failed save skips this event; later updates or a refresh bring the cache back.
            }
        }
    }

    private suspend fun ensurePanicStateInitialized() {
        withContext(repositoryCoroutineContext) {
            val revision = panicStateLocalDataSource.getRevision()
            // Only the NOT_INITIALIZED sentinel triggers a remote fetch; any other stored
            // revision, however old, is used as is.
            if (revision == Revision.NOT_INITIALIZED) {
                val (newRevision, state) = panicStateRemoteDataSource.getPanicState()
                savePanicState(newRevision, state)
            }
        }
    }

    private suspend fun ensureSettingsInitialized() {
        withContext(repositoryCoroutineContext) {
            val revision = localSettingsDataSource.getRevision()
            if (revision == Revision.NOT_INITIALIZED) {
                val (newRevision, settings) = remoteSettingsDataSource.getSettings()
                saveSettings(newRevision, settings)
            }
        }
    }

    private suspend fun savePanicState(revision: Revision, panicState: PanicState) {
        // NonCancellable keeps a save that has begun from being abandoned when the calling
        // coroutine is cancelled, so revision and state are written as one call.
        withContext(NonCancellable) {
            panicStateLocalDataSource.savePanicState(revision, panicState)
        }
    }

    private suspend fun saveSettings(revision: Revision, settings: EmergencySettings) {
        // Same as savePanicState: the settings write runs to completion even if the caller is
        // cancelled.
        withContext(NonCancellable) {
            localSettingsDataSource.saveSettings(revision, settings)
        }
    }
}
