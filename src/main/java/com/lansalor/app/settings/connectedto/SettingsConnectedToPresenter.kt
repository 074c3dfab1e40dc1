/*
 * Presenter for a camera's connected-to settings screen. bind loads the paired security hub and
 * creates the router; router is lateinit, so bind must run before any click handler. Each time the
 * view becomes visible, or a connection-state or connectivity notification arrives, it recomputes
 * the RF state and the offline flag and pushes every item to the view. Clicks lead to a settings
 * screen when that link is onboarded and to a setup flow otherwise.
 */
package com.lansalor.app.settings.connectedto

import com.lansalor.app.settings.connectedto.rf.GetArloRFConnectionStateInteractor
import com.lansalor.app.settings.connectedto.security.hub.communication.GetPairedSecurityHubByCameraIdInteractor
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.settings.connectedto.wifi.WifiConnectionState
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.logger.ArloLog

class SettingsConnectedToPresenter(val device: CameraInfo) :
    SettingsPresenter<SettingsCameraConnectedToView>() {

    companion object {
        fun forDevice(uniqueId: String) =
            SettingsConnectedToPresenter(DeviceUtils.getInstance().getCameraByUniqueId(uniqueId))
    }

    lateinit var router: SettingsCameraConnectedToRouter

    var securityHub: SecurityHub? = null

    override fun bind(view: SettingsCameraConnectedToView) {
        super.bind(view)
        securityHub = GetPairedSecurityHubByCameraIdInteractor().invoke()
        router = SettingsCameraConnectedToRouter(view.navigator, device)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        determineItemsToShow()
    }

    fun onWifiItemClicked() {
        device.wifiState?.let { wifiState ->
            if (!wifiState.isOnboarded && DeviceModelUtils.isGoV2(device)) {
                router.toMultiModeWifiSetup()
            } else {
                router.toWifiSettingsFragment()
            }
        } ?: router.toWifiSettingsFragment()
    }

    fun onLteItemClicked() {
        // A null lteState opens the LTE settings screen, the same as an onboarded one.
        device.lteState?.let {
            if (it.isOnboarded) {
                router.toLteSettingsFragment()
            } else {
                router.toMultiModeLteSetup()
            }
        } ?: router.toLteSettingsFragment()
    }

    fun onArloRFItemClicked() {
        // A missing parent base station or missing RF data counts as not onboarded, so the setup
        // flow starts.
        val isOnboarded = device.parentBasestation?.arloRFData?.onboarded ?: false
        if (isOnboarded) {
            router.toArloRFConnectionFragment()
        } else {
            router.toArloRFSetupFlow()
        }
    }

    private fun determineItemsToShow() {
        val arloRFConnectionState = GetArloRFConnectionStateInteractor(device, securityHub).invoke()
        // The device counts as offline when its connection state is unavailable or its Wi-Fi
        // reports Disconnected; either condition alone sets the flag.
        view?.setupItems(
            camera = device,
            securityHubName = securityHub?.deviceName,
            arloRFConnectionState = arloRFConnectionState,
            isDeviceOffline = device.propertiesData.connectionState == IBSNotification.ConnectionState.unavailable
                    || device.propertiesData.wifiConnectionState == WifiConnectionState.Disconnected,
            lteNetworkState = device.lteState,
            wifiNetworkState = device.wifiState
        )
    }

    override fun onNotification(notification: DeviceNotification?) {
        when (notification?.type) {
            IBSNotification.NotificationType.connectionState,
            IBSNotification.NotificationType.connectivity -> {
                determineItemsToShow()
            }
            else -> {
                ArloLog.d(TAG, "unsupported type: ${notification?.type}")
            }
        }
        // Other types are only logged. Every notification, handled or not, is still passed to the
        // superclass afterwards.
        super.onNotification(notification)
    }
}
