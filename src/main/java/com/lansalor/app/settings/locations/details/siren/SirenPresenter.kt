/*
 * Presenter for the siren screen. It loads emergency settings whenever the view becomes visible
 * and applies siren duration and enabled-device edits to a cached copy right away. Each edit is
 * then saved through the repository, and the view is redrawn from the cache. All coroutines share
 * the `emergencySettings` field, and its identity check decides whether a finished save may
 * overwrite the cache. Edits have no effect until a fetch has succeeded.
 */
package com.lansalor.app.settings.locations.details.siren

import com.lansalor.app.settings.locations.details.siren.mapper.SeekbarProgressToSirenDurationMapper
import com.lansalor.app.settings.locations.details.siren.repository.GetPanicSirenDevicesInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.panic.EmergencySettings
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.UpdateEmergencySettingsInteractor
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.launch

class SirenPresenter(
    private val panicRepository: PanicRepository,
    private val getPanicSirenDevicesInteractor: GetPanicSirenDevicesInteractor
) : SirenContract.Presenter() {

    /**
     * Last settings loaded, saved or being saved. Null until the first fetch succeeds, and both setters ignore
     * input while it is null.
     */
    private var emergencySettings: EmergencySettings? = null

    override fun bind(view: SirenContract.View) {
        super.bind(view)
        // These registrations route the view's callbacks back into this presenter.
        view.setOnDeviceStateChangedListener(this)
        view.setOnSirenDurationChangedListener(this)
        view.setOnSirenDurationChangedListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // A new fetch starts on every visibility change. A failed fetch keeps whatever settings
        // were cached before.
        presenterScope.launch {
            view?.startLoading()
            try {
                emergencySettings = GetEmergencySettingsInteractor(panicRepository)()
            } catch (ex: CancellationException) {
                // cancellation is ignored; the view is still refreshed below
            } catch (ex: Exception) {
                ArloLog.w(TAG, "onViewVisible: error during emergency settings get")
            }
            updateView()
            view?.stopLoading()
        }
    }

    override fun setSirenDuration(progress: Int) {
        // The seekbar progress is mapped to minutes and stored as whole seconds. For example, a
        // mapped value of 5 becomes 300 seconds.
        val duration = SeekbarProgressToSirenDurationMapper().map(progress).toInt()
            .toDuration(DurationUnit.MINUTES)

        emergencySettings?.let { safeEmergencySettings ->
            val newEmergencySettings =
                safeEmergencySettings.copy(
                    sirensSettings = safeEmergencySettings.sirensSettings.copy(
                        durationSeconds = duration.inWholeSeconds.toInt()
                    )
                )
            updatePanicSettings(newEmergencySettings)
        }
    }

    override fun setSirenEnabled(deviceId: String, selected: Boolean) {
        emergencySettings?.let { safeEmergencySettings ->
            val enabledSirenDevices = safeEmergencySettings.sirensSettings.enabledSirenDevices
                .let { devices ->
                    if (selected) {
                        // The selection is derived from the cached settings, not the view, so the
                        // change is made against the last known state, including pending saves.
                        devices + DeviceId(deviceId)
                    } else {
                        // Removing an id that is not present leaves the devices unchanged.
                        devices - DeviceId(deviceId)
                    }
                }
            val newEmergencySettings = safeEmergencySettings.copy(
                sirensSettings = safeEmergencySettings.sirensSettings.copy(
                    enabledSirenDevices = enabledSirenDevices
                )
            )
            updatePanicSettings(newEmergencySettings)
        }
    }

    private fun updatePanicSettings(sirensSettings: EmergencySettings) {
        // The previous value is captured before the cache is replaced, so a failed save can
        // restore it. Replacing the cache immediately lets a second edit made during the save
        // build on the first.
        val previousSettings = emergencySettings
        emergencySettings = sirensSettings
        presenterScope.launch {
            view?.startLoading()
            try{
                // If the update throws, the cached settings are rolled back, so updateView shows
                // the last known settings instead of the rejected change.
                val updatedSettings = UpdateEmergencySettingsInteractor(
                    panicRepository,
                    sirensSettings
                )()
                // The server result is adopted only if no newer edit replaced the cache meanwhile.
                // If edit A is saving when edit B arrives, A's result is dropped so that B is not
                // overwritten.
                if (emergencySettings === sirensSettings) emergencySettings = updatedSettings
            } catch (ex: CancellationException) {
                // cancellation is ignored; the view is still refreshed below
            } catch (ex: Exception) {
                ArloLog.w(TAG, "updatePanicSettings: error during settings update", ex)
                // The rollback uses the same identity check, so a failed older save cannot undo a
                // newer pending edit.
                if (emergencySettings === sirensSettings) emergencySettings = previousSettings
            }
            updateView()
            view?.stopLoading()
        }
    }

    private fun updateView() {
        // The settings are captured before launching, so the coroutine renders this snapshot even
        // if the cache changes while devices load.
        emergencySettings?.let { safeEmergencySettings ->
            presenterScope.launch {
                val devices = getPanicSirenDevicesInteractor(
                    safeEmergencySettings.sirensSettings.enabledSirenDevices.map { it.value })
                view?.setDevices(devices)
                // Seconds are truncated to whole minutes before the inverse mapping. For example,
                // 90 seconds becomes 1 minute, which mirrors the conversion in setSirenDuration.
                val durationMinutes =
                    safeEmergencySettings.sirensSettings.durationSeconds
                        .toDuration(DurationUnit.SECONDS)
                        .inWholeMinutes.toInt()
                view?.setSirenProgress(SeekbarProgressToSirenDurationMapper().mapInverse(durationMinutes))
            }
        } ?: ArloLog.e(TAG, "Failed to get panic settings!")
    }


}
