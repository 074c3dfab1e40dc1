/*
 * Builds the SetupPageModel for each screen of a camera Wi-Fi setup sequence: enabling Wi-Fi,
 * checking the network, showing the QR code, watching the LED, discovery, the firmware check,
 * update and result pages, and the connected confirmation. Each method starts a
 * SetupPageModel.Builder with the caller's page type and a fragment class. It fills in strings
 * looked up through resources, content descriptions and, where needed, image, animation, timeout
 * and navigation settings, then returns the built model. The methods share no state beyond
 * resources and the camera lookup through DeviceUtils, so they can be called in any order. Callers
 * choose the page type, so the step each page fills is set by the flow that uses it.
 */
package com.lansalor.app.setup.camera.pro4.mode.ap

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.pro4.Pro4SetupPageModelFactory
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.commonresources.R as CommonR

/**
 * Declared open, so other factories may extend it. The Resources argument is passed to
 * Pro4SetupPageModelFactory, and every builder here reads its strings through the inherited
 * resources property.
 */
open class Pro4ApModeSetupPageModelFactory(resources: Resources) :
    Pro4SetupPageModelFactory(resources) {

    companion object {
        /**
         * Display time in milliseconds for the firmware-completed and up-to-date pages, which also
         * call setGoNextOnTimeout(true).
         */
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }

    /**
     * The description format gets the same camera word for both of its arguments, so both
     * placeholders in enableWifiDescription show the same text. The page has a continue button and
     * a secondary action.
     */
    fun createEnableWifiSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(CommonR.string.enableWifiTitle))
            .setDescription(
                resources.getString(
                    CommonR.string.enableWifiDescription,
                    resources.getString(CommonR.string.common_word_arlo_cam),
                    resources.getString(CommonR.string.common_word_arlo_cam)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.enableWifiSecondaryAction))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }

    /**
     * The only page in this factory built without a title: it has a description and a single
     * continue button, shown by ChangeWiFiPasswordFragment.
     */
    fun createConnectWifiSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(CommonR.string.connectWifiDescription))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    /**
     * QR code page whose secondary action text comes from activity_i_didnt_hear_chime, next to the
     * usual continue button.
     */
    fun createScanWifiSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(CommonR.string.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(CommonR.string.scanWifiDescription))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .create()
    }

    /**
     * Informational page that lays a pulse animation over the LED image at a fixed
     * SetupAnimationPosition. It is the only page here that calls setHelpVisible(true).
     */
    fun createCameraBlinkingBlueSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.blinkingBlueTitle))
            .setDescription(resources.getString(CommonR.string.blinkingBlueDescription))
            .setContentDescription(resources.getString(R.string.auto_did_light_on_blue))
            .setImageResourceId(R.drawable.img_onboarding_pro4_ledblinkingblue)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.5083f, 0.362f))
            .setHelpVisible(true)
            .setButtonText(resources.getString(R.string.action_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.blinkingBlueSecondaryAction))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_led_not_blinking))
            .create()
    }

    /**
     * Discovery page with a searching animation and no button. It is the only page in this factory
     * that enables back navigation and sets clear-stack-top, while the firmware pages pass false
     * for back navigation.
     */
    fun createCameraDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(CommonR.string.discoveryTitle))
            .setDescription(resources.getString(CommonR.string.discoveryDescription))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * selectedCameraDeviceId selects the large camera drawable through DeviceUtils. When getCamera
     * returns null, the safe call passes null as the image id. Back navigation is off and
     * keep-screen-on is set, as on the processing page.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(
        pageType: SetupPageType,
        selectedCameraDeviceId: String?
    ): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(CommonR.string.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(DeviceUtils.getInstance()
                .getCamera(selectedCameraDeviceId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Uses the same image lookup, animation and flags as the checking page. Only the title and the
     * description differ, and the description format takes the camera label as its argument.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(
        pageType: SetupPageType,
        selectedCameraDeviceId: String?
    ): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_updating_fw))
            .setDescription(
                resources.getString(CommonR.string.firmwareUpdatingDescription,
                    resources.getString(CommonR.string.label_camera))
            )
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setImageResourceId(DeviceUtils.getInstance()
                .getCamera(selectedCameraDeviceId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()
    }

    /**
     * Failure result that shows a fixed fail image instead of the camera drawable. The main button
     * offers to search again, and the secondary action offers to try later.
     */
    fun createFirmwareUpdateFailedSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_fw_update_incompleted))
            .setDescription(
                resources.getString(CommonR.string.firmwareUpdateFailedDescription,
                    resources.getString(CommonR.string.label_camera))
            )
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(CommonR.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(CommonR.string.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()
    }

    /**
     * Success result with no button. Because of setGoNextOnTimeout(true), it advances by itself
     * after NEXT_PAGE_TIMEOUT_MILLIS, which is 3000 ms.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.bs_fw_update_title_fw_update_completed))
            .setDescription(
                resources.getString(CommonR.string.firmwareUpdateCompletedDescription,
                    resources.getString(CommonR.string.label_camera))
            )
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * Title-only page that shows the camera image for selectedCameraDeviceId. It advances
     * automatically after the same 3000 ms as the completed page.
     */
    fun createFirmwareUpToDateSetupPageModel(
        pageType: SetupPageType,
        selectedCameraDeviceId: String?
    ): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(CommonR.string.setup_firmware_title_arlo_device_up_to_date))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance()
                .getCamera(selectedCameraDeviceId)?.drawableIdBig)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()
    }

    /**
     * The title format takes deviceName and then ssid, in that order. The page advances by itself
     * after a literal 4500 ms rather than NEXT_PAGE_TIMEOUT_MILLIS. Pro4ChangeNetworkSetupFlow
     * builds it with SetupPageType.finish.
     */
    fun createConnectedToNetworkSetupPageModel(
        type: SetupPageType,
        deviceName: String,
        ssid: String,
    ): SetupPageModel = SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
        .setTitle(
            resources.getString(
                CommonR.string.connectedToNetworkTitle,
                deviceName,
                ssid,
            )
        )
        .setContentDescription(
            resources.getString(R.string.auto_connected_to_network)
        )
        .setAnimationResourceId(R.raw.anim_search_positive)
        .setPageDisplayTimeout(4500)
        .setGoNextOnTimeout(true)
        .create()
}
