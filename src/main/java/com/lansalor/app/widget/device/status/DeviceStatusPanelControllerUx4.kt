/*
 * Refreshes the motion, audio, network, power and secure-link indicators, and only when the panel
 * is a DeviceWidgetStatusPanel. For an active device with a unique id, a main-dispatcher coroutine
 * finds the device's location in cache, reads its trigger states through that location's settings
 * repository, and falls back to an empty map on any failure. For an inactive device, the power and
 * network indicators are set at once to disabled states. The secure-link indicator is set outside
 * the coroutine for both kinds of device.
 */
package com.lansalor.app.widget.device.status

import com.lansalor.app.devices.states.GetDeviceTriggerStatesInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.state.NetworkStateful
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.state.PowerStateful
import com.lansalor.devices.states.TriggerState
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceStatusPanelControllerUx4(
    arloSmartDevice: ArloSmartDevice,
    statusPanel: DeviceStatusPanel,
    private val userLocationsRepository: UserLocationsRepository,
    private val settingsRepositoryProvider: (locationId: String) -> DeviceAutomationSettingsRepository,
) : DeviceStatusPanelController(
    statusPanel, arloSmartDevice
) {

    /**
     * Main dispatcher, so the panel setters called from launched work run on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun refreshView() {
        (panel as? DeviceWidgetStatusPanel)?.let { p ->
            if (isActive) {
                // The coroutine starts only when the id is non-null, but the id is read again
                // inside, and requireNotNull throws there if it has since become null.
                device.uniqueId?.let { _ ->
                    scope.launch {
                        runCatching {
                            val deviceLocation =
                                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(
                                    userLocationsRepository
                                )(
                                    requireNotNull(device.uniqueId)
                                )

                            // requireNotNull throws when no cached location is found or its id is
                            // null, and runCatching turns that into the empty-map fallback below.
                            return@runCatching GetDeviceTriggerStatesInteractor(
                                device,
                                settingsRepositoryProvider(
                                    requireNotNull(deviceLocation?.locationId)
                                )
                            )()
                        }.getOrElse {
                            ArloLog.w(
                                this@DeviceStatusPanelControllerUx4.TAG,
                                "refreshView: error during trigger states get",
                                it
                            )
                            // With an empty map, both lookups below give null, so the motion and
                            // audio indicators get null, as they do for a device without those
                            // triggers.
                            return@getOrElse mapOf<TriggerType, TriggerState>()
                        }.let {
                            // A trigger state is shown only for a device that has the trigger.
                            // Otherwise the setter gets null even if the map holds an entry.
                            if (hasMotionTrigger(
                                    device
                                )
                            ) {
                                p.setMotionStateUx4(it[TriggerType.Motion])
                            } else {
                                p.setMotionStateUx4(null)
                            }

                            if (hasAudioTrigger(
                                    device
                                )
                            ) {
                                p.setAudioStateUx4(it[TriggerType.Audio])
                            } else {
                                p.setAudioStateUx4(null)
                            }
                        }

                        // The online flag here comes from device.isOnline, while the inactive
                        // branch asks p.isDeviceOnline.
                        panel.setNetworkState((device as? NetworkStateful)?.networkState, device.isOnline)
                        device.getDeviceCapabilities()?.let { capabilities ->
                            if (capabilities.isPowerSourceVisible) {
                                // When the power source is not visible, or capabilities are null,
                                // the power indicator is left as it was.
                                p.setPowerState((device as? PowerStateful)?.powerState)
                            }
                        }
                    }
                }
            } else {
                // Inactive device: only a charging-only camera keeps its real power state
                if (device is PowerStateful) {
                    if (device is CameraInfo) {
                        val powerState = (device as CameraInfo).powerState
                        // For example, Charging with isChargingOnly true shows the real state.
                        // Charging with it false, or any other state, shows DISABLED_POWER_STATE.
                        if (powerState is PowerState.Charging && (powerState as PowerState.Charging).isChargingOnly) {
                            p.setPowerState((device as CameraInfo).powerState)
                        } else {
                            p.setPowerState(DISABLED_POWER_STATE)
                        }
                    } else {
                        p.setPowerState(DISABLED_POWER_STATE)
                    }
                } else {
                    p.setPowerState(null)
                }

                if (device is NetworkStateful) {
                    // The network indicator is disabled, but the online flag is still computed for
                    // the device.
                    p.setNetworkState(DISABLED_NETWORK_STATE, p.isDeviceOnline(device))
                } else {
                    p.setNetworkState(null, false)
                }
            }

            if (p.hasSecureLinkConnection(device)) {
                // May pass null when no RF data is found, and also for non-camera devices.
                p.setSecureLinkState(getArloRfSignalStrength(device))
            } else {
                p.setSecureLinkState(null)
            }
        }
    }

    private fun getArloRfSignalStrength(device: ArloSmartDevice): Int? {
        if (device !is CameraInfo) {
            return null
        }

        val base = device.parentBasestation
        // The parent base station's RF data takes precedence. The camera's own properties are used
        // only when there is no base station or it has no RF data.
        return if (base != null && base.arloRFData != null) {
            base.arloRFData!!.signalStrength
        } else {
            device.propertiesData?.arloRFData?.signalStrength
        }
    }
}
