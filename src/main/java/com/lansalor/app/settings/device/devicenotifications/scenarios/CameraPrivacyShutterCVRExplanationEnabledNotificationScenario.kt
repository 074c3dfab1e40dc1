/*
 * Decides whether this notification applies by chaining two device predicates, an interactor call
 * that takes no device, and a stored preference flag. The last two do not depend on the device
 * argument, so the device affects the outcome only through the first two checks.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraHasPrivacyShutterPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class CameraPrivacyShutterCVRExplanationEnabledNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraHasPrivacyShutterPredicate: CameraHasPrivacyShutterPredicate,
    private val isCvrEnabledInteractor: IsCvrEnabledInteractor,
    private val preferencesManager: AppPreferencesManager
) : BaseDeviceNotificationScenario {

    /**
     * The interactor is invoked only after both device checks pass, so it is skipped for
     * non-cameras and for cameras the shutter predicate rejects.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraHasPrivacyShutterPredicate.isSuitable(device) &&
                isCvrEnabledInteractor() &&
                privacyShutterExplanationShownFromPreferences

    /**
     * Re-read from preferencesManager on every access rather than captured at construction; the
     * flag must be true for the notification to show.
     */
    private val privacyShutterExplanationShownFromPreferences: Boolean
        get() = preferencesManager.hasPrivacyShutterCVRExplanationBeenShown

}
