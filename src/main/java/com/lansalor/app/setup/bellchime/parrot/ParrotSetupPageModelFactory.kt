/*
 * Builds the page descriptions for a guided device setup flow: each public method pairs a
 * SetupPageType with the fragment class that will show it, and fills in titles, descriptions,
 * button labels, images or animations and, for some pages, typed arguments for that fragment. All
 * text is looked up through the injected Resources when a method is called and passed to
 * SetupPageModel.Builder as plain strings, while images and animations are passed as resource ids.
 * The factory keeps no state between calls beyond that Resources reference, so its methods can be
 * called in any order. Two methods read discovery data out of a Bundle that the caller must have
 * filled, and the mounting-guide method returns null for page types it does not cover.
 */
package com.lansalor.app.setup.bellchime.parrot

import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bridge.SetupBluetoothFragment
import com.lansalor.app.setup.enums.ConnectionErrorType
import com.lansalor.app.setup.enums.PowerSourceType
import com.lansalor.app.setup.essential2.BLEDiscoveryInfo
import com.lansalor.app.setup.essential2.Essential2DiscoveryFragment
import com.lansalor.app.setup.essential2.blescan.Essential2DiscoveryDevicesFragment
import com.lansalor.app.setup.essential2.installation.PowerSourceSelectionFragment
import com.lansalor.app.setup.essential2.setupnetwork.AvailableNetworkListFragment
import com.lansalor.app.setup.essential2.setupnetwork.PressHoldToConnectFragment
import com.lansalor.app.setup.essential2.setupnetwork.SetupConnectionFailFragment
import com.lansalor.app.setup.essential2.setupnetwork.SetupNetworkCredentialManualFragment
import com.lansalor.app.setup.essential2.setupnetwork.StrongestNetworkListFragment
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.guide.GuideItem
import com.lansalor.app.setup.fragment.guide.SetupGuideItemsFragment
import com.lansalor.app.setup.fragment.guide.SetupGuidedItemArgs
import com.lansalor.ble.model.SSIDResult
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Holds only the Resources used for lookups; since each method resolves strings at call time, the
 * text follows whatever configuration those Resources carry. A resource id that does not exist
 * makes getString throw Resources.NotFoundException, which propagates out of the builder method
 * unhandled.
 */
class ParrotSetupPageModelFactory(
    private val resources: Resources
) {
    
    /**
     * Bluetooth prompt page handled by SetupBluetoothFragment. The secondary action's visible
     * label and its accessibility description come from different string resources, so changing
     * one does not update the other.
     */
    fun createEnableBluetoothSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupBluetoothFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.e2_enable_bluetooth))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.e2_enable_bluetooth_description))
            .setButtonText(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.aefea5872967e4ca4093d761061a5d773))
            .setImageResourceId(R.drawable.img_onboarding_turnonbluetooth)
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .create()
    }
    
    /**
     * Shares the large parrot image with the press-and-hold page below, but is shown by the
     * generic informational fragment, so it passes no fragment-specific arguments.
     */
    fun createReleasePinSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.adcbb17fd86a5d6157697707cae8a2dda))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.use_release_pin_to_press_sync_button_description))
            .setButtonText(resources.getString(R.string.auto_continue))
            .setImageResourceId(com.lansalor.commonresources.R.drawable.ic_essential2_parrot_big)
            .create()
    }
    
    /**
     * Has the same kinds of values as the release-pin page, but is shown by
     * PressHoldToConnectFragment, so any behaviour beyond displaying this text comes from that
     * fragment rather than from this model.
     */
    fun createPressHoldSyncButtonSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, PressHoldToConnectFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.use_release_pin_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.use_release_pin_description))
            .setButtonText(resources.getString(R.string.auto_continue))
            .setImageResourceId(com.lansalor.commonresources.R.drawable.ic_essential2_parrot_big)
            .create()
    }
    
    /**
     * Factory-reset instructions with continue as the main action and learn-more as the secondary
     * one; the claimed-device image sets it apart visually from the locked-device page.
     */
    fun createFactoryResetSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.factory_reset_device))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.factory_reset_device_description))
            .setButtonText(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.auto_activity_learn_more))
            .setImageResourceId(R.drawable.parrot_claimed)
            .create()
    }
    
    /**
     * Differs from the factory-reset page in its main button, which uses the close label instead
     * of continue, and in its locked-device image.
     */
    fun createLockedDeviceSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.device_locked))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.device_locked_description))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_close))
            .setSecondaryActionText(resources.getString(R.string.auto_activity_learn_more))
            .setImageResourceId(R.drawable.parrot_locked)
            .create()
    }
    
    /**
     * Power-over-Ethernet check page with neither an image nor an animation, so
     * SetupSimpleFragment shows only text and the two actions.
     */
    fun createPoEAdaptorSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupSimpleFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.check_poe_adaptor))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.check_poe_adaptor_description))
            .setButtonText(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(R.string.auto_need_help))
            .create()
    }
    
    /**
     * Network list limited to strong networks; its main button uses the activity_continue label
     * instead of auto_continue, and the secondary action offers the smart hub connection.
     */
    fun createSelectStrongestWifiNetworkSetupPageModel(
        setupPageType: SetupPageType
    ): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, StrongestNetworkListFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.choose_strong_network_title))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.choose_strong_network_description))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.connect_smarthub))
            .create()
    }
    
    /**
     * Full network list with accessibility text set separately for the page, the main button and
     * the secondary action, which is the manual network entry option. It also sets the
     * clear-stack-top flag, as the device search page does.
     */
    fun createSelectWifiNetworkSetupPageModel(
        setupPageType: SetupPageType
    ): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, AvailableNetworkListFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac1d17a53edcdd7b103c7de506d0d27b2))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a219e7081c106a86194f098c5cd70d90a))
            .setContentDescription(resources.getString(R.string.auto_select_wifi_network))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_wifi_select_btn_manually_enter))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_enter_network))
            .setClearStackTop(true)
            .create()
    }
    
    /**
     * Password entry page whose fragment arguments are read from ssidResult. When ssidResult is
     * null, the SSID, flag position and band are all passed as null. isNetworkManual defaults to
     * false, so callers must pass true themselves for a network the user typed in. The flag is
     * passed as its enum ordinal, so reordering that enum's constants would change what a stored
     * value means.
     */
    fun createVerifyNetworkPasswordPageModel(
        setupPageType: SetupPageType,
        ssidResult: SSIDResult?,
        isNetworkManual: Boolean = false
    ): SetupPageModel {
        // The builder gets separate labels for the enabled button (activity_continue) and the
        // disabled button (auto_continue).
        return SetupPageModel.Builder(
            setupPageType, 
            SetupNetworkCredentialManualFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_wifi_title_verify_wifi_password))
            .setContentDescription(resources.getString(R.string.auto_setup_wifi_title_verify_wifi_password))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a94bf4bc7c1d9d8eedfb2a089054a74d1))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonDisabledText(resources.getString(R.string.auto_continue))
            .setSetupFlowArgs(
                SetupNetworkCredentialManualFragment.Arguments(
                    ssidResult?.ssid,
                    isNetworkManual,
                    ssidResult?.flag?.ordinal,
                    ssidResult?.band
                ))
            .create()
    }
    
    /**
     * Title and description are taken from the resource ids held by connectionErrorType. The same
     * value is also passed to SetupConnectionFailFragment as an argument, so the fragment and the
     * displayed text always describe the same error.
     */
    fun createConnectFailToInternetSetupPageModel(
        setupPageType: SetupPageType,
        connectionErrorType: ConnectionErrorType
    ): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupConnectionFailFragment::class.java)
            .setTitle(resources.getString(connectionErrorType.titleRes))
            .setDescription(resources.getString(connectionErrorType.descriptionRes))
            .setImageResourceId(R.drawable.ic_onboarding_failure_x)
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.acdb4115908593006cb8c496da062d4d5))
            .setSecondaryActionText(resources.getString(R.string.auto_need_help))
            .setSetupFlowArgs(SetupConnectionFailFragment.Arguments(connectionErrorType))
            .create()
    }
    
    /**
     * Confirms the saved network and adds a top content action for changing it; the shown
     * animation is the Ethernet cable one.
     */
    fun createShowSavedWifiNetworkPageModel(
        setupPageType: SetupPageType
    ): SetupPageModel {
        return SetupPageModel.Builder(setupPageType, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.show_selected_wifi))
            .setTopContentActionText(resources.getString(com.lansalor.commonresources.R.string.change_wifi_network))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.show_selected_wifi_description))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.connect_smarthub))
            .setAnimationResourceId(R.raw.anim_plug_ethernet_cable)
            .create()
    }
    
    /**
     * Search page with back navigation allowed and the clear-stack-top flag set. No button text is
     * set here, so any buttons are left to the discovery fragment.
     */
    fun createSearchingDevicesSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cw_Connecting))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.af516cf495aa0faad60ec5221a41ad45c))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * Device naming page with back navigation switched off; no button text is set, so the naming
     * fragment supplies any actions.
     */
    fun createNameDeviceSetupPageModel(
        type: SetupPageType,
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupDeviceNameFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a1a8ebdef469ac0cade6b009d129d5ac6))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a811d4489c68fa220777702654a3cf170))
            .setBackNavigationAvailable(false)
            .setContentDescription(resources.getString(R.string.auto_name_your_device))
            .create()
    }

    /**
     * Uses one string resource for both the title and the description, and sets both a pulse
     * animation and a doorbell image, with back navigation switched off.
     */
    fun createCheckingUpdateFirmwarePageModel(
        type: SetupPageType,
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setBackNavigationAvailable(false)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setImageResourceId(R.drawable.img_device_selection_doorbells_wiredvd)
            .create()
    }

    /**
     * Same layout as the checking page but with the firmware-update header and the
     * currently-updating description; back navigation stays off.
     */
    fun createUpdatingFirmwarePageModel(
        type: SetupPageType,
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.camera_state_firmware_update_light_header))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.fw_update_db_info_currently_updating_five_min))
            .setContentDescription(resources.getString(R.string.auto_fw_updating))
            .setBackNavigationAvailable(false)
            .setAnimationResourceId(R.raw.anim_pulse_big)
            .setImageResourceId(R.drawable.img_device_selection_doorbells_wiredvd)
            .create()
    }

    /**
     * Final firmware page with only a title, an image and back navigation switched off: no
     * description, animation or button text is set.
     */
    fun createUpdatedFirmwarePageModel(
        type: SetupPageType,
    ): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_dialog_header))
            .setBackNavigationAvailable(false)
            .setImageResourceId(R.drawable.img_device_selection_doorbells_wiredvd)
            .create()
    }

    /**
     * Builds the discovered-device page from the BLEDiscoveryInfo stored in the bundle, copying
     * its model id, name, serial number, battery level and charging state into the fragment
     * arguments.
     */
    fun createSetupDevicePageModel(type: SetupPageType, bundle: Bundle): SetupPageModel {
        // requireNotNull throws IllegalArgumentException when the key is missing or holds null,
        // and the cast throws ClassCastException if the stored Parcelable is some other type, so
        // the caller must store a BLEDiscoveryInfo under this exact key.
        val bleDiscoveryInfo = requireNotNull(bundle.getParcelable<Parcelable>("BUNDLE_DISCOVERY_INFO")) as BLEDiscoveryInfo
        return SetupPageModel.Builder(type, Essential2DiscoveryFragment::class.java)
            .setSetupFlowArgs(Essential2DiscoveryFragment.Arguments(
                bleDiscoveryInfo.modelId,
                bleDiscoveryInfo.deviceName,
                bleDiscoveryInfo.serialNumber,
                bleDiscoveryInfo.batteryLevel,
                bleDiscoveryInfo.isCharging
            ))
            .create()
    }
    
    /**
     * Builds the device-choice page from the list of discovered devices stored in the bundle.
     */
    fun createSetupSelectDevicePageModel(type: SetupPageType, bundle: Bundle): SetupPageModel {
        // A missing list throws IllegalArgumentException. Because of generic erasure, the cast
        // only checks that the value is an ArrayList; the element types are checked only when the
        // fragment reads the elements.
        val discoveryDevices = requireNotNull(bundle.getParcelableArrayList<Parcelable>("discovery_devices")) as java.util.ArrayList<com.lansalor.app.setup.essential2.BLEDiscoveryInfo>
        return SetupPageModel.Builder(type, Essential2DiscoveryDevicesFragment::class.java)
            .setSetupFlowArgs(Essential2DiscoveryDevicesFragment.Arguments(discoveryDevices))
            .create()
    }
    
    /**
     * Power-source choice page that sets only a title and an accessibility description;
     * PowerSourceSelectionFragment provides the choices and any buttons.
     */
    fun createPowerSourceChoicePageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, PowerSourceSelectionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac721363b181a31882c2cc9540e604475))
            .setContentDescription(resources.getString(R.string.auto_how_you_power_device))
            .create()
    }
    
    /**
     * Returns a guide page for each of the four mounting steps, and null for every other page
     * type, so callers must handle the missing page.
     */
    fun createWiredOrBatteryPowerSourceSetupPageModel(
        setupPageType: SetupPageType,
        powerSourceType: PowerSourceType,
    ): SetupPageModel? {
        // Each branch yields a title resource id, resolved below, and a list of guide items whose
        // text is already resolved. For example, mountDoorbell gives connect_doorbell_title and
        // two items built from connect_doorbell_desc1 and connect_doorbell_desc2.
        val (title, descList) = when (setupPageType) {
            SetupPageType.attachMountingPlate -> Pair(
                com.lansalor.commonresources.R.string.a56d7f5657d9b22a698c0eb6db12ef223, listOf(
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.use_angled_mounting_plate_desc1)
                    ),
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.a42124c6ccb82daebe4d79453f2093342)
                    )
                )
            )
            
            SetupPageType.mountingPlateDirection -> Pair(
                com.lansalor.commonresources.R.string.drill_pilot_holes_title, listOf(
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.drill_pilot_holes_desc1)
                    ),
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.drill_pilot_holes_desc2)
                    )
                )
            )
            
            SetupPageType.secureMountingPlate -> Pair(
                com.lansalor.commonresources.R.string.a4f30f319e5ec45f44e3e72e510c25690, listOf(
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.secure_mounting_desc1)
                    ),
                    GuideItem(
                        null, resources.getString(com.lansalor.commonresources.R.string.secure_mounting_desc2)
                    )
                )
            )
            
            SetupPageType.mountDoorbell -> {
                Pair(
                    com.lansalor.commonresources.R.string.connect_doorbell_title, listOf(
                        GuideItem(
                            null, resources.getString(com.lansalor.commonresources.R.string.connect_doorbell_desc1)
                        ),
                        GuideItem(
                            null, resources.getString(com.lansalor.commonresources.R.string.connect_doorbell_desc2)
                        )
                    )
                )
            }
            
            else -> {
                // This return leaves the whole method, not just the when expression, so no builder
                // is created for page types that are not listed.
                return null
            }
        }
        // All four mounting steps share the same continue and need-help labels and the same video
        // id; only the title and the guide items differ between steps.
        return SetupPageModel.Builder(setupPageType, SetupGuideItemsFragment::class.java)
            .setTitle(resources.getString(title))
            .setSetupFlowArgs(SetupGuidedItemArgs(descList))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setSecondaryActionText(resources.getString(R.string.auto_need_help))
            .setYouTubeID("YRiwIU4mFcU")
            .create()
    }
}
