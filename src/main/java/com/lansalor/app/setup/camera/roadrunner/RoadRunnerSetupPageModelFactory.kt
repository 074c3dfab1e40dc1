/*
 * Describes each setup screen for the RoadRunner flow as a SetupPageModel. Every method starts a
 * SetupPageModel.Builder with the caller's page type and the fragment class that shows the page.
 * It then fills in localized texts, accessibility descriptions, images, animations and navigation
 * flags from the injected Resources, and ends with create(). Apart from resources the factory
 * keeps no state, so the methods can be called in any order. Firmware pages look up the camera
 * image by id through the DeviceUtils singleton, and timed pages advance on their own once their
 * display timeout ends.
 */
package com.lansalor.app.setup.camera.roadrunner

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setupnew.fragments.SetupCameraPositionFragment
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment
import com.lansalor.app.setup.fragment.SetupHelpFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.commonresources.R.string as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Setup page model factory for Road Runner camera product.
 *
 * @property resources An application resources.
 */
open class RoadRunnerSetupPageModelFactory(
    protected val resources: Resources
) {

    /**
     * Open so a subclass can change the sync page. Back navigation is allowed, help is shown, and
     * the stack top is cleared. The pulse animation is placed with the fixed
     * SetupAnimationPosition values 0.25f and 0.8f.
     */
    open fun createCameraSyncPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RString.ac02fc0a9ba8f1bd7c6fced58d1e4383e))
            .setDescription(resources.getString(RString.ad95f0aab34d13357e63635f4d7c4ec40))
            .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
            .setClearStackTop(true)
            .setHelpVisible(true)
            .setImageResourceId(R.drawable.ic_roadrunner_sync_button)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.25f, 0.8f))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * Shown by SetupDevicesFoundFragment. The primary button continues with the selected device,
     * and the secondary action offers manual pairing.
     */
    fun createSelectFoundCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDevicesFoundFragment::class.java)
            .setTitle(resources.getString(RString.setup_cam_title_select_arlo_cam_to_place))
            .setDescription(resources.getString(RString.a23e11a5d0e058688171110086adeba15))
            .setContentDescription(resources.getString(R.string.auto_select_device_to_place))
            .setSecondaryActionText(resources.getString(RString.ac848f5546f25161b429b7f31773e6153))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_manually_pair_device))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setClearStackTop(true)
            .create()

    /**
     * Has no button or navigation flags, so those keep the Builder's defaults.
     */
    fun createNameCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(RString.setup_cam_title_name_arlo_cam))
            .setDescription(resources.getString(RString.a05a11575b43e0c01103727a218af23e9))
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()

    /**
     * If getCamera finds no camera for cameraId, the safe call passes null as the image id. Back
     * navigation is disabled and the screen is kept on while the check runs.
     */
    fun createCheckFirmwareUpdatesSetupPageModel(
        type: SetupPageType,
        cameraId: String
    ): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(RString.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(R.string.auto_check_for_update))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * The description string is formatted with the common camera word as its single argument. The
     * camera image lookup and the screen flags match the checking page.
     */
    fun createProcessFirmwareUpdatesSetupPageModel(
        type: SetupPageType,
        cameraId: String
    ): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bs_fw_update_title_updating_fw))
            .setDescription(
                resources.getString(
                    RString.a1d5203ffe8020f311ee8da215b61c223,
                    resources.getString(RString.common_word_arlo_cam)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create()

    /**
     * There is no button. After NEXT_PAGE_TIMEOUT_MILLIS (3000 ms) the flow moves to the next page
     * on its own. As on the other firmware pages, an unknown cameraId leaves the image id null.
     */
    fun createFirmwareUpToDateSetupPageModel(
        type: SetupPageType,
        cameraId: String
    ): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.setup_firmware_title_arlo_device_up_to_date))
            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
            .setImageResourceId(DeviceUtils.getInstance().getCamera(cameraId)?.drawableIdBig)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()

    /**
     * Uses the fixed failure image instead of a per-camera one. The primary button offers a retry,
     * and the secondary action defers the update until later.
     */
    fun createFirmwareUpdateFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bs_fw_update_title_fw_update_incompleted))
            .setDescription(
                resources.getString(
                    RString.a4cbeac4609bcb088939a80ef24b210d3,
                    resources.getString(RString.label_camera)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(RString.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(RString.setup_firmware_link_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .create()

    /**
     * Uses the success image and advances automatically after the shared 3000 ms timeout. Back
     * navigation stays disabled.
     */
    fun createFirmwareUpdateCompletedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bs_fw_update_title_fw_update_completed))
            .setDescription(
                resources.getString(
                    RString.a3f1e623e61208e047fd71e057b57970f,
                    resources.getString(RString.label_camera)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_fw_updated))
            .setImageResourceId(R.drawable.result_success)
            .setBackNavigationAvailable(false)
            .setGoNextOnTimeout(true)
            .setPageDisplayTimeout(NEXT_PAGE_TIMEOUT_MILLIS)
            .create()

    /**
     * The only method that picks its fragment at run time. It is open so that a subclass can
     * accept other model ids.
     */
    open fun createCameraDiscoverySetupPageModel(
        type: SetupPageType,
        modelId: String
    ): SetupPageModel {
        // "VMC2030B" maps to SetupCameraDiscoveryFragment and "VMC2030A" to
        // SetupDeviceDiscoveryFragment. Any other id, including an empty one, throws
        // IllegalArgumentException before any resource is read.
        val clazz = when (modelId) {
            "VMC2030B" -> SetupCameraDiscoveryFragment::class.java
            "VMC2030A" -> SetupDeviceDiscoveryFragment::class.java
            else -> throw IllegalArgumentException("unexpected model Id $modelId")
        }
        // Whichever fragment was chosen gets the same searching animation, texts and
        // stack-clearing flag.
        return SetupPageModel.Builder(type, clazz)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RString.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(RString.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * The primary button searches again and the secondary action opens help. Back navigation stays
     * available.
     */
    fun createDiscoveryFailedSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(RString.a6a55d56669b25d3777ecc78b1b44a9e9))
            .setDescription(resources.getString(RString.system_setup_cam_body_powered_on_correctly))
            .setContentDescription(resources.getString(R.string.auto_no_device_found))
            .setImageResourceId(R.drawable.result_fail)
            .setSecondaryActionText(resources.getString(RString.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setButtonText(resources.getString(RString.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()

    /**
     * Uses a hard-coded 4500 ms timeout rather than NEXT_PAGE_TIMEOUT_MILLIS, so this page stays
     * up 1.5 s longer than the firmware result pages.
     */
    fun createDiscoverySuccessSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(RString.bs_setup_tittle_arlo_camera_found))
            .setContentDescription(resources.getString(R.string.auto_device_found))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * The only page whose button text is upper-cased. Kotlin's uppercase() is locale-invariant, so
     * the result does not depend on the device locale.
     */
    fun createPlaceCameraSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupCameraPositionFragment::class.java)
            .setTitle(resources.getString(RString.cam_setup_tittle_position_arlo_camera))
            .setDescription(resources.getString(RString.cam_setup_info_find_location_for_camera))
            .setContentDescription(resources.getString(R.string.auto_position_device))
            .setButtonText(resources.getString(RString.activity_continue).uppercase())
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setHelpVisible(true)
            .create()

    /**
     * The format string receives the same common camera word twice, so both of its placeholders
     * get that text.
     */
    fun createEnableWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupConnectWiFiInfoFragment::class.java)
            .setTitle(resources.getString(RString.a617e634db3c086047171c00835473b50))
            .setDescription(
                resources.getString(
                    RString.a3e5534666a5d56afd0292a76cbb275ef,
                    resources.getString(RString.common_word_arlo_cam),
                    resources.getString(RString.common_word_arlo_cam)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_connect_to_network))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RString.aefea5872967e4ca4093d761061a5d773))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()

    /**
     * Sets no title, only a description, a content description and the continue button.
     */
    fun createConnectWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, ChangeWiFiPasswordFragment::class.java)
            .setDescription(resources.getString(RString.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(R.string.auto_check_ssid))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * The secondary action covers the case where the user did not hear the chime after showing the
     * QR code.
     */
    fun createScanWifiSetupPageModel(type: SetupPageType): SetupPageModel =
        SetupPageModel.Builder(type, SetupDisplayQRCodeFragment::class.java)
            .setTitle(resources.getString(RString.setup_cam_tittle_hold_qr_code_front_camera))
            .setDescription(resources.getString(RString.setup_arlo_go_info_hold_qr_code))
            .setContentDescription(resources.getString(R.string.auto_hold_qr))
            .setButtonText(resources.getString(RString.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(RString.activity_i_didnt_hear_chime))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
            .create()

    /**
     * kbArticleUrl may be null and is handed to the Builder unchanged.
     */
    fun createHelpSetupPageModel(type: SetupPageType, kbArticleUrl: String?): SetupPageModel =
        SetupPageModel.Builder(type, SetupHelpFragment::class.java)
            .setTitle(resources.getString(RString.bs_fw_update_title_having_trouble))
            .setContentDescription(resources.getString(R.string.auto_having_trouble))
            .setKbArticleUrl(kbArticleUrl)
            .create()

    /**
     * deviceName and ssid fill the title's format arguments in that order, so swapping them
     * changes which value lands in which placeholder. The page advances automatically after 4500
     * ms.
     */
    fun createConnectedToNetworkSetupPageModel(
        type: SetupPageType,
        deviceName: String,
        ssid: String): SetupPageModel =

        SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(
                resources.getString(
                    RString.a6b6a60569d7d730903b3dee698718e62,
                    deviceName,
                    ssid
                )
            )
            .setContentDescription(resources.getString(R.string.auto_connected_to_network))
            .setAnimationResourceId(R.raw.anim_search_positive)
            .setPageDisplayTimeout(4500)
            .setGoNextOnTimeout(true)
            .create()

    /**
     * Holds the delay shared by the firmware up-to-date and update-completed pages.
     */
    companion object {
        // In milliseconds. The discovery-success and connected-to-network pages pass their own
        // 4500 instead of this value.
        private const val NEXT_PAGE_TIMEOUT_MILLIS = 3000
    }

}
