/*
 * Implements the BaseDeviceNotificationScenario check for one device notification. It combines
 * four injected predicates with AND, asking each about the same device, and the privacy predicate
 * counts only when it returns false.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.ActivityZoneReadjustmentRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class ActivityZoneReadjustmentNotificationScenario(
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val activityZoneReadjustmentRequiredPredicate: ActivityZoneReadjustmentRequiredPredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate
) : BaseDeviceNotificationScenario {

    /**
     * Evaluation stops at the first failing term, so a device that fails the camera predicate
     * never reaches the other three. For example, a device that passes the first three terms while
     * the privacy predicate returns true yields false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return deviceIsCameraPredicate.isSuitable(device) &&
                activityZoneReadjustmentRequiredPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                !cameraPrivacyActivePredicate.isSuitable(device)
    }
}
