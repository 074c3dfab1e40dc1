/*
 * Supplies the Wi-Fi SSID a camera reports, and starts the change-network flow with a product type
 * chosen from the camera's model string. For most models, onNetworkChangeEvent calls the router
 * straight away. For two models it first shows a ChangeDeviceNetworkAlertModel dialog, and only
 * that dialog's positive callback starts the flow. A model without a branch makes the method
 * throw.
 */
package com.lansalor.app.settings.connectedto.wifi

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.settings.connectedto.ChangeDeviceNetworkAlertModel
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

/**
 * Implementation of Settings Connected To Screen for Camera
 */
class SettingsCameraConnectedToPresenter(deviceSupport: DeviceSupport, device: CameraInfo) :
    SettingsConnectedToWiFiPresenter<CameraInfo>(deviceSupport, device) {

    /**
     * Falls back to an empty string when the camera has no wifi state or that state has no SSID,
     * so callers always get a non-null value.
     */
    override fun getDeviceNetworkSsid(): String {
        return device.wifiState?.ssid ?: ""
    }

    override fun onNetworkChangeEvent() {
        // The dialog callbacks below capture this local copy, so they read it when the user
        // confirms rather than reading the property then.
        val device = this.device
        // "VMC3040S" and "VMC3040" share one branch. Any model not listed throws
        // IllegalArgumentException, so a new camera model needs its own case before its network
        // can be changed here.
        when (device.modelId) {
            "VMC4041PA" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.pro4)
            }
            "VMC3040S",
            "VMC3040" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.arloq)
            }
            "VMC2020A" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.cuckoo)
            }
            "VML2030A" -> {
                router.toChangeNetworkFlow(device.uniqueId!!, ProductType.kingfisher)
            }
            "VMC2040A" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.sparrow)
            }
            "AVD1001A" -> {
                // Nothing is routed for this model until the user accepts the dialog. If view is
                // null at this point, the event is dropped without any navigation.
                view?.displayAlertDialog(
                    ChangeDeviceNetworkAlertModel(
                        AppSingleton.getInstance().resources,
                        positiveCallback = {
                            router.toChangeNetworkFlow(
                                device.uniqueId,
                                ProductType.videoDoorbell
                            )
                        }
                    )
                )
            }
            "ABC1000" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.arlobaby)
            }
            "VMC2030A" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.roadRunner)
            }
            "FB1001A" -> {
                router.toChangeNetworkFlow(device.uniqueId, ProductType.VideoFloodlight)
            }
            "AVD2001A" -> {

                // Same confirm-first path as the branch above, but the confirmed flow uses a
                // different product type.
                view?.displayAlertDialog(
                    ChangeDeviceNetworkAlertModel(
                        AppSingleton.getInstance().resources,
                        positiveCallback = {
                            router.toChangeNetworkFlow(
                                device.uniqueId,
                                ProductType.videoDoorbellWireFree
                            )
                        }
                    )
                )

            }
            else -> throw IllegalArgumentException("Unhandled model ${device.modelId}")
        }
    }

}
