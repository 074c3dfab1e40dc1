/*
 * Builds the ordered setup pages for pairing a bridge over Bluetooth. Each call to
 * getNextSetupPageModel first lets SetupFlow supply a page, and otherwise switches on the current
 * page type to build the next one. Data gathered along the way is kept in fields that public
 * setters fill, and later page choices branch on it: the serial number and key from a scanned QR
 * code, the chosen Wi-Fi name, password and flag, the discovered device, the GATT service, and the
 * timeout and connection-result flags. The main path runs from a Bluetooth check or QR scan
 * through power-up, sync, discovery, network selection and password to naming. Failure pages loop
 * back to scanning or power-up, and secondary actions open factory reset, help or manual network
 * entry.
 */
package com.lansalor.app.setup.bridge;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.SetupUtils;
import com.lansalor.app.setup.flow.IScanQRCodeFlow;
import com.lansalor.app.setup.flow.QRCodeProcessingCallback;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupWiFiPasswordFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.ConvertUtils;
import com.lansalor.ble.BridgeGattService;
import com.lansalor.ble.manager.BLEDeviceManager;
import com.lansalor.ble.model.SSIDResult;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.logger.ArloLog;

/**
 * Implements IScanQRCodeFlow through onQRCodeScanned, which turns scanned text into the serial
 * number and key that the rest of the flow reads.
 */
public class BridgeSetupFlow extends SetupFlow implements IScanQRCodeFlow {

    private static final String TAG = BridgeSetupFlow.class.getName();


    /**
     * Starts true, so the connectWiFi page leads to naming unless setWifiConnectionSuccess(false)
     * is called before it advances; false sends the user to connectionFailed instead.
     */
    private boolean mWifiConnectionSuccess = true;
    /**
     * When set true, leaving the wifiList, wifiPassword or connectManually page shows
     * discoveryFailed instead of the next Wi-Fi step.
     */
    private boolean mBridgeBLETimeout = false;
    /**
     * Stored and returned through its accessors; no page choice in this class reads it.
     */
    private long mBridgeTimestamp = 0;

    /**
     * Bytes decoded from the hex key segment of the QR code; null until a valid code has been
     * scanned.
     */
    private byte[] bridgeKey;
    private String ssidName;
    private String ssidPassword;
    private SSIDResult.SSID_FLAG flag;
    /**
     * Taken from the second &-separated segment of the QR code, and passed to tracking when a BLE
     * timeout ends the wifiPassword step.
     */
    private String serialNumber;
    private BLEDeviceManager bleConnection;
    private boolean isFromLightsFlow;
    /**
     * Must be set before the connectWiFi page advances with success, because
     * getConnectWifiPageModel reads its device ID.
     */
    private BaseStation discoveredDevice;
    /**
     * Must be set before the discovery page advances, because its isConnected result chooses
     * between discoverySuccess and discoveryFailed.
     */
    private BridgeGattService bridgeGattService;
    private boolean isNetworkChangeFlow = false;
    private BLEDeviceManager bleDeviceManager;

    /**
     * Stores the manager in bleDeviceManager, which getBleDeviceManager returns; getBleManager
     * returns the separate bleConnection field.
     */
    public void setBLEDeviceManage(BLEDeviceManager bleDeviceManager) {
        this.bleDeviceManager = bleDeviceManager;
    }

    public BLEDeviceManager getBleDeviceManager() {
        return bleDeviceManager;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Passes the shared collaborators to SetupFlow, records whether setup started from the lights
     * flow, and fixes the session's model ID. A null session model is accepted here and is simply
     * left untagged.
     */
    public BridgeSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler handler, boolean isFromLightsFlow) {
        super(resources, setupSessionModel, handler);
        this.isFromLightsFlow = isFromLightsFlow;
        if (setupSessionModel != null) {
            setupSessionModel.setModelID("ABB1000");
        }
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Delegates, so the start page depends on the Bluetooth state at the moment the flow
        // begins.
        return getFirstSetupPageModel();
    }

    private SetupPageModel getFirstSetupPageModel() {
        // With Bluetooth on, the flow opens at the QR scan page. Otherwise it shows the ble_enable
        // prompt, whose next page is scanQr without Bluetooth being checked again.
        if (SetupUtils.isBLEOn()) {
            return getScanQRCodePageModel();
        } else {
            // BLE is disabled. Promp user to enable
            return new SetupPageModel.Builder(SetupPageType.ble_enable, SetupBluetoothFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_turn_on_bluetooth))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_pair_bridge_bluetooth_turned_on))
                    .setContentDescription(resources.getString(R.string.auto_turn_on_bt))
                    .setImageResourceId(R.drawable.img_onboarding_turnonbluetooth)
                    .setButtonText(resources.getString(R.string.ok))
                    .setButtonContentDescription(resources.getString(R.string.auto_ok))
                    .create();
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.bridge;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {

        // Checks if SetupFlow defines listed pages
        final SetupPageModel nextPageModel = super.getNextSetupPageModel();
        // Pages defined by SetupFlow take precedence; the switch below runs only when the base
        // class returns null.
        if (nextPageModel != null) {
            return nextPageModel;
        }

        // Provides configuration for pages unique to this setup flow
        switch (currentSetupPageModel.getSetupPageType()) {
            // A failed search and the Bluetooth prompt both restart at the scan page, so a failed
            // discovery means scanning the code again.
            case ble_enable:
            case discoveryFailed:
                return getScanQRCodePageModel();
            // A successful scan and a failed Wi-Fi connection both lead to the powerDevice page
            // built by getFactoryResetPageModel. Back navigation is enabled there only when
            // arriving from scanQr.
            case scanQr:
            case connectionFailed:
                return getFactoryResetPageModel();
            // After the factory reset instructions, the user returns to the same power-up page
            // rather than to a separate step.
            case factoryReset:
                return getFactoryResetPageModel();
            case powerDevice:
                // Sync instructions come after power-up; help stays visible and back returns to
                // the power page.
                return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_when_bridge_led_blink_blue))
                        .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                        .setImageResourceId(R.drawable.img_onboarding_bridge2)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.continue_string))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case pressSync:
                // The discovery page hosts the BLE connection fragment. Its outcome is read back
                // through bridgeGattService when the page advances.
                return new SetupPageModel.Builder(SetupPageType.discovery, SetupBridgeBLEConnectionFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_tittle_looking_for_bridge))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
                        .setContentDescription(resources.getString(R.string.auto_looking_for_device))
                        .setAnimationResourceId(R.raw.anim_searching)
                        .create();

            case discovery:
                // bridgeGattService must be non-null here, otherwise a NullPointerException is
                // thrown while choosing the next page.
                if (bridgeGattService.isConnected()) {
                    // The success page stays for 4000 ms and then advances to the Wi-Fi list by
                    // itself. Back navigation is off so the search is not repeated.
                    return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_arlo_bridge_found))
                            .setContentDescription(resources.getString(R.string.auto_device_found))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4000)
                            .setGoNextOnTimeout(true)
                            .create();
                } else {
                    // The failure page's primary action leads to scanQr through the
                    // discoveryFailed case. Its secondary action opens factoryReset through
                    // getSecondaryActionSetupPageModel.
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.result_fail)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                            .create();
                }

            case discoverySuccess:
                // The network list's secondary action opens manual entry, a connectManually page,
                // through getSecondaryActionSetupPageModel.
                return new SetupPageModel.Builder(SetupPageType.wifiList, SetupWiFiListFragment.class)
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.system_setup_tittle_select_your_wifi_network))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_make_sure_mobile_device))
                        .setContentDescription(resources.getString(R.string.auto_select_wifi_network))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_wifi_select_btn_manually_enter))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_enter_network))
                        .create();

            case wifiList:
                // If a BLE timeout was flagged while the list was shown, Wi-Fi setup is abandoned
                // and the same discoveryFailed page as a failed search is shown.
                if(getBridgeBLETimeout()) {
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.result_fail)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                            .create();
                }

                // The title is formatted with the stored SSID, so setSSIDName should be called
                // before the list advances; a null name is formatted as the text null.
                return new SetupPageModel.Builder(SetupPageType.wifiPassword, SetupWiFiPasswordFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_enter_wifi_password_allow))
                        .setContentDescription(resources.getString(R.string.auto_connecting))
                        .setButtonText(resources.getString(R.string.continue_string))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case wifiPassword:
                if(getBridgeBLETimeout()) {
                    // Only this timeout branch records a discovery checkpoint failure, identified
                    // by the bridge device type and the scanned serial number.
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(null, null, null, DEVICE_TYPE.arlobridge, serialNumber);
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.result_fail)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                            .create();
                }

                // Back is disabled during the connection attempt. The pulse animation is centred
                // at half width and half height over the bridge image.
                return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupBridgeWifiConnectionFragment.class)
                        .setBackNavigationAvailable(false)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                        .setContentDescription(resources.getString(R.string.auto_connecting))
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setImageResourceId(R.drawable.img_onboarding_bridge2)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f))
                        .create();
            case connectWiFi:
                // The result of the attempt is taken from mWifiConnectionSuccess, which the
                // connection page is expected to set through setWifiConnectionSuccess.
                return getConnectWifiPageModel();

            case connectManually:
                // Manual entry leads to the same password page as choosing from the list, unless a
                // BLE timeout was flagged.
                if(getBridgeBLETimeout()) {
                    return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                            .setContentDescription(resources.getString(R.string.auto_no_device_found))
                            .setImageResourceId(R.drawable.result_fail)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                            .create();
                }

                return new SetupPageModel.Builder(SetupPageType.wifiPassword, SetupWiFiPasswordFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_enter_wifi_password_allow))
                        .setContentDescription(resources.getString(R.string.auto_connecting))
                        .setButtonText(resources.getString(R.string.continue_string))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            default:
                // Any page type not listed here, such as bridgeName when SetupFlow does not supply
                // its successor, is logged and yields null.
                ArloLog.e(TAG, "Unhandled SetupPageType " +  currentSetupPageModel.getSetupPageType());
                return null;
        }
    }

    protected SetupPageModel getConnectWifiPageModel() {

        if (mWifiConnectionSuccess) {

            // The naming-presented event is tracked only when the device already has an ID; the
            // naming page is returned either way.
            if (discoveredDevice.getDeviceId() != null) {
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.arlobridge, discoveredDevice.getDeviceId());
            }
            return new SetupPageModel.Builder(SetupPageType.bridgeName, SetupBridgeNameFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_name_arlo_bridge))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bs_info_create_unique_name))
                    .setContentDescription(resources.getString(R.string.auto_name_your_device))
                    .setButtonText(resources.getString(R.string.continue_string))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setBackNavigationAvailable(false)
                    .create();

        } else {
            // The title joins the failure message and the SSID with a single space. From this page
            // the next step is powerDevice, and the secondary action opens help.
            return new SetupPageModel.Builder(SetupPageType.connectionFailed, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_couldnt_connect_wifi) + " " + getSSIDName())
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_info_ensure_network_password))
                    .setContentDescription(resources.getString(R.string.auto_could_not_connect))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                    .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                    .create();
        }
    }

    protected SetupPageModel getScanQRCodePageModel() {
        // The description inserts the bridge product name into the scan instructions. The page has
        // no back flag set, so it uses the builder's default.
        return new SetupPageModel.Builder(SetupPageType.scanQr, SetupScanQRCodeFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_scan_qr_code))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a1b8fce55dfba2b336e2467c6e00a4e98, resources.getString(com.lansalor.commonresources.R.string.fw_action_message_title_arlo_bridge)))
                .setContentDescription(resources.getString(R.string.auto_scan_qr))
                .setImageResourceId(R.drawable.img_onboarding_bridge_qrcode)
                .setHelpVisible(true)
                .create();
    }

    protected SetupPageModel getFactoryResetPageModel() {
        // The page type is powerDevice. Back is allowed only when arriving from scanQr, so from
        // connectionFailed or factoryReset the user cannot step back.
        return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                .setBackNavigationAvailable(currentSetupPageModel.getSetupPageType() == SetupPageType.scanQr)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_plug_bridge))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_info_bridge_blinking_amber))
                .setContentDescription(resources.getString(R.string.auto_plug_your_device))
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_footer_info_arlo_logo_up))
                .setImageResourceId(R.drawable.img_onboarding_bridge1)
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.continue_string))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // When there is no current page, or its type has no bridge-specific secondary action,
        // SetupFlow decides.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case discoveryFailed:
                    return new SetupPageModel.Builder(SetupPageType.factoryReset, SetupBridgeFactoryResetFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_title_factory_reset))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_bridge_info_follow_steps_factory_reset))
                            .setContentDescription(resources.getString(R.string.auto_factory_reset))
                            .setButtonText(resources.getString(R.string.continue_string))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                case connectionFailed:
                    // The help article is found with getKbArticleKey(connectionFailed), which maps
                    // to the factoryReset article key.
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
                            .setContentDescription(resources.getString(R.string.auto_having_trouble))
                            .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(getKbArticleKey(currentSetupPageModel.getSetupPageType())))
                            .create();
                case wifiList:
                    return new SetupPageModel.Builder(SetupPageType.connectManually, SetupBridgeManualWifiFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_network_manually_enter_network_name))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_network_info_ensure_network_security))
                            .setContentDescription(resources.getString(R.string.auto_enter_network_name))
                            .create();
                default:
                    break;
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public void onQRCodeScanned(String qrData, QRCodeProcessingCallback callback) {
        // Expects at least three &-separated segments. The first segment is ignored, and the
        // second and third must each hold text before an = and a value after it; the names before
        // = are not checked. Example: a&sn=S1&k=0A1B gives serial S1 and key text 0A1B. A null
        // qrData throws NullPointerException here.
        String[] str = qrData.split("&");
        if (str != null && str.length >= 3) {
            // Only the part after the first = is used; any further = splits the value, so k=AB=CD
            // keeps only AB.
            String[] snString = str[1].split("=");
            String[] keyString = str[2].split("=");
            // A missing value, or an odd count of hex digits such as 0A1, is logged and rejected.
            // It then falls through to the failure callback at the end.
            if (snString == null || keyString == null || snString.length < 2 || keyString.length < 2 || keyString[1].length() % 2 != 0) {
                ArloLog.w(TAG, "Invalid serial number or BSK value: " + qrData);
            } else {
                // The even-length check above means every byte comes from a full pair of hex
                // digits.
                byte[] key = ConvertUtils.hexStringToBytes(keyString[1]);
                ArloLog.d(TAG, "APD BLE - QR Code Reader Serial Number: " + snString[1] + " with byte length: " + key.length, true);
                // The key and serial are stored before success is reported and onNext is called,
                // so both are already set when the flow moves on.
                setBridgeKey(key);
                serialNumber = snString[1];
                callback.onQRCodeProcessed(true, resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_qr_code_found));
                onNext();
                return;
            }
        } else {
            // Text with fewer than three segments, for example sn=S1&k=0A, ends here and also
            // receives the failure callback.
            ArloLog.e(TAG, "Failed to parse the text from QR code: " + qrData);
        }
        // Shared failure report for both rejected cases; the successful case returns before
        // reaching it.
        callback.onQRCodeProcessed(false, resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_qr_code_info_please_try_again));
    }

    @Override
    protected final DeviceSupport.DeviceDescription getDeviceDescription() {
        // Looks up the bridge description from the DeviceSupport singleton on each call; the
        // method is final, so subclasses cannot change it.
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.bridge);
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Maps page types to help-article keys. Both failure pages share factoryReset, and every
        // other type returns null.
        switch (setupPageType) {
            case scanQr:
                return "qrCode";
            case powerDevice:
                return "power";
            case pressSync:
                return "sync";
            case connectionFailed:
            case discoveryFailed:
                return "factoryReset";
        }
        return null;
    }

    public BLEDeviceManager getBleManager() {
        return bleConnection;
    }

    /**
     * Returns the stored array itself, so changes made by a caller affect the key held here.
     */
    public byte[] getBridgeKey() {
        return bridgeKey;
    }

    public void setBridgeKey(byte[] bridgeKey) {
        this.bridgeKey = bridgeKey;
    }

    /**
     * Read when building the wifiPassword, connectWiFi and connectionFailed titles.
     */
    public String getSSIDName() {
        return ssidName;
    }

    public void setSSIDName(String ssidName) {
        this.ssidName = ssidName;
    }

    public String getSSIDPassword() {
        return ssidPassword;
    }

    public void setSSIDPassword(String ssidPassword) {
        this.ssidPassword = ssidPassword;
    }

    public void setSSIDFlag(SSIDResult.SSID_FLAG flag) {
        this.flag = flag;
    }

    public SSIDResult.SSID_FLAG getSSIDFlag() {
        return flag;
    }

    public BaseStation getDiscoveredDevice() {
        return discoveredDevice;
    }

    public void setDiscoveredDevice(BaseStation discoveredDevice) {
        this.discoveredDevice = discoveredDevice;
    }

    /**
     * Setting this to false before the connectWiFi page advances routes the user to
     * connectionFailed instead of naming.
     */
    public void setWifiConnectionSuccess(boolean wifiConnectionSuccess) {
        this.mWifiConnectionSuccess = wifiConnectionSuccess;
    }

    public long getBridgeTimestamp() {
        return mBridgeTimestamp;
    }

    public void setBridgeTimestamp(long bridgeStamp) {
        this.mBridgeTimestamp = bridgeStamp;
    }

    public boolean getBridgeBLETimeout() {
        return mBridgeBLETimeout;
    }

    /**
     * Setting this to true makes the next advance from any of the Wi-Fi pages show
     * discoveryFailed. Nothing in this class clears it.
     */
    public void setBridgeBLETimeout(boolean timeOut) {
        this.mBridgeBLETimeout = timeOut;
    }

    public boolean isFromLightsFlow() {
        return isFromLightsFlow;
    }

    public boolean isWifiConnectionSuccess() {
        return mWifiConnectionSuccess;
    }

    public BridgeGattService getBridgeGattService() {
        return bridgeGattService;
    }

    /**
     * Must be called before the discovery page advances, because that step calls isConnected on
     * this service.
     */
    public void setBridgeGattService(BridgeGattService bridgeGattService) {
        this.bridgeGattService = bridgeGattService;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // This flow supplies no account client flow, so callers receive null.
        return null;
    }

    /**
     * Callback type that takes one flag saying whether the network changed.
     */
    public interface BridgeNetworkChangeListener {
        void onNetworkChange(boolean networkChanged);
    }
}
