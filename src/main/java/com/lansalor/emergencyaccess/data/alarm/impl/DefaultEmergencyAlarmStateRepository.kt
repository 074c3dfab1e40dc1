/*
 * Keeps one merged list of emergency-response alarms and siren alarms, built only from two local
 * caches. Remote calls write their results into those caches, and background collectors started at
 * construction feed remote update streams into the caches too. A combine over both cache flows
 * republishes the merged list into a state flow, which callers read as a stream or as its latest
 * value. Siren activation and deactivation launch one coroutine per siren, join them all, save
 * whatever succeeded, then report success or a failure that carries exceptions keyed by siren id.
 */
package com.lansalor.emergencyaccess.data.alarm.impl

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.EmergencyResponseCacheStore
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.EmergencyResponseRemoteStore
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.remote.EmergencyResponseRemoteUpdatesStore
import com.lansalor.emergencyaccess.data.alarm.impl.siren.SirenAlarmRemoteDataStore
import com.lansalor.emergencyaccess.data.alarm.impl.siren.SirenAlarmUpdatesDataStore
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.SirenAlarmCacheDataStore
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.ACTIVATED
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.CANCELLED
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState.PSAP_CONTACTED
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.emergencyaccess.domain.alarm.siren.ChangeSirenStateResult
import com.lansalor.emergencyaccess.domain.alarm.siren.FailureChangeSirenStateResult
import com.lansalor.emergencyaccess.domain.alarm.siren.SuccessChangeSirenStateResult

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class DefaultEmergencyAlarmStateRepository(
    private val emergencyResponseRemoteStore: EmergencyResponseRemoteStore,
    private val emergencyResponseRemoteUpdatesStore: EmergencyResponseRemoteUpdatesStore,
    private val emergencyResponseCacheStore: EmergencyResponseCacheStore,
    private val sirenRemoteStore: SirenAlarmRemoteDataStore,
    private val sirenCacheStore: SirenAlarmCacheDataStore,
    private val sirenUpdatesStore: SirenAlarmUpdatesDataStore,
    baseRepositoryContext: CoroutineContext = EmptyCoroutineContext
) : EmergencyAlarmStateRepository {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope.
     * Dispatchers.Default comes last in the sum, so it replaces any dispatcher passed in
     * baseRepositoryContext. Nothing in this class cancels the scope.
     */
    private val repositoryScope =
        CoroutineScope(baseRepositoryContext + SupervisorJob() + Dispatchers.Default)
    /**
     * Starting with an empty list makes lastKnownState usable before the caches first emit. The
     * field is typed read-only and is cast back to mutable only in subscribeToCacheStore.
     */
    private val stateFlow: StateFlow<EmergencyAlarmState> = MutableStateFlow(EmergencyAlarmState(emptyList()))

    init {
        // The three collectors start as soon as the object is built and then run on
        // repositoryScope.
        subscribeToStateUpdates()
    }

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun refresh(): EmergencyAlarmState {
        // The remote fetch runs before the cache is touched, so a thrown
        // RemoteDataStoreAccessException leaves the cached alarms unchanged.
        val alarms = emergencyResponseRemoteStore.getEmergencyResponseAlarms()
        // Running in NonCancellable stops a cancellation from landing between removeAll and save,
        // which would leave the emergency-response cache empty.
        withContext(NonCancellable) {
            emergencyResponseCacheStore.removeAll()
            emergencyResponseCacheStore.save(alarms)
        }
        // The returned value joins the fresh remote alarms with the sirens cached now. stateFlow
        // changes separately, once the cache collector sees the save.
        return EmergencyAlarmState(alarms + sirenCacheStore.getAllOneShot())
    }

    override val state: Flow<EmergencyAlarmState>
        get() = stateFlow

    override val lastKnownState: EmergencyAlarmState
        get() = stateFlow.value

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun activateEmergencyResponse(
        locationId: String,
        ownerId: String,
        type: EmergencyResponseType,
        userId: String
    ): Alarm.EmergencyResponse {
        return emergencyResponseRemoteStore.activateEmergencyResponse(
            locationId,
            ownerId,
            type,
            userId
        ).also {
            // The cache is written only after the remote call returns. Unlike deactivation, this
            // save can still be cancelled.
            emergencyResponseCacheStore.save(listOf(it))
        }
    }

    @Throws(RemoteDataStoreAccessException::class)
    override suspend fun deactivateEmergencyResponse(alarm: Alarm.EmergencyResponse): Alarm.EmergencyResponse {
        // Both the remote deactivation and the cache save run in NonCancellable, so a cancelled
        // caller still gets the new state recorded.
        return withContext(NonCancellable) {
            emergencyResponseRemoteStore.deactivateEmergencyResponse(alarm).also {
                emergencyResponseCacheStore.save(listOf(it))
            }
        }
    }

    override suspend fun deleteDeactivatedEmergencyResponse(alarm: Alarm.EmergencyResponse) {
        // This removes the alarm from the cache only; no remote call is made.
        emergencyResponseCacheStore.remove(listOf(alarm))
    }

    override suspend fun activateSirens(sirenUniqueIds: List<String>): ChangeSirenStateResult {
        // These collections are concurrent because the launched coroutines run in parallel on
        // Dispatchers.Default and may write at the same time.
        val exceptions = ConcurrentHashMap<String, Exception>()
        var success = true
        val activatedSirens = CopyOnWriteArrayList<Alarm.Siren>()
        try {
            val jobs = sirenUniqueIds.map { id ->
                repositoryScope.launch {
                    try {
                        activatedSirens.add(sirenRemoteStore.activateSiren(id))
                    } catch (ex: RemoteDataStoreAccessException) {
                        exceptions[id] = ex
                        success = false
                    }
                }
            }
            // If the caller is cancelled here, the launched jobs keep running in repositoryScope,
            // and the finally block saves only the sirens finished so far.
            jobs.joinAll()
        } finally {
            // Example: ids "a" and "b", where "b" throws. The cache gets siren "a", and the result
            // is a failure holding siren "a" and the map {"b" to ex}.
            withContext(NonCancellable) {
                sirenCacheStore.save(activatedSirens)
            }
        }
        // The list order follows completion order, not the order of the given ids.
        return if (success) SuccessChangeSirenStateResult(activatedSirens) else FailureChangeSirenStateResult(
            activatedSirens,
            exceptions
        )
    }

    override suspend fun updateEmergencyResponseInCache(alarm: Alarm.EmergencyResponse) {
        emergencyResponseCacheStore.save(listOf(alarm))
    }

    override suspend fun deactivateAllSirens(): ChangeSirenStateResult {
        // Only sirens cached as ACTIVATED or PSAP_CONTACTED are sent. If there are none, no jobs
        // run and the result is a success with an empty list.
        val activeSirensInCache =
            sirenCacheStore.getAllOneShot().filter { setOf(ACTIVATED, PSAP_CONTACTED).contains(it.state) }
        val exceptions = ConcurrentHashMap<String, Exception>()
        var success = true
        val sirens = CopyOnWriteArrayList<Alarm.Siren>()
        try {
            val jobs = activeSirensInCache.map { alarm ->
                repositoryScope.launch {
                    try {
                        sirens.add(sirenRemoteStore.deactivateSiren(alarm))
                    } catch (ex: RemoteDataStoreAccessException) {
                        // Failures are keyed by the cached alarm's id, which matches the keys used
                        // in activateSirens.
                        exceptions[alarm.id] = ex
                        success = false
                    }
                }
            }
            jobs.joinAll()
        } finally {
            withContext(NonCancellable) {
                sirenCacheStore.save(sirens)
            }
        }
        return if (success) SuccessChangeSirenStateResult(sirens) else FailureChangeSirenStateResult(
            sirens,
            exceptions
        )
    }

    override suspend fun deleteDeactivatedSiren(alarm: Alarm.Siren) {
        // This is a cache-only removal.
        sirenCacheStore.remove(alarm)
    }

    override suspend fun updateSirenInCache(sirenUniqueId: String, state: AlarmState) {
        val alarm = sirenCacheStore.get(sirenUniqueId)
        sirenCacheStore.save(
            listOf(
                Alarm.Siren(
                    sirenUniqueId, state, if (alarm != null) {
                        // The timestamp is kept when the state is unchanged and set to now when it
                        // changes or the siren is not cached. Example: cached ACTIVATED at time t
                        // and called with ACTIVATED keeps t; called with CANCELLED gives now.
                        if (alarm.state != state) System.currentTimeMillis() else alarm.lastUpdateTimestamp
                    } else System.currentTimeMillis()
                )
            )
        )
    }

    private fun subscribeToStateUpdates() {
        repositoryScope.launch {
            subscribeToCacheStore()
        }
        repositoryScope.launch {
            // Remote emergency-response updates only go into the cache; they reach stateFlow
            // through subscribeToCacheStore.
            emergencyResponseRemoteUpdatesStore.getAlarmStateUpdates().collect { emergencyResponse ->
                emergencyResponseCacheStore.save(listOf(emergencyResponse))
            }
        }
        repositoryScope.launch {
            sirenUpdatesStore.getAlarmStateUpdates().collect { sirenUpdate ->
                val sirenFromCache = sirenCacheStore.get(id = sirenUpdate.id)
                // For an uncached siren this stays null, and null never equals sirenUpdate.isOn,
                // so the first update for any unknown siren is always saved.
                val isAlarmActive = if (sirenFromCache != null) {
                    AlarmIsActiveInteractor()(sirenFromCache)
                } else {
                    null
                }
                // If the alarm in our local cache hasn't changed, skip it.
                if (isAlarmActive != sirenUpdate.isOn) {
                    // An "on" update is stored as ACTIVATED and an "off" update as CANCELLED, each
                    // stamped with the current time.
                    sirenCacheStore.save(
                        listOf(
                            Alarm.Siren(
                                sirenUpdate.id,
                                if (sirenUpdate.isOn) ACTIVATED else CANCELLED,
                                System.currentTimeMillis()
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * combine emits nothing until both cache flows have emitted at least once. After that, every
     * emission from either flow rebuilds the list, with emergency responses first and sirens
     * after.
     */
    private suspend fun subscribeToCacheStore() =
        emergencyResponseCacheStore.getAll().combine(sirenCacheStore.getAll()) { er, s ->
            er + s
        }.collect {
            (stateFlow as MutableStateFlow<EmergencyAlarmState>).value = EmergencyAlarmState(it)
        }
}
