/*
 * Drives a setup wizard that moves an existing VideoFloodlight camera onto a new 2.4 GHz Wi-Fi
 * network, building each page model as the user advances. getNextSetupPageModel is the state
 * machine: connect Wi-Fi info, then password, then the sync page, then the QR code, then a
 * discovery page, ending in success or failure. startDiscovery hands the wait to a
 * CameraChangeNetworkController, and its callback drives the discovery page forward. The
 * controller's result picks the page after discovery, and onDiscoveryFinished refetches devices
 * and checks the camera's reported SSID before the base flow sees the found devices.
 */
package com.lansalor.app.setup.camera.floodlight

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.CameraChangeNetworkController
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.model.WifiFrequencyInterval
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog

/**
 * The camera is looked up by uniqueId at construction; a null camera makes
 * createDiscoveryCallParameters and startDiscovery throw, so callers must pass a uniqueId that
 * resolves.
 */
class VideoFloodlightChangeNetworkFlow(
    resources: Resources?,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?,
    uniqueId: String?
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

    /////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////

    private var cameraInfo: CameraInfo? = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

    /**
     * One controller per flow instance; its changeNetworkResult is read later by
     * getNextSetupPageModel, so the wait started in startDiscovery and that read share this state.
     */
    private val changeNetworkController = CameraChangeNetworkController()

    /**
     * Restricts the network the user picks to the 2.4 GHz band.
     */
    override fun getWifiIntervalRequired(): WifiFrequencyInterval? = WifiFrequencyInterval.MHz2400

    override fun getProductType(): ProductType? = ProductType.VideoFloodlight

    /**
     * Uses !! on cameraInfo, so an unresolved uniqueId fails here with a NullPointerException.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters? {
        return DiscoveryCallParameters(cameraInfo!!.uniqueId)
    }

    /**
     * The description formats one string with the same resource passed as both format arguments.
     */
    override fun getInitialSetupPageModel(): SetupPageModel = SetupPageModel.Builder(
        SetupPageType.connectWiFi,
        SetupConnectWiFiInfoFragment::class.java
    )
        .setTitle(resources.getString(com.lansalor.commonresources.R.string.a617e634db3c086047171c00835473b50))
        .setDescription(
            resources.getString(
                com.lansalor.commonresources.R.string.a3e5534666a5d56afd0292a76cbb275ef,
                resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8),
                resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8)
            )
        )
        .setContentDescription(resources.getString(R.string.auto_connect_to_network))
        .setButtonText(resources.getString(R.string.setup_common_button_text_connect))
        .setButtonContentDescription(resources.getString(R.string.auto_continue))
        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.aefea5872967e4ca4093d761061a5d773))
        .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
        .create()

    /**
     * Branches on the current page type; any type not handled here is logged and falls through to
     * the base implementation at the end.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            // The password page reuses the connect page's description and button texts, but it has
            // no title or secondary action.
            SetupPageType.connectWiFi -> return SetupPageModel.Builder(
                SetupPageType.wifiPassword,
                ChangeWiFiPasswordFragment::class.java
            )
                .setDescription(
                    resources.getString(
                        com.lansalor.commonresources.R.string.a3e5534666a5d56afd0292a76cbb275ef,
                        resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8),
                        resources.getString(com.lansalor.commonresources.R.string.ad22adede74fabcf0619874e4262094f8)
                    )
                )
                .setContentDescription(resources.getString(R.string.auto_connect_to_network))
                .setButtonText(resources.getString(R.string.setup_common_button_text_connect))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create()

            // A failed discovery loops back to the same sync page as the password step, so "search
            // again" restarts from syncing rather than from network entry.
            SetupPageType.wifiPassword,
            SetupPageType.discoveryFailed -> {
                return pressFloodlightSync(this.resources)
            }

            // Both the sync page and the blinking-blue page lead to the QR code, whose secondary
            // action is the "didn't hear chime" path.
            SetupPageType.gen5CameraPressSync,
            SetupPageType.blinkingBlue -> {
                return SetupPageModel.Builder(
                    SetupPageType.showQRCode,
                    SetupDisplayQRCodeFragment::class.java
                )
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a8085d9e0a6e52e47506da201a44cb9e0))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.a6d1be80da4ef9c65106db036b31aee9b))
                    .setContentDescription(resources.getString(R.string.auto_hold_qr))
                    .setButtonText(resources.getString(R.string.setup_common_button_text_connect))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
                    .create()
            }

            // Leaving the QR code builds the discovery page through the overridden
            // createDeviceDiscoverySetupPageModel below.
            SetupPageType.showQRCode -> {
                return createDeviceDiscoverySetupPageModel(SetupPageType.discovery)
            }

            // Reached when the controller's callback calls onNext; any result other than Success,
            // including an unset one, yields the failure page.
            SetupPageType.discovery -> {
                if (changeNetworkController.changeNetworkResult != CameraChangeNetworkController.ChangeNetworkResult.Success) {
                    return SetupPageModel.Builder(
                        SetupPageType.discoveryFailed,
                        SetupInformationalFragment::class.java
                    )
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.ab2ca19192b758734c7cdbc0af8442734))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
                        .setContentDescription(resources.getString(R.string.auto_no_device_found))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.anim_search_negative)
                        .setButtonText(
                            resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again)
                        )
                        .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
                        .create()
                }
                // The title formats the camera name and the target SSID; with a null cameraInfo
                // the name argument is null.
                return SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment::class.java)
                    .setBackNavigationAvailable(false)
                    .setTitle(
                        resources.getString(
                            com.lansalor.commonresources.R.string.a6b6a60569d7d730903b3dee698718e62,
                            cameraInfo?.deviceName,
                            ssid
                        )
                    )
                    .setContentDescription(resources.getString(R.string.auto_connected_to_network))
                    .setAnimationResourceId(R.raw.anim_search_positive)
                    .setPageDisplayTimeout(4000)
                    .setGoNextOnTimeout(true)
                    .setBackNavigationAvailable(false)
                    .create()
            }

            // Returning null from the finish page ends the flow; the finish page's 4000 ms timeout
            // with goNextOnTimeout lands here four seconds after display.
            SetupPageType.finish -> return null

            else -> ArloLog.d(
                getTAG(this),
                "unsupported type: ${currentSetupPageModel?.setupPageType}"
            )
        }
        // Reached only from the logging else branch, since every handled case returns earlier.
        return super.getNextSetupPageModel()
    }

    /**
     * Discovery is requested to start without the base flow's delay.
     */
    override fun shouldDelayDiscovery() = false

    /**
     * Reports completion immediately with success; the actual outcome arrives later when the
     * controller invokes the lambda, which advances to the page after discovery. requireNotNull
     * throws IllegalArgumentException if the camera was not found.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        changeNetworkController.awaitCameraConnectedToSsid(requireNotNull(cameraInfo), ssid) {
            onNext()
        }

        callback?.onComplete(true, null)
    }

    /**
     * The discovery page allows back navigation, unlike the result pages that follow it, which
     * disable it.
     */
    override fun createDeviceDiscoverySetupPageModel(currentPage: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(currentPage, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ad898bd4016d5cdb71162a06daae78499))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()

    /**
     * Cancels the controller's pending wait, so a later callback does not advance the flow after
     * the user leaves discovery.
     */
    override fun stopDiscovery(callback: OperationCallback?) {
        changeNetworkController.cancel()
        callback?.onComplete(true, null)
    }

    /**
     * On the blinking-blue page the secondary action leads to the sync page, while the other
     * handled pages open a help page keyed by a knowledge-base article name.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.blinkingBlue -> return pressFloodlightSync(this.resources)

            SetupPageType.connectWiFi -> {
                return getHelpSetupPageModel(
                    deviceDescription.getKbArticleUrl("connectNetwork")
                )
            }

            SetupPageType.showQRCode -> {
                return getHelpSetupPageModel(
                    deviceDescription.getKbArticleUrl("cantHearChime")
                )
            }

            SetupPageType.discoveryFailed -> {
                return getHelpSetupPageModel(
                    deviceDescription.getKbArticleUrl("deviceNotFound")
                )
            }

            else -> {
                // Unhandled page types are only logged, then the base implementation decides.
                ArloLog.d(
                    getTAG(this),
                    "unsupported type: ${currentSetupPageModel?.setupPageType}"
                )
            }
        }
        return super.getSecondaryActionSetupPageModel()
    }

    /**
     * The base flow is notified only inside the fetch callback, so super runs after the device
     * list refresh completes, whether or not the fetch succeeded.
     */
    override fun onDiscoveryFinished(devices: MutableSet<GatewayArloSmartDevice>) {
        DevicesFetcher.callGetDevices { isSuccess, _, _ ->
            if (isSuccess) {
                // Compares the SSID reported on the cameraInfo captured at construction with the
                // SSID the user chose.
                if (cameraInfo?.wifiState?.ssid == ssid) {
                    ArloLog.d(
                        getTAG(this),
                        "Device successfully changed network"
                    )
                } else {
                    // A mismatch empties the caller's own set before it is handed on; when the
                    // fetch fails, the set passes through unchanged.
                    ArloLog.w(
                        getTAG(this),
                        "Failed to find matching SSID. Expected $ssid, Actual ${cameraInfo?.wifiState?.ssid}"
                    )
                    // The camera did not join the expected network, so no device counts as found
                    devices.clear()
                }
            }

            super.onDiscoveryFinished(devices)
        }
    }

    /**
     * Only the sync page has an article key; every other page type is logged and gets null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        when (setupPageType) {
            SetupPageType.gen5CameraPressSync -> return "syncFloodLight"
            else -> {
                ArloLog.d(getTAG(this), "unsupported type: $setupPageType")
            }
        }

        return null
    }
}
