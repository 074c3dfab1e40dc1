package com.lansalor.app.main.notifications

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient
import com.lansalor.app.arlosmart.client.DeviceOverlayEngagementClient
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.overlaymessages.data.Overlay
import com.lansalor.app.main.notifications.model.DismissAction
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

/**
 * Records the dismissal of one device notification where its message reads it back: a local
 * per-device flag, an Arlo Smart engagement or overlay on the server, or, for the 5 GHz and
 * Arlo RF setup messages, the preference set by a confirmation alert.
 */
class DismissDeviceNotificationManager(
    private val device: ArloSmartDevice,
    private val localDeviceFlagStorageRepository: DeviceFlagStorageRepository,
    private val arloSmart: ArloSmartModel?,
    private val dismissNotificationAlertCreator: DismissNotificationAlertCreator
) {

    /**
     * onDismissed runs once the dismissal is recorded; for the setup messages only when the user
     * confirms the alert.
     */
    fun dismissNotification(dismissAction: DismissAction, onDismissed: () -> Unit) {
        // Local flags are stored per uniqueId; a device without one stores nothing.
        val uniqueId = device.uniqueId
        when (dismissAction) {
            DismissAction.DISMISS_WIFI_5GHZ_SETUP -> {
                dismissNotificationAlertCreator.showDismissWifi5GhzSetupAlertCreator(onDismissed)
                return
            }
            DismissAction.DISMISS_ARLO_RF_SETUP -> {
                dismissNotificationAlertCreator.showDismissArloRFSetupAlertCreator(onDismissed)
                return
            }
            DismissAction.NO_SIM_INSERTED,
            DismissAction.NO_SIM_CARD_INSERTED ->
                uniqueId?.let { localDeviceFlagStorageRepository.setNoSimInsertedMessageDismissed(it, true) }
            DismissAction.LTE_NOT_CONNECTED_WITHOUT_WIFI ->
                uniqueId?.let { localDeviceFlagStorageRepository.setLteNotConnectedWithoutWifiMessageDismissed(it, true) }
            DismissAction.SIM_CARD_INSERTED ->
                uniqueId?.let { localDeviceFlagStorageRepository.setSimInsertedWithDeviceRestrictedModeDismissed(it, true) }
            DismissAction.SD_CANNOT_BE_USED_MESSAGE ->
                uniqueId?.let { localDeviceFlagStorageRepository.setSdCannotBeUsedMessageDismissed(it, true) }
            DismissAction.SD_CARD_IS_CORRUPTED_MESSAGE ->
                uniqueId?.let { localDeviceFlagStorageRepository.setSdIsCorruptedMessageDismissed(it, true) }
            DismissAction.INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE ->
                uniqueId?.let { localDeviceFlagStorageRepository.setInsufficientSpaceSdMessageDismissed(it, true) }
            DismissAction.SECURITY_HUB_LTE_ACTIVATED ->
                uniqueId?.let { localDeviceFlagStorageRepository.setLteActivatedMessageDismissed(it, true) }
            DismissAction.SECURITY_HUB_LTE_PENDING_ACTIVATION ->
                uniqueId?.let { localDeviceFlagStorageRepository.setLtePendingActivationMessageDismissed(it, true) }
            DismissAction.ACTIVITY_ZONE_READJUSTMENT -> {
                val client = DeviceEngagementsPendingClient.create(device, arloSmart)
                client.setEngaged(Engagement.ACTIVITY_ZONE_READJUSTMENT, true)
                client.setEngaged(Engagement.DEVICE_SETTINGS)
            }
            // The hot and hot-solar messages share one overlay.
            DismissAction.CHARGING_PAUSED_TOO_HOT,
            DismissAction.CHARGING_PAUSED_SOLAR_TOO_HOT -> dismissOverlay(Overlay.CHARGING_PAUSED_TOO_HOT)
            DismissAction.CHARGING_PAUSED_TOO_LOW -> dismissOverlay(Overlay.CHARGING_PAUSED_TOO_LOW)
            DismissAction.WRONG_CHARGER -> dismissOverlay(Overlay.INCOMPATIBLE_BATTERY)
            DismissAction.ARLO_MOBILE_THRESHOLD_MESSAGE -> {
                dismissOverlay(Overlay.DATA_PLAN_WARNING_75)
                (device as? CameraInfo)?.setWasArloMobileThresholdNotificationDismissed(true)
            }
            // Nothing is stored: the message is only removed from this list.
            DismissAction.FIRMWARE_UPDATE_FAILURE -> Unit
        }
        onDismissed()
    }

    private fun dismissOverlay(overlay: Overlay) {
        DeviceOverlayEngagementClient.create(device, arloSmart).setOverlayDismissed(overlay)
    }
}
