/*
 * Turns a tapped notification action for one device into navigation, a stored dismissal flag, a
 * firmware update or a service-plan flow. The manager holds one device, a listener that refreshes
 * the notification list and shows or hides progress, and a router that does all navigation,
 * dialogs and article opening. onAction dispatches on the ActionType; many branches act only when
 * the device is a CameraInfo, SecurityHub or SensorInfo and otherwise return without doing
 * anything. Dismissal branches store a flag first and then call refreshNotifications, so the
 * rebuilt list can leave that notification out. The three update helpers share one pattern: send
 * an analytics event, read the pending version, show the router's update dialog, and request the
 * firmware update once it is confirmed.
 */
package com.lansalor.app.main.notifications

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.app.devices.update.NoFwUpdateAvailableException
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.IsDealerInteractor
import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.enums.ArloDeviceTypeToProductTypeAdapter
import com.lansalor.app.setup.security.sensor.profile.SetSensorProfileSetupActiveInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.SuspendInteractorWrapper
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

/**
 * One instance serves a single device, and it keeps no state of its own beyond the four
 * constructor dependencies.
 */
class NotificationActionManager(
    private val context: Context,
    private val arloSmartDevice: ArloSmartDevice,
    private val notificationListener: NotificationListener,
    private val router: NotificationActionRouter,
) {

    /**
     * A `return` inside a branch leaves the whole method, which is harmless because nothing
     * follows the when. Action types with no branch reach the else case and are only logged.
     */
    fun onAction(action: ActionType) {
        when (action) {
            ActionType.RMA -> {
                // The restriction flow opens only for a Go v2 model that also has a uniqueId; any
                // other device does nothing.
                if (DeviceModelUtils.isGoV2(arloSmartDevice)) { //RMA should only be for Go v2
                    arloSmartDevice.uniqueId?.let { router.navigateToRemoveDeviceRestrictionFlow(it) }
                }
            }
            ActionType.INACTIVE_CAMERA_ACTIVATE -> {
                // The event label is built from the display order, so a device with display order
                // 3 sends "camera<3>".
                AppSingleton.getInstance().sendEventGA(
                    "Devices",
                    "CameraManagement",
                    "camera<${arloSmartDevice.displayOrder}>"
                )
                router.toManageCameras()
            }
            ActionType.INACTIVE_CAMERA_UPGRADE_PLAN -> {
                // After this check the device smart-casts to CameraInfo for the helper call.
                if (arloSmartDevice !is CameraInfo) return
                processInactiveCameraUpdatePlanAction(arloSmartDevice)
            }
            ActionType.UPDATE_BASESTATION -> {
                if (arloSmartDevice !is CameraInfo) return
                // Clearing the recorded failure first means a later REFRESH or
                // FIRMWARE_UPDATE_FAILURE_MESSAGE action will not treat this earlier failure as
                // current.
                arloSmartDevice.parentBasestation?.deviceUpdateFailedState = null
                router.onBaseStationUpdateRequested(arloSmartDevice)
            }
            ActionType.UPDATE_CAMERA -> {
                if (arloSmartDevice !is CameraInfo) return
                arloSmartDevice.parentBasestation?.deviceUpdateFailedState = null
                // A camera update clears the failure state on both the camera and its base station
                // before routing.
                arloSmartDevice.deviceUpdateFailedState = null
                router.onCameraUpdateRequested(arloSmartDevice)
            }
            ActionType.DISMISSED_MOBILE_THRESHOLD -> {
                if (arloSmartDevice !is CameraInfo) return
                // The flag is stored on the camera itself, and the refresh that follows rebuilds
                // the list without this notification.
                arloSmartDevice.setWasArloMobileThresholdNotificationDismissed(true)
                notificationListener.refreshNotifications()
            }
            ActionType.KB_ARTICLE_DOORBELL_DISABLED -> router.openKbArticleForType(
                ProductType.videoDoorbell,
                "doorbellDisabled"
            )
            ActionType.KB_ARTICLE_DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED -> router.openKbArticleForType(
                ProductType.videoDoorbellWireFree,
                "batteryCharging"
            )
            ActionType.KB_ARTICLE_CAMERA_RESYNC_REQUIRED -> router.openKbArticle(
                context.getString(R.string.camera_out_of_sync_kb_article)
            )
            ActionType.REFRESH -> {
                if (arloSmartDevice !is CameraInfo) return

                // Each tap clears at most one failure state, and the camera's own state takes
                // precedence. If both the camera and its base station hold a failure, the first
                // tap clears the camera's and a second tap clears the base station's.
                if (arloSmartDevice.deviceUpdateFailedState != null) {
                    arloSmartDevice.deviceUpdateFailedState = null
                } else if (arloSmartDevice.parentBasestation.deviceUpdateFailedState != null) {
                    arloSmartDevice.parentBasestation.deviceUpdateFailedState = null
                }
                notificationListener.refreshNotifications()
            }
            ActionType.DISMISSED_FAULT_CHARGER -> {
                if (arloSmartDevice !is CameraInfo) return
                arloSmartDevice.setWasFaultChargerMessageDismissed(true)
                notificationListener.refreshNotifications()
            }
            ActionType.PRIVACY_SHUTTER_ENABLED -> {
                if (arloSmartDevice !is CameraInfo) return
                // The empty lambda means nothing further happens after the dialog is handled.
                router.showShutterDialogIfNeeded {}
            }
            ActionType.DISMISSED_PRIVACY_SHUTTER_CVR -> {
                // This flag lives in the shared preferences manager rather than on the device, so
                // it applies to every camera, and no CameraInfo check is made first.
                PreferencesManagerProvider.getPreferencesManager()
                    .hasPrivacyShutterCVRExplanationBeenShown = true
                notificationListener.refreshNotifications()
            }
            ActionType.DISMISSED_ACTIVITY_ZONES_DISABLED_CVR -> {
                if (arloSmartDevice !is CameraInfo) return
                arloSmartDevice.setWasCVRZonesNotAvailableNotificationDismissed(true)
                notificationListener.refreshNotifications()
            }
            ActionType.ACTIVITY_ZONE_SETUP -> {
                arloSmartDevice.uniqueId?.let { router.navigateToActivityZoneSetup(it) }
            }
            ActionType.FINISH_ONBOARDING_CONTINUE -> {
                arloSmartDevice.uniqueId?.let { router.navigateToFinishOnboarding(it) }
            }
            ActionType.KB_ARTICLE_LIGHT_DISABLED -> {
                // If no description exists for this product type, the lookup yields null and no
                // article opens. Unlike the offline branches, this lookup is not wrapped in
                // runAfterInitialized.
                DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight)?.let {
                    router.openKbArticle(it.getKbArticleUrl("videoFloodlightDisabled"))
                }
            }
            ActionType.KB_ARTICLE_CAMERAS_OFFLINE -> {
                // LTE devices get the offline article from the Go description, and every other
                // device gets the generic cameras one. Each lookup runs inside
                // runAfterInitialized, so it happens when DeviceSupport invokes the runnable
                // rather than necessarily during onAction.
                if (DeviceModelUtils.isLte(arloSmartDevice)) {
                    DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                        override fun run() {
                            DeviceSupport.getInstance().getDeviceDescription(ProductType.go)
                                ?.let {
                                    router.openKbArticle(it.getKbArticleUrl("offline"))
                                }
                        }
                    })
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                        override fun run() {
                            DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras)
                                ?.let {
                                    router.openKbArticle(it.getKbArticleUrl("offline"))
                                }
                        }
                    })
                }
            }
            ActionType.KB_ARTICLE_DOORBELL_OFFLINE -> {
                // Wire-free doorbells get the wire-free offline article, and all other devices get
                // the wired doorbell one.
                if (DeviceModelUtils.isVideoDoorbellWireFree(arloSmartDevice)) {
                    DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                        override fun run() {
                            DeviceSupport.getInstance()
                                .getDeviceDescription(ProductType.videoDoorbellWireFree)
                                ?.let {
                                    router.openKbArticle(it.getKbArticleUrl("offline"))
                                }
                        }
                    })
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                        override fun run() {
                            DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell)
                                ?.let {
                                    router.openKbArticle(it.getKbArticleUrl("offline"))
                                }
                        }
                    })
                }
            }
            ActionType.DISMISSED_ACTIVITY_ZONES_NOT_SET_UP -> {
                if (arloSmartDevice !is CameraInfo) return
                // This uses a should-show flag set to false rather than a was-dismissed flag set
                // to true, but the effect after the refresh is the same.
                arloSmartDevice.setShouldShowActivityZoneNotSetup(false)
                notificationListener.refreshNotifications()
            }
            ActionType.MULTI_MODE_WIFI_SET_UP -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeWifi(it) }
            }
            ActionType.MULTI_MODE_LTE_SET_UP -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeLte(it) }
            }
            ActionType.FINISH_PROFILE_CONTINUE -> {
                arloSmartDevice.uniqueId?.let { router.toFinishProfile(it) }
            }
            ActionType.FINISH_PROFILE_LATER -> {
                // The action applies only to a sensor whose parent is a SecurityHub, and the
                // parent is cast explicitly for the interactor. Progress is hidden in both
                // callbacks so the indicator does not stay up after a failure, and no refresh
                // follows either outcome.
                if (arloSmartDevice is SensorInfo && arloSmartDevice.parent is SecurityHub) {
                    notificationListener.showProgress()
                    SuspendInteractorWrapper(
                        SetSensorProfileSetupActiveInteractor(
                            arloSmartDevice.parent as SecurityHub,
                            arloSmartDevice,
                            false
                        ), object : Callback<Unit> {
                            override fun onSuccess(result: Unit) {
                                notificationListener.hideProgress()
                            }

                            override fun onFailure(throwable: Throwable) {
                                notificationListener.hideProgress()
                            }
                        }
                    ).invoke()
                }
            }
            // NO_SIM_INSERTED, LTE_NOT_CONNECTED, SIM_CARD_INSERTED and NO_SIM_CARD_INSERTED all
            // open the same LTE setup flow for the device's uniqueId.
            ActionType.NO_SIM_INSERTED -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeLteSetup(it) }
            }
            ActionType.SECURITY_HUB_LTE_PENDING_ACTIVATION -> router.openKbArticle(
                context.getString(R.string.lte_pending_activation_kb_article)
            )
            ActionType.ACTIVITY_ZONE_READJUSTMENT -> {
                arloSmartDevice.uniqueId?.let { router.navigateToActivityZoneSetup(it) }
            }
            ActionType.LTE_NOT_CONNECTED -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeLteSetup(it) }
            }
            ActionType.SIM_CARD_INSERTED -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeLteSetup(it) }
            }
            ActionType.NO_SIM_CARD_INSERTED -> {
                arloSmartDevice.uniqueId?.let { router.navigateToMultiModeLteSetup(it) }
            }
            ActionType.CHARGE_BATTERY -> {
                router.openKbArticleForType(ProductType.videoDoorbellWireFree, "batteryCharging")
            }
            ActionType.CREATE_ACTIVITY_ZONE -> {
                arloSmartDevice.uniqueId?.let { router.navigateToActivityZoneSetup(it) }
            }
            ActionType.WRONG_CHARGER -> {
                DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                    override fun run() {
                        router.openKbArticle(context.getString(R.string.wrong_charger_kb_article))
                    }
                })
            }
            ActionType.RESTRICTED_MODE -> {
                // Unlike RMA, this branch makes no Go v2 check, and any camera is passed to the
                // router.
                if (arloSmartDevice is CameraInfo) {
                    router.processRmaAction(arloSmartDevice)
                }
            }
            ActionType.DEACTIVATED_SERVICE_PLAN_UPGRADE_REQUIRED -> {
                (arloSmartDevice as? CameraInfo)?.let {
                    processInactiveCameraUpdatePlanAction(it)
                }
            }
            ActionType.ARLO_MOBILE_THRESHOLD_MESSAGE -> router.openSubscriptionSettings()
            ActionType.ARLO_MOBILE_THRESHOLD_REACHED_MESSAGE -> router.openSubscriptionSettings()
            ActionType.BATTERY_CRITICAL_MESSAGE -> {
                // Wired doorbells get the disabled article and wire-free doorbells get the
                // charging article; any other device matches neither case and nothing opens.
                when {
                    DeviceModelUtils.isVideoDoorbellWired(arloSmartDevice) ->
                        router.openKbArticleForType(ProductType.videoDoorbell, "doorbellDisabled")
                    DeviceModelUtils.isVideoDoorbellWireFree(arloSmartDevice) ->
                        router.openKbArticleForType(ProductType.videoDoorbellWireFree, "batteryCharging")
                }
            }
            ActionType.CAMERA_RESYNC_MESSAGE -> {
                DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
                    override fun run() {
                        router.openKbArticle(context.getString(R.string.camera_out_of_sync_kb_article))
                    }
                })
            }
            ActionType.FIRMWARE_UPDATE_FAILURE_MESSAGE -> {
                if (arloSmartDevice !is CameraInfo) return
                // The camera's own failure takes precedence. The base station update is offered
                // only when the camera has no failure recorded, and if neither has one, nothing
                // happens.
                if (arloSmartDevice.deviceUpdateFailedState != null) {
                    processUpdateCameraAction(arloSmartDevice)
                } else if (arloSmartDevice.parentBasestation.deviceUpdateFailedState != null) {
                    processUpdateBaseStationAction(arloSmartDevice)
                }
            }
            ActionType.BASESTATION_UPDATE_REQUIRED_MESSAGE -> {
                if (arloSmartDevice !is CameraInfo) return
                processUpdateBaseStationAction(arloSmartDevice)
            }
            ActionType.CAMERA_UPDATE_REQUIRED_MESSAGE -> {
                if (arloSmartDevice !is CameraInfo) return
                processUpdateCameraAction(arloSmartDevice)
            }
            ActionType.ONBOARDING_NOT_FINISHED_MESSAGE -> {
                arloSmartDevice.uniqueId?.let { router.navigateToFinishOnboarding(it) }
            }
            ActionType.CHARGING_CAMERA_AND_LIGHT_DISABLED_MESSAGE -> {
                router.openKbArticleForType(ProductType.VideoFloodlight, "videoFloodlightDisabled")
            }
            ActionType.DEVICE_OFFLINE_MESSAGE -> {
                // A null deviceType opens nothing; otherwise the adapter maps the device type to
                // the ProductType whose offline article is shown.
                arloSmartDevice.deviceType?.let {
                    router.openKbArticleForType(
                        ArloDeviceTypeToProductTypeAdapter().convert(it),
                        "offline"
                    )
                }
            }
            // All four SD card problems lead to the same storage settings screen for the device.
            ActionType.SD_CANNOT_BE_USED_MESSAGE,
            ActionType.NO_SD_AVAILABLE_STORAGE_MESSAGE,
            ActionType.SD_CARD_IS_CORRUPTED_MESSAGE,
            ActionType.INSUFFICIENT_SPACE_SD_CARD_SCENARIO_MESSAGE -> {
                arloSmartDevice.uniqueId?.let {
                    router.openStorageSettings(it)
                }
            }
            ActionType.ARLO_MOBILE -> {
                router.openSubscriptionSettings()
            }
            ActionType.SECURITY_HUB_UPDATE_AVAILABLE -> {
                // Only a SecurityHub device starts the hub update; any other device returns.
                if (arloSmartDevice !is SecurityHub) return
                processSecurityHubUpdateAction(arloSmartDevice)
            }
            ActionType.WIFI_5GHZ_SET_UP -> {
                // These two setup flows are keyed by deviceId rather than uniqueId. The flag
                // passed is true for the 5 GHz setup and false for the RF setup.
                arloSmartDevice.deviceId?.let {
                    router.navigateToWifi5GhzAndArloRFSetupFlow(it, true)
                }
            }
            ActionType.ARLO_RF_SET_UP -> {
                arloSmartDevice.deviceId?.let {
                    router.navigateToWifi5GhzAndArloRFSetupFlow(it, false)
                }
            }
            else -> {
                // Unhandled actions are logged only, with no navigation or refresh.
                ArloLog.d(TAG, "unsupported action: $action")
            }
        }
    }

    /**
     * The version is null when the hub has no available update info, and it is passed to the
     * dialog unchanged. Both arguments of the dialog callback are ignored; the update is requested
     * only from that callback.
     */
    private fun processSecurityHubUpdateAction(hub: SecurityHub) {
        AppSingleton.getInstance().sendEventGA(
            "Devices",
            "UpdateSecurityHub",
            "securityHub<${hub.displayOrder}>"
        )
        val deviceName = hub.deviceName
        val version = hub.availableUpdateInfo?.version?.also {
            ArloLog.d(TAG, "Updating to version: $it")
        }

        router.showUpdateDialog(deviceName, version) { _, _ ->
            try {
                // The result callback refreshes only on a failure that carries a message. The
                // unconditional refresh below runs right after the request is made, so a failure
                // can trigger a second refresh.
                DeviceFwUpdater(hub).requestUpdate { success, _, message ->
                    if (!success && message != null) {
                        notificationListener.refreshNotifications()
                    }
                }
            } catch (e: NoFwUpdateAvailableException) {
                // If the updater throws NoFwUpdateAvailableException, the trace is printed and
                // execution still reaches the refresh below.
                e.printStackTrace()
            }
            notificationListener.refreshNotifications()
        }
    }

    /**
     * The target is the camera's parent base station, but the analytics label uses the camera's
     * display order.
     */
    private fun processUpdateBaseStationAction(device: CameraInfo) {
        AppSingleton.getInstance().sendEventGA(
            "Devices",
            "UpdateBaseStation",
            "camera<${device.displayOrder}>"
        )
        val parentBasestation = device.parentBasestation
        val deviceName = parentBasestation.deviceName
        val version = parentBasestation.availableUpdateInfo?.version?.also {
            ArloLog.d(TAG, "Updating to version: $it")
        }

        router.showUpdateDialog(deviceName, version) { _, _ ->
            try {
                // This follows the same request-and-refresh sequence as the hub update, applied to
                // the base station.
                DeviceFwUpdater(parentBasestation).requestUpdate { success, _, message ->
                    if (!success && message != null) {
                        notificationListener.refreshNotifications()
                    }
                }
            } catch (e: NoFwUpdateAvailableException) {
                e.printStackTrace()
            }
            notificationListener.refreshNotifications()
        }
    }

    /**
     * The camera's own name, version and updater are used, and the flow otherwise matches the base
     * station update.
     */
    private fun processUpdateCameraAction(device: CameraInfo) {
        AppSingleton.getInstance().sendEventGA(
            "Devices",
            "UpdateCamera",
            "camera<${device.displayOrder}>"
        )
        val deviceName = device.deviceName
        val version = device.availableUpdateInfo?.version?.also {
            ArloLog.d(TAG, "Updating to version: $it")
        }

        router.showUpdateDialog(deviceName, version) { _, _ ->
            try {
                // The callback again refreshes only on a failure with a message, in addition to
                // the refresh after the request.
                DeviceFwUpdater(device).requestUpdate { success, _, message ->
                    if (!success && message != null) {
                        notificationListener.refreshNotifications()
                    }
                }
            } catch (e: NoFwUpdateAvailableException) {
                e.printStackTrace()
            }
            notificationListener.refreshNotifications()
        }
    }

    /**
     * With locations enabled, dealer status comes from IsDealerInteractor over the service plan
     * repository. Otherwise it comes from the current service plan, and a null plan counts as not
     * a dealer.
     */
    private fun processInactiveCameraUpdatePlanAction(device: CameraInfo) {
        val isDealer = if (UserLocationsStateUtils.isLocationsEnabled()) {
            with(IsDealerInteractor(provideServicePlanRepository())) { invoke() }
        } else {
            VuezoneModel.getCurrentServicePlan() != null &&
                    VuezoneModel.getCurrentServicePlan().isDealer()
        }
        // Dealers get a dialog instead of the subscription screen, and the analytics event is sent
        // only on the subscription path.
        if (isDealer) {
            router.showDealerPlanDialog()
        } else {
            AppSingleton.getInstance().sendEventGA(
                "Devices",
                "UpgradePlan",
                "camera<${device.displayOrder}>"
            )
            router.toSubscription()
        }
    }
}
