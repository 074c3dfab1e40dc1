/*
 * Walks a video doorbell through joining a new Wi-Fi network: the user enters the password,
 * releases the doorbell from its mounting plate, presses the sync button, shows a QR code, and the
 * app then searches for the doorbell. getNextSetupPageModel picks each page from the type of the
 * current one, so pages advance in that fixed order. Discovery runs through a
 * CameraNetworkChangeDeviceDiscoverer fed with the given device id, and its outcome leads to
 * either a finish page or a failure page that loops back to the start. Secondary actions on the QR
 * and failure pages open knowledge-base help.
 */
package com.lansalor.app.setupnew.flow

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.discovery.CameraNetworkChangeDeviceDiscoverer
import com.lansalor.app.setupnew.discovery.DeviceDiscoverer
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.fragments.ChangeWiFiPasswordFragment
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment
import com.lansalor.app.setupnew.models.SetupSessionModel

class VideoDoorbellChangeNetworkFlow(resources: Resources?,
                                     setupSessionModel: SetupSessionModel?,
                                     setupFlowHandler: SetupFlowHandler?,
                                     private val deviceUniqueId: String?
) : SetupWiFiDeviceFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * One discoverer per flow instance, shared by startDiscovery and stopDiscovery.
     */
    private val deviceDiscoverer: DeviceDiscoverer = CameraNetworkChangeDeviceDiscoverer()

    /**
     * Wraps the constructor's device id, which may be null, as the parameters for each discovery
     * run.
     */
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(deviceUniqueId)
    }

    /**
     * Entry page and also the restart target after a failed discovery; it is flagged to clear the
     * stack top, which applies again whenever the failure page loops back here.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel
            .Builder(SetupPageType.wifiPassword, ChangeWiFiPasswordFragment::class.java)
            .setTitle(resources.getString(R.string.a39d19d3b51c7267b34cbb9d897d97252))
            .setDescription(resources.getString(R.string.a6a856938e9c902d5cc1647a859dab769))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setClearStackTop(true)
            .create()
    }

    /**
     * Each case maps the page just finished to the one after it, giving the order wifiPassword,
     * removeMountingPlate, pressSyncWifi, showQRCode, discovery, then finish or discoveryFailed.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.wifiPassword -> {
                SetupPageModel.Builder(SetupPageType.removeMountingPlate, SetupInformationalFragment::class.java)
                    .setTitle(resources.getString(R.string.a1c1ad2bdb08e5d3fec758363550783b7))
                    .setDescription(resources.getString(R.string.a7c3ebc273d758b57cadf8d41c23f9106))
                    .setImageResourceId(R.drawable.img_vd_resetwifi_release)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create()
            }
            // The sync button page adds a caution tip next to its instruction.
            SetupPageType.removeMountingPlate -> {
                SetupPageModel.Builder(SetupPageType.pressSyncWifi, SetupInformationalFragment::class.java)
                    .setTitle(resources.getString(R.string.afc04eac90401c4dd21071f5d81423460))
                    .setDescription(resources.getString(R.string.a9ea2a986de01292e8ea0cb42e55b0dbd))
                    .setImageResourceId(R.drawable.img_vd_resetwifi_presssyncbutton)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setTipText(resources.getString(R.string.a7cba30f648d3a7176e42571045013e47))
                    .setTipIcon(R.drawable.ic_caution_yellow)
                    .create()
            }
            // This page's secondary action is the didn't-hear-chime link handled in
            // getSecondaryActionSetupPageModel.
            SetupPageType.pressSyncWifi -> {
                SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment::class.java)
                    .setTitle(resources.getString(R.string.a50e665f04c39909f56e06685a2e9af9f))
                    .setDescription(resources.getString(R.string.af27c6a9aabc042346fba482fc20d27a5))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                    .setHelpVisible(true)
                    .create()
            }
            // Builds the searching page through the base helper; the overload taking a page type
            // is overridden below.
            SetupPageType.showQRCode -> createDeviceDiscoverySetupPageModel()
            SetupPageType.discovery -> {
                // An empty discoveredDevices list after the search leads to the failure page with
                // search-again and help actions; at least one device leads to finish.
                if (discoveredDevices.isEmpty()) {
                    SetupPageModel.Builder(
                        SetupPageType.discoveryFailed,
                        SetupInformationalFragment::class.java)
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(R.string.a826430386e0240c5efd5e8b215df25ab))
                        .setDescription(resources.getString(R.string.aef73fa94d2cacc16e68c4a48fcb49036))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.anim_search_negative)
                        .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                        .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
                        .create()
                } else {
                    SetupPageModel.Builder(
                        SetupPageType.finish,
                        SetupInformationalFragment::class.java)
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(R.string.a4a8c629cb0172ebc757809f7e47c2b0c))
                        .setDescription(resources.getString(R.string.a86e66abadd462ec46c867d4a057ae449))
                        .setAnimationResourceId(R.raw.anim_search_positive)
                        .setButtonText(resources.getString(R.string.activity_finish))
                        .setBackNavigationAvailable(false)
                        .create()
                }
            }
            // No page follows finish.
            SetupPageType.finish -> null
            // Search again restarts from the Wi-Fi password page rather than repeating discovery
            // alone.
            SetupPageType.discoveryFailed -> getInitialSetupPageModel()
            else -> {
                super.getNextSetupPageModel()
            }
        }
    }

    /**
     * Hands this flow to the discoverer and reports success at once, so the callback only confirms
     * that the search was started, not that a device was found.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        deviceDiscoverer.startDiscovery(createDiscoveryCallParameters(), this)
        callback?.onComplete(true, null)
    }

    /**
     * Search page for this flow; back is allowed here, unlike the outcome pages that follow it.
     */
    override fun createDeviceDiscoverySetupPageModel(currentPage: SetupPageType): SetupPageModel {
        return SetupPageModel
            .Builder(currentPage, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a1cb61f4126a2846aac1afd36b71e863c))
            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    override fun getProductType(): ProductType? {
        return ProductType.videoDoorbell
    }

    /**
     * Stops the shared discoverer and reports success right away without waiting.
     */
    override fun stopDiscovery(callback: OperationCallback?) {
        deviceDiscoverer.stopDiscovery()
        callback?.onComplete(true, null)
    }

    /**
     * Only the mounting plate page has a knowledge-base key; every other page returns null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType): String? {
        return when(setupPageType) {
            SetupPageType.removeMountingPlate -> "installVideoDoorbell"
            else -> null
        }
    }

    /**
     * Secondary buttons open help articles: the chime link on the QR page and the need-help link
     * on the failure page; any other page uses the base behaviour.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            SetupPageType.showQRCode -> {
                getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("cantHearChime"))
            }
            SetupPageType.discoveryFailed -> {
                getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("videoDoorbellNotFound"))
            }
            else -> super.getSecondaryActionSetupPageModel()
        }
    }
}
