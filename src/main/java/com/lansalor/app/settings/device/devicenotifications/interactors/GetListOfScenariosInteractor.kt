/*
 * Builds the ordered list of notification scenarios to show for one device. A base list is chosen
 * from the factory by input kind: critical or non-critical camera widget, or notification center,
 * where the device's resource types decide. Scenarios unsuitable for that camera or device are
 * then dropped, conflicting ones are removed, and the rest are ranked. Each stage takes the
 * previous stage's output, and no state is kept between calls beyond the injected collaborators.
 */
package com.lansalor.app.settings.device.devicenotifications.interactors

import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceCriticalNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceNonCriticalNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.DeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.NotificationCenterDeviceNotificationScenarioInputData
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.ResultNotificationScenarios
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import com.lansalor.app.settings.device.devicenotifications.scenarios.BaseDeviceNotificationScenario
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.capabilities.DeviceCapabilities.ResourceType
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo

class GetListOfScenariosInteractor(
    private val factory: NotificationScenarioListsFactory,
    private val notSuitableScenariosFilter: NotSuitableScenariosFilter,
    private val conflictingScenariosFilter: ConflictingScenariosFilter,
    private val scenariosRanker: ScenariosRanker
) {
    /**
     * The unsuitable-scenario filter runs inside a lambda because it also needs inputData. The
     * conflict filter and the ranker see only the list, so they fit as method references. The call
     * returns whatever rank returns.
     */
    operator fun invoke(
        inputData: DeviceNotificationScenarioInputData
    ) = getListOfDeviceNotificationScenarios(inputData)
        .let {
            filterNotSuitableDeviceScenarios(
                it,
                inputData,
                notSuitableScenariosFilter
            )
        }
        .let(conflictingScenariosFilter::filter)
        .let(scenariosRanker::rank)

    /**
     * The when has no else and is still used as an expression, so these three branches cover every
     * subtype of the input type. Critical widgets get the camera-card list, while non-critical
     * widgets and notification-center cameras share the plain camera list.
     */
    private fun getListOfDeviceNotificationScenarios(
        inputData: DeviceNotificationScenarioInputData
    ) = when (inputData) {
        is CameraWidgetDeviceCriticalNotificationScenarioInputData -> factory
            .getListOfCameraCardScenarios(
                inputData.isPositionMode,
                inputData.isPrivacyShutterTestMode
            )
        is CameraWidgetDeviceNonCriticalNotificationScenarioInputData -> factory
            .getListOfCameraScenarios(
                inputData.isPositionMode,
                inputData.isPrivacyShutterTestMode
            )
        is NotificationCenterDeviceNotificationScenarioInputData -> getListOfDeviceNotificationCenterScenarios(
            inputData
        )
    }

    private fun getListOfDeviceNotificationCenterScenarios(
        inputData: NotificationCenterDeviceNotificationScenarioInputData
    ) = with(inputData.device) {
        // The first matching resource type wins. A device reporting both Camera and Light gets
        // only camera scenarios.
        when {
            containsResourceType(ResourceType.Camera) -> factory.getListOfCameraScenarios(
                inputData.isPositionMode,
                inputData.isPrivacyShutterTestMode
            )
            containsResourceType(ResourceType.Chime) -> factory.getListOfChimeScenarios()
            containsResourceType(ResourceType.Light) -> factory.getListOfLightScenarios()
            containsResourceType(ResourceType.Sensor) -> factory.getListOfSensorScenarios()
            // A gateway is resolved by its concrete class. A gateway of any other class yields an
            // empty list and is never checked against the Siren or Keypad branches below.
            containsResourceType(ResourceType.Gateway) -> when (this) {
                is BaseStation -> factory.getListOfBaseStationScenarios()
                is BridgeInfo -> factory.getListOfBridgeScenarios()
                is SecurityHub -> factory.getListOfSecurityHubScenarios()
                else -> emptyList()
            }
            // Siren and Keypad need both the resource type and the matching class. If the type
            // matches but the class does not, evaluation moves to the next branch.
            containsResourceType(ResourceType.Siren) && this is SecuritySirenInfo -> factory
                .getListOfSecuritySirenScenarios()
            containsResourceType(ResourceType.Keypad) && this is KeypadInfo -> factory
                .getListOfSecurityKeypadScenarios()
            else -> emptyList()
        }
    }

    /**
     * Null capabilities or null resource types count as not containing the type. A device with
     * neither therefore reaches else and gets an empty list.
     */
    private fun ArloSmartDevice.containsResourceType(resourceType: ResourceType) =
        getDeviceCapabilities()?.resourceTypes?.contains(resourceType) ?: false

    /**
     * Both camera widget inputs filter against their camera, and notification-center input filters
     * against its device.
     */
    private fun filterNotSuitableDeviceScenarios(
        scenarios: List<BaseDeviceNotificationScenario>,
        inputData: DeviceNotificationScenarioInputData,
        filter: NotSuitableScenariosFilter
    ) = when (inputData) {
        is CameraWidgetDeviceCriticalNotificationScenarioInputData -> filter.filter(
            scenarios,
            inputData.camera
        )
        is CameraWidgetDeviceNonCriticalNotificationScenarioInputData -> filter.filter(
            scenarios,
            inputData.camera
        )
        is NotificationCenterDeviceNotificationScenarioInputData -> filter.filter(
            scenarios,
            inputData.device
        )
    }
}
