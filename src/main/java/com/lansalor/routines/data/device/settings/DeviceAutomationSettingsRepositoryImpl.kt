/*
 * Keeps a local copy of per-device automation settings in step with a remote source, using a
 * revision map to tell which devices are loaded. Reads and writes run a full refresh first when
 * the device has no known revision. Writes send the stored revision with the new settings and keep
 * the revision the remote returns. A coroutine started at construction applies pushed update
 * events through the same two save methods that refresh and writes use. Failures other than
 * cancellation are wrapped in RepositoryException.
 */
package com.lansalor.routines.data.device.settings

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.DeviceAutomationSettingsUpdateEvent
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class DeviceAutomationSettingsRepositoryImpl(
    private val remoteDataSource: DeviceAutomationSettingsRemoteDataSource,
    private val localDataSource: DeviceAutomationSettingsLocalDataSource,
    private val updatesDataSource: DeviceAutomationSettingsUpdatesDataSource,
    private val repositoryContext: CoroutineContext = Dispatchers.IO + CoroutineName("DeviceAutomationSettingsRepository"),
) : DeviceAutomationSettingsRepository {

    private val repositoryScope = CoroutineScope(repositoryContext)

    /**
     * Maps each loaded device to its last known revision; a missing key means the device is not
     * yet loaded.
     */
    @Volatile
    private var revisions: MutableMap<DeviceId, Revision> = ConcurrentHashMap()

    init {
        // The update collection runs in the repository's own scope, apart from any caller's
        // coroutine.
        repositoryScope.launch {
            subscribeForUpdates()
        }
    }

    override suspend fun getAutomationSettings(deviceId: DeviceId): AutomationSettings =
        withContext(repositoryContext) {
            try {
                // A missing revision triggers a refresh of every device, not just this one; the
                // local store is then read whether or not the remote set held this device.
                if (!revisions.containsKey(deviceId)) {
                    refresh()
                }
                localDataSource.getDeviceSettings(deviceId)
            } catch (e: CancellationException) {
                // Rethrown unwrapped so cancellation still propagates as cancellation rather than
                // as a repository failure.
                throw e
            } catch (e: Exception) {
                throw RepositoryException("Automation settings get for device - $deviceId failed", e)
            }
        }

    override suspend fun updateAutomationSettings(deviceId: DeviceId, settings: AutomationSettings) =
        withContext(repositoryContext) {
            try {
                if (!revisions.containsKey(deviceId)) {
                    refresh()
                }

                // If the refresh did not return this device, getValue throws and the caller gets a
                // RepositoryException; otherwise the remote receives the last stored revision and
                // answers with a new one.
                val newRevision = remoteDataSource.saveDeviceSettings(
                    deviceId, DeviceAutomationSettings(
                        revisions.getValue(deviceId), settings
                    )
                )
                // Local store and revision change only after the remote save has succeeded.
                saveDeviceSettings(newRevision, deviceId, settings)

            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                throw RepositoryException("Device automations settings update failed", e)
            }
        }

    /**
     * Fetches every device's settings and replaces the local set and revision map with them.
     */
    override suspend fun refresh() = withContext(repositoryContext) {
        try {
            val allDevicesSettings = remoteDataSource.getAllDevicesSettings()
            saveAllDevicesSettings(allDevicesSettings)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RepositoryException("Automations settings refresh failed", e)
        }
    }

    /**
     * Delegates straight to the data source; callers see the same events the internal collector
     * applies.
     */
    override val updateEvents: Flow<DeviceAutomationSettingsUpdateEvent>
        get() = updatesDataSource.getUpdatesEvents()

    private suspend fun subscribeForUpdates() {
        updatesDataSource.getUpdatesEvents().collect {
            when (it) {
                is DeviceAutomationSettingsUpdateEvent.DeviceSettingsUpdated -> {
                    saveDeviceSettings(it.revision, it.deviceId, it.settings)
                }

                is DeviceAutomationSettingsUpdateEvent.AllDevicesSettingsUpdated -> {
                    saveAllDevicesSettings(it.devicesSettings)
                }
            }
        }
    }

    /**
     * NonCancellable keeps the local write and the revision update together even if the caller is
     * cancelled; writing the store first means a device gets a revision only after its data has
     * been saved.
     */
    suspend fun saveDeviceSettings(newRevision: Revision, deviceId: DeviceId, settings: AutomationSettings) =
        withContext(NonCancellable) {
            localDataSource.saveDeviceSettings(deviceId, DeviceAutomationSettings(newRevision, settings))
            revisions[deviceId] = newRevision
        }

    suspend fun saveAllDevicesSettings(devicesSettings: Map<DeviceId, DeviceAutomationSettings>) =
        withContext(NonCancellable) {
            localDataSource.saveAllDevicesSettings(devicesSettings)
            // The map is replaced whole, so devices missing from the full set lose their revision
            // and cause a refresh on next access.
            revisions = ConcurrentHashMap(devicesSettings.mapValues { (_, settings) -> settings.revision })
        }
}
