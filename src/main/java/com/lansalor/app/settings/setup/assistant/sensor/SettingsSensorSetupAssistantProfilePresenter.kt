/*
 * Shows and changes a sensor's profile settings. Each time the view becomes visible, refresh sends
 * the filtered profile options, the fetched profile type and the current sensor modes to the view.
 * A profile change must first pass canChangeSetup, which compares it with the cached profileType.
 * Then the hub's active mode decides the next step: when armed, the user goes to a disarm dialog
 * that runs setDisarm; when disarmed, a confirmation dialog comes before navigating to profile
 * setup.
 */
package com.lansalor.app.settings.setup.assistant.sensor

import com.lansalor.app.routines.domain.activemodes.GetActiveModeInteractorFactory
import com.lansalor.app.routines.domain.activemodes.SetActiveModeInteractorFactory
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsSensorSetupAssistantProfilePresenter(
    val sensor: SensorInfo,
    private val activeModeInteractorFactory: GetActiveModeInteractorFactory,
    private val sensorProfileTypeInteractorFactory: GetSensorProfileTypeInteractorFactory,
    private val setActiveModeInteractorFactory: SetActiveModeInteractorFactory
) : SettingsSensorSetupAssistantContract.Presenter() {

    /**
     * Only refresh assigns this, so it stays null until the first refresh finishes. If the fetch
     * throws, it is set to UNKNOWN.
     */
    var profileType: SensorModule.ProfileType? = null

    /**
     * When the sensor reports no capabilities, a default DeviceCapabilities is used. Its option
     * holders may be null, and refresh skips those.
     */
    val capabilities = sensor.getDeviceCapabilities() ?: DeviceCapabilities()

    override fun onProfileTypeAction(type: SensorModule.ProfileType) {
        if (canChangeSetup(type)) {
            executeWithHubDisarmed {
                view?.showSensorProfileDisableConfirmation({ confirmed ->
                    if (confirmed) {
                        // requireNotNull throws if the sensor has no uniqueId.
                        view?.router?.toProfileSetup(requireNotNull(sensor.uniqueId), type)
                    }
                })
            }
        }
    }

    override fun onPlacementTipsAction() {
        view?.router?.toSettingsLevelPlacementTips()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    private fun executeWithHubDisarmed(block: () -> Unit) {
        presenterScope.launch {
            try {
                // Each emitted status is handled as it arrives. The block runs only on a Disarmed
                // status, and other statuses are ignored. If the parent or its uniqueId is
                // missing, requireNotNull throws, and the catch below logs the error.
                activeModeInteractorFactory.create(requireNotNull(sensor.parent?.uniqueId)).invoke().collect {
                    when (it) {
                        GetActiveModeInteractorFactory.Status.Armed -> view?.router?.toDisarmDialog {
                            setDisarm()
                        }
                        GetActiveModeInteractorFactory.Status.Disarmed -> block.invoke()
                        else -> { }
                    }
                }
            } catch (error: Throwable) {
                ArloLog.w(TAG, "executeWithHubDisarmed: error during current mode fetch", error)
            }
        }
    }

    /**
     * Runs only when the parent is a SecurityHub with a uniqueId; otherwise nothing happens. On
     * failure, the error dialog's callback calls setDisarm again, so each retry repeats the whole
     * request.
     */
    internal fun setDisarm() {
        execute {
            (sensor.parent as? SecurityHub)?.uniqueId?.let { hubUniqueId ->
                setActiveModeInteractorFactory.create(
                    hubUniqueId,
                    SetActiveModeInteractorFactory.Mode.Disarm
                )
                    .invoke()
                    .collect { status ->
                        when (status) {
                            SetActiveModeInteractorFactory.Status.Started -> view?.setLoading(true)
                            SetActiveModeInteractorFactory.Status.Success -> view?.setLoading(false)
                            SetActiveModeInteractorFactory.Status.Failed -> {
                                view?.setLoading(false)
                                view?.router?.toDisarmErrorDialog { setDisarm() }
                            }
                            else -> { }
                        }
                    }
            }
        }
    }

    private fun refresh(): Job {
        val sensorModule = sensor.sensorModule
        return presenterScope.launch {
            capabilities.motionProfileOptions?.let {
                view?.setMotionOptions(filteredProfileOptions(it))
            }

            capabilities.waterLeakProfileOptions?.let {
                view?.setWaterLeakOptions(filteredProfileOptions(it))
            }

            capabilities.accessContactOptions?.let {
                view?.setOpenCloseOptions(filteredProfileOptions(it))
            }

            // Any failure is mapped to UNKNOWN so the view always receives a type.
            profileType = try {
                sensorProfileTypeInteractorFactory.create(sensor).invoke()
            } catch (error: Throwable) {
                ArloLog.w(TAG, "Failing get profileType with error $error")
                SensorModule.ProfileType.UNKNOWN
            }
            view?.run {
                // The non-null assertion holds because profileType was assigned just above in the
                // same coroutine.
                setProfileType(profileType!!)
                sensorModule.contact?.run { setContactMode(mode) }
                setAmbientTemperatureMode(sensorModule.temp.mode)
                setMotionMode(sensorModule.motion.mode)
                sensorModule.water?.run { setWaterPresenceMode(mode) }
                setAmbientLightMode(sensorModule.als.mode)
            }
        }
    }

    /**
     * Removes tamper, alarm, audio and accelerometer and keeps the remaining values in their
     * order.
     */
    private fun filteredProfileOptions(holder: DeviceCapabilities.EnumHolder<SensorProfileOption>): List<SensorProfileOption> {
        return holder.values.filter {
            it != SensorProfileOption.tamper &&
                it != SensorProfileOption.alarm &&
                it != SensorProfileOption.audio &&
                it != SensorProfileOption.accelerometer
        }
    }

    /**
     * Examples: when CUSTOM, every request passes. When ACCESS_TILT, a request for ACCESS_CONTACT
     * fails, but a request for ACCESS_TILT itself passes. In other cases only a different type
     * passes, so a null profileType before refresh accepts any type.
     */
    private fun canChangeSetup(type: SensorModule.ProfileType): Boolean =
        when {
            profileType == SensorModule.ProfileType.CUSTOM -> true
            profileType == SensorModule.ProfileType.ACCESS_TILT ||
                profileType == SensorModule.ProfileType.ACCESS_CONTACT ->
                type != SensorModule.ProfileType.ACCESS_CONTACT
            else -> type != profileType
        }
}
