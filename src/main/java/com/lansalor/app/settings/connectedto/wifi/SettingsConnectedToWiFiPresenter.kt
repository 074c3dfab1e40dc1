/*
 * Drives the settings screen that shows which Wi-Fi network a device is on and whether it can use
 * a smart hub or base station. bind must run first: it builds the router from the view's navigator
 * and registers this presenter for the view's taps. When the view becomes visible, the presenter
 * pushes the SSID. Then, once DeviceSupport is initialized, it shows the hub or base station
 * option if canConnectToBsOrSmartHub allows it. forDevice chooses the concrete subclass from the
 * device's type.
 */
package com.lansalor.app.settings.connectedto.wifi

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.devices.utils.device.DeviceModelUtils

abstract class SettingsConnectedToWiFiPresenter<T : ArloSmartDevice>(
        protected val deviceSupport: DeviceSupport,
        protected val device: T) : SettingsPresenter<SettingsConnectedToWiFiView>(), SettingsConnectedToWiFiViewEventsListener {

    /**
     * Set only in bind, so using router before bind throws UninitializedPropertyAccessException.
     */
    protected lateinit var router: SettingsConnectedToWiFiRouter

    override fun bind(view: SettingsConnectedToWiFiView) {
        super.bind(view)
        router = view.navigator.let {
            SettingsConnectedToWiFiRouter(navigator = it)
        }
        // Registering here is what delivers the view's network-change and learn-more taps to this
        // presenter.
        view.setConnectedToViewEventsListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Uses the view's defaults, so this base version shows the SSID with no toggle and a null
        // Wi-Fi state.
        view?.setNetworkData(getDeviceNetworkSsid())
        checkForSmartHubOrBaseStation()
    }

    override fun onLearnMoreEvent() {
        // Deferred until DeviceSupport is initialized; view is read at run time, so nothing is
        // shown if it is gone by then.
        deviceSupport.runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                view?.showKbArticle("connectSmartHub")
            }
        })
    }

    protected abstract fun getDeviceNetworkSsid(): String

    /**
     * The defaults hide the toggle; subclasses pass the same values they gave setNetworkData so
     * both parts of the view agree.
     */
    protected fun checkForSmartHubOrBaseStation(
            showNetworkToggle: Boolean = false,
            isWifiEnabled: Boolean? = null) {
        deviceSupport.runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                if (canConnectToBsOrSmartHub()) view?.setDeviceSupportSmartHubOrBaseStation(showNetworkToggle, isWifiEnabled)
            }
        })
    }

    /**
     * For a wire-free doorbell this is true only when the feature flag is on and the description's
     * model IDs contain "AVD2001B". Any other device qualifies unless either family check matches;
     * a GoV2 camera, for example, gives false.
     */
    protected fun canConnectToBsOrSmartHub(): Boolean {
        return if (DeviceModelUtils.isVideoDoorbellWireFreeAP(device)) {
            // Wire-free doorbells need the feature flag and a supported model to use a base station
            val deviceDescription: DeviceSupport.DeviceDescription =
                    deviceSupport.getDeviceDescription(ProductType.videoDoorbellWireFree)
            (FeatureAvailability.isMacawBsSupportEnabled()
                    && deviceDescription.modelIds.contains("AVD2001B"))
        } else {
            !DeviceModelUtils.isArloQFamily(device) && !DeviceModelUtils.isGoV2(device)
        }
    }

    companion object {
        /**
         * Returns null when no non-gateway device matches uniqueId, and throws for device types
         * other than CameraInfo and ChimeInfo.
         */
        fun forDevice(uniqueId: String?): SettingsPresenter<SettingsConnectedToWiFiView>? {
            val deviceSupport = DeviceSupport.getInstance()
            val device = DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(uniqueId)
                    ?: return null
            return when (device) {
                is CameraInfo -> {
                    // GoV2 cameras get the Kingfisher presenter, which adds the LTE-dependent
                    // Wi-Fi toggle.
                    return if (DeviceModelUtils.isGoV2(device)) SettingsKingfisherConnectedToPresenter(
                            deviceSupport, device)
                    else SettingsCameraConnectedToPresenter(
                            deviceSupport, device)
                }

                is ChimeInfo -> {
                    SettingsChimeConnectedToPresenter(deviceSupport, device)
                }

                else -> throw IllegalStateException(
                        "No presenters defined for " + device.javaClass.simpleName)
            }
        }
    }
}
