/*
 * Picks the status panel controller for a small device card from the runtime type of the device it
 * holds. The when branches are tested top to bottom, so a device matching several listed types
 * gets the first one that fits. Cameras are split further by model and by whether they have a
 * floodlight. Every controller receives the same panel, while the mock flag, the given display
 * profile and the tap callback reach only the controllers whose constructors take them.
 */
package com.lansalor.app.widget.card.small.status

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatusMapper
import com.lansalor.app.routines.domain.activemodes.GetActiveModeTypeInteractorFactory
import com.lansalor.app.widget.device.status.DeviceStatusPanelController
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.base.creation.Factory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.routines.data.RoutinesModule

/**
 * Factory for creating associated DeviceStatusPanelController based on generic T passed.
 */
class DeviceCardStatusPanelControllerFactory<T : ArloSmartDevice>(
        private val statusPanel: SmallDeviceCardStatusPanel,
        private val device: T,
        private val givenProfile: DisplayProfileType? = null,
        private val mock: Boolean = false,
        private val tapAreaActionListener: () -> Unit
) : Factory<DeviceStatusPanelController> {
    /**
     * Each call builds a new controller, along with a new SensorStatusProvider or
     * SirenActivationStatusMapper where a branch needs one.
     */
    override fun create(): DeviceStatusPanelController {
        // Config and repository lookups are passed as lambdas or function references, so they run
        // when the controller invokes them rather than here. For a keypad, a null uniqueId makes
        // requireNotNull throw while creating. Any device type not listed throws
        // NotImplementedError.
        return when (device) {
            is SensorInfo ->
                SensorStatusPanelController(
                        statusPanel,
                        device,
                        givenProfile,
                        mock,
                        sensorStatusProvider = SensorStatusProvider()
                )
            is SecurityHub ->
                SecurityHubStatusPanelController(
                        statusPanel,
                        device,
                        givenProfile,
                        SensorStatusProvider(),
                        { ArloAutomationConfig.getInstance()},
                        { provideUserLocationsRepository() },
                        RoutinesModule::getActiveModeRepository,
                        mock = mock
                )
            is KeypadInfo ->
                SecurityKeypadStatusPanelController(
                        statusPanel,
                        device,
                        GetActiveModeTypeInteractorFactory(
                                uniqueId = requireNotNull(device.uniqueId),
                                userLocationsRepositoryProvider = { provideUserLocationsRepository() },
                                activeModeRepositoryProvider = RoutinesModule::getActiveModeRepository,
                                arloAutomationConfigProvider = { ArloAutomationConfig.getInstance() }
                        )
                )
            is LightInfo ->
                LightStatusPanelController(statusPanel, device, tapAreaActionListener)
            is SecuritySirenInfo ->
                SecuritySirenStatusPanelController(
                        statusPanel,
                        device,
                        tapAreaActionListener,
                        SirenActivationStatusMapper()
                )
            is BaseStation,
            is BridgeInfo,
            is ChimeInfo,
            is DoorbellInfo ->
                ArloSmartDeviceStatusPanelController(device, statusPanel)
            is CameraInfo -> if (DeviceModelUtils.isBabyCam(device)) {
                // Baby cams are checked first, so a baby cam with a floodlight still gets the baby
                // cam controller.
                BabyCamStatusPanelController(
                        statusPanel,
                        device,
                        givenProfile,
                        SensorStatusProvider(),
                        mock = mock
                )
            } else {
                // Other cameras with a floodlight get the light dashboard controller, which also
                // shows light state and brightness.
                if (device.floodlight != null) {
                    LightDashboardStatusPanelController(statusPanel, device)
                } else {
                    // Cameras with neither get the generic controller, which shows only name, icon
                    // and online state.
                    ArloSmartDeviceStatusPanelController(device, statusPanel)
                }
            }
            else -> throw NotImplementedError("Small device card DeviceStatusPanelControllers are not yet implemented for this device type")
        }
    }
}
