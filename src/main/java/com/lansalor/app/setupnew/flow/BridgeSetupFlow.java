/*
 * Drives a step-by-step bridge setup: each time the host asks for the next page, it looks at the
 * current page type and builds the matching SetupPageModel, starting from Bluetooth enabling or QR
 * scanning and moving through powering, sync, discovery, Wi-Fi choice, password, connection and
 * naming. State gathered along the way (the QR serial and key, the Bluetooth connection, Wi-Fi
 * name and password, the timeout and connection-result flags) lives in fields that outside code
 * fills through setters. The branching pages read those fields, so they must be set before the
 * next page is requested. A scanned QR code is parsed here and, if valid, moves the flow forward
 * through the handler.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.ble.BLEConnection;
import com.lansalor.app.setupnew.ble.BLEUtils;
import com.lansalor.app.setupnew.ble.BridgeGattService;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.BridgeSetupScanQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupBluetoothFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeBLEConnectionFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeFactoryResetFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeManualWifiFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeNameFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeWifiConnectionFragment;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupWiFiListFragment;
import com.lansalor.app.setupnew.fragments.SetupWiFiPasswordFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.ConvertUtils;

/**
 * Page order and branching live in getNextSetupPageModel and getSecondaryActionSetupPageModel; the
 * fields below carry the data those choices and later pages depend on.
 */
public class BridgeSetupFlow extends SetupFlow implements IScanQRCodeFlow {
    private static final String TAG = BridgeSetupFlow.class.getName();

    /**
     * Checked on the discovery page; the page only counts as found when this holds a connected
     * BridgeGattService.
     */
    private BLEConnection bleConnection;
    /**
     * Raw key bytes taken from the QR code's third field; set in onQRCodeScanned or through
     * setBridgeKey.
     */
    private byte[] bridgeKey;
    /**
     * Used as the dynamic part of the password, connecting and failure titles, so it should be set
     * before the Wi-Fi list or manual entry page advances.
     */
    private String ssidName;
    private String ssidPassword;
    private String serialNumber;
    private BaseStation discoveredDevice;
    /**
     * Starts true, so leaving the connect page goes to naming unless something sets it false
     * first.
     */
    private boolean mWifiConnectionSuccess = true;
    /**
     * When true, the Wi-Fi list, password and manual-entry pages all divert to the
     * discovery-failed page instead of moving on.
     */
    private boolean mBridgeBLETimeout = false;
    private long mBridgeTimestamp = 0;
    private boolean isFromLightsFlow = false;
    private boolean isNetworkChangeFlow = false;

    public boolean isFromLightsFlow() {
        return isFromLightsFlow;
    }

    public boolean isWifiConnectionSuccess() {
        return mWifiConnectionSuccess;
    }

    /**
     * Callback that reports whether a network change connected, passing the result as one boolean.
     */
    public interface BridgeNetworkChangeListener {
        void onNetworkChange(boolean connectionSuccess);
    }

    /**
     * Stores the lights-flow flag and, when a session model is given, stamps it with a fixed model
     * ID; a null session model is tolerated and simply skipped.
     */
    public BridgeSetupFlow(Resources resources, SetupSessionModel sessionModel, SetupFlowHandler setupFlowHandler, boolean isLightsFlow) {
        super(resources, sessionModel, setupFlowHandler);
        this.isFromLightsFlow = isLightsFlow;

        if (sessionModel != null) {
            sessionModel.setModelID("ABB1000");
        }
    }

    @Override
    protected final DeviceSupport.DeviceDescription getDeviceDescription() {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.bridge);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * The superclass gets first say, and any non-null page it returns wins; only when it returns
     * null does the switch below map the current page type to the next one. A type with no case is
     * logged and yields null.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        SetupPageModel nextPageModel = super.getNextSetupPageModel();
        if (nextPageModel != null) {
            return nextPageModel;
        }

        // currentSetupPageModel is dereferenced without a check, so a current page must already be
        // set when this runs.
        final SetupPageType currentPageType = currentSetupPageModel.getSetupPageType();

        switch (currentPageType) {

            // Once Bluetooth is enabled, or after a failed search, the flow goes back to QR
            // scanning.
            case ble_enable:
            case discoveryFailed:
                return getScanQRCodePageModel();

            // A scan, a failed Wi-Fi connection and the factory-reset steps all lead to the
            // plug-in page; that page allows going back only when it is reached from the scan.
            case scanQr:
            case connectionFailed:
            case factoryReset:
                return getFactoryResetPageModel();

            case powerDevice: {
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class);
                builder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                        .setDescription(resources.getString(R.string.setup_bridge_info_when_bridge_led_blink_blue))
                        .setImageResourceId(R.drawable.img_onboarding_bridge2)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue));
                return builder.create();
            }

            // Leads to the searching page, whose fragment handles the Bluetooth connection; the
            // outcome is judged when that page advances.
            case pressSync: //+ getting bridge BLE data...
            {
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.discovery, SetupBridgeBLEConnectionFragment.class);
                builder.setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.setup_bridge_tittle_looking_for_bridge))
                        .setDescription(resources.getString(R.string.setup_bridge_info_give_us_minute_searching_bridge))
                        .setAnimationResourceId(R.raw.anim_searching);
                return builder.create();
            }

            case discovery: {
                SetupPageModel.Builder builder;
                // Success needs all three: a connection object, a service that is a
                // BridgeGattService, and that service reporting connected. If any is missing, for
                // example a null connection, the failure page is shown.
                if (!(getBleConnection() != null
                        && getBleConnection().getGattService() instanceof BridgeGattService
                        && ((BridgeGattService) getBleConnection().getGattService()).isConnected())) {
                    builder = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset));
                } else {
                    // The found page advances on its own after 4000 ms because go-next-on-timeout
                    // is set; setting back navigation to false twice has the same effect as once.
                    builder = new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.bridge_setup_title_arlo_bridge_found))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4000)
                            .setGoNextOnTimeout(true);
                }
                return builder.create();
            }

            case discoverySuccess: {
                SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.wifiList, SetupWiFiListFragment.class);
                builder.setBackNavigationAvailable(false)
                        .setTitle(resources.getString(R.string.system_setup_tittle_select_your_wifi_network))
                        .setDescription(resources.getString(R.string.setup_bridge_info_make_sure_mobile_device))
                        .setSecondaryActionText(resources.getString(R.string.setup_wifi_select_btn_manually_enter));
                return builder.create();
            }

            case wifiList: {
                SetupPageModel.Builder builder;
                // A Bluetooth timeout flagged while the list was shown takes priority over the
                // chosen network, sending the user to the same failure page the discovery step
                // uses.
                if (getBridgeBLETimeout()) {
                    builder = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset));
                } else {
                    builder = new SetupPageModel.Builder(SetupPageType.wifiPassword, SetupWiFiPasswordFragment.class);
                    builder.setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                            .setDescription(resources.getString(R.string.setup_bridge_info_enter_wifi_password_allow))
                            .setButtonText(resources.getString(R.string.activity_continue));

                }
                return builder.create();
            }

            case wifiPassword: {
                SetupPageModel.Builder builder;
                // Same timeout check as the list page, done again so a timeout during password
                // entry also ends on the failure page.
                if (getBridgeBLETimeout()) {
                    builder = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset));
                } else {
                    // Back navigation is turned off here, so the user cannot return to the
                    // password page while the connection attempt runs.
                    builder = new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupBridgeWifiConnectionFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setImageResourceId(R.drawable.img_onboarding_bridge2)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f));
                }

                return builder.create();
            }

            case connectWiFi:
                return getConnectWifiPageModel();

            // Manual entry, opened through the secondary action on the Wi-Fi list, then continues
            // to the same password page as choosing from the list.
            case connectManually: {
                SetupPageModel.Builder builder;
                if (getBridgeBLETimeout()) {
                    builder = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class);
                    builder.setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                            .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset));
                } else {
                    builder = new SetupPageModel.Builder(SetupPageType.wifiPassword, SetupWiFiPasswordFragment.class);
                    builder.setBackNavigationAvailable(true)
                            .setTitle(resources.getString(R.string.setup_bridge_tittle_conneting_to_dynamic_name, getSSIDName()))
                            .setDescription(resources.getString(R.string.setup_bridge_info_enter_wifi_password_allow))
                            .setButtonText(resources.getString(R.string.activity_continue));
                }
                return builder.create();
            }

            default:
                ArloLog.e(TAG, "Unhandled SetupPageType " + currentPageType, true);
                return null;
        }
    }

    /**
     * Timestamp is only stored and returned here; this class does not branch on it.
     */
    public void setBridgeTimestamp(long mTimeStamp) {
        this.mBridgeTimestamp = mTimeStamp;
    }

    public long getBridgeTimestamp() {
        return this.mBridgeTimestamp;
    }

    public boolean getBridgeBLETimeout() {
        return mBridgeBLETimeout;
    }

    public void setBridgeBLETimeout(boolean timeoutIn) {
       this.mBridgeBLETimeout = timeoutIn;
    }

    /**
     * Picks naming or failure from mWifiConnectionSuccess. Because the field defaults to true,
     * naming is chosen unless a setter cleared it after the connection attempt.
     */
    protected SetupPageModel getConnectWifiPageModel() {
        SetupPageModel.Builder builder;
        if (mWifiConnectionSuccess) {
            builder = new SetupPageModel.Builder(SetupPageType.bridgeName, SetupBridgeNameFragment.class);
            builder.setTitle(resources.getString(R.string.bridge_setup_title_name_arlo_bridge))
                    .setDescription(resources.getString(R.string.setup_bs_info_create_unique_name))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setBackNavigationAvailable(false);
        } else {
            String title = resources.getString(R.string.bridge_setup_title_couldnt_connect_wifi);
            String name = getSSIDName();
            // The failure title is the localized prefix, a space, then the SSID; a prefix
            // "Couldn't connect to" and SSID "Home" give "Couldn't connect to Home".
            String mergedTitle = title + " " + name;

            builder = new SetupPageModel.Builder(SetupPageType.connectionFailed, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(mergedTitle)
                    .setDescription(resources.getString(R.string.bridge_setup_info_ensure_network_password))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again));
        }
        return builder.create();
    }

    /**
     * Shared by the first-page logic and by the ble_enable and discoveryFailed transitions, so
     * each route builds an identical scan page.
     */
    protected SetupPageModel getScanQRCodePageModel() {
        return new SetupPageModel.Builder(SetupPageType.scanQr, BridgeSetupScanQRCodeFragment.class)
                .setTitle(resources.getString(R.string.bridge_setup_title_scan_qr_code))
                .setDescription(resources.getString(R.string.bridge_setup_footer_info_qr_code_location))
                .setHelpVisible(true)
                .create();
    }

    /**
     * Despite the name, this builds the powerDevice page; it is reached from scanQr,
     * connectionFailed and factoryReset.
     */
    protected SetupPageModel getFactoryResetPageModel() {
        SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class);
        // Going back is allowed only from the scan page; after a failure or reset it is blocked so
        // the user cannot reopen those pages.
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.scanQr) {
            builder.setBackNavigationAvailable(true);
        } else {
            builder.setBackNavigationAvailable(false);
        }

        builder.setTitle(resources.getString(R.string.bridge_setup_title_plug_bridge))
                .setDescription(resources.getString(R.string.bridge_setup_info_bridge_blinking_amber))
                .setTipText(resources.getString(R.string.bridge_setup_footer_info_arlo_logo_up))
                .setImageResourceId(R.drawable.img_onboarding_bridge1)
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.activity_continue));
        return builder.create();
    }


    /**
     * Handles the secondary button on three pages and leaves every other page type, or a null
     * current page, to the superclass.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // The failure page's secondary button opens factory-reset instructions; continuing
                // from there builds the plug-in page through getFactoryResetPageModel.
                case discoveryFailed:
                    return new SetupPageModel.Builder(SetupPageType.factoryReset, SetupBridgeFactoryResetFragment.class)
                            .setTitle(resources.getString(R.string.system_setup_cam_title_factory_reset))
                            .setDescription(resources.getString(R.string.system_setup_bridge_info_follow_steps_factory_reset))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                case connectionFailed:
                    // The help link is looked up with the key for connectionFailed, which
                    // getKbArticleKey maps to "factoryReset".
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                            .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(getKbArticleKey(currentSetupPageModel.getSetupPageType())))
                            .create();
                // The list's secondary button, labelled as manual entry, leads to the manual
                // network page.
                case wifiList:
                    return new SetupPageModel.Builder(SetupPageType.connectManually, SetupBridgeManualWifiFragment.class)
                            .setTitle(resources.getString(R.string.setup_network_manually_enter_network_name))
                            .setDescription(resources.getString(R.string.setup_network_info_ensure_network_security))
                            .create();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.bridge;
    }

    /**
     * The first page depends on Bluetooth state at the moment this is called.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return getFirstSetupPageModel();
    }

    private SetupPageModel getFirstSetupPageModel() {
        // With Bluetooth already on, the enable page is skipped and the flow starts at the QR
        // scan; otherwise the enable page is shown, and advancing from it leads to the scan.
        if (BLEUtils.isBLEOn()) {
            return getScanQRCodePageModel();
        } else {
            return new SetupPageModel.Builder(SetupPageType.ble_enable, SetupBluetoothFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(R.string.lights_setup_title_turn_on_bluetooth))
                    .setDescription(resources.getString(R.string.setup_bridge_info_pair_bridge_bluetooth_turned_on))
                    .setImageResourceId(R.drawable.img_onboarding_turnonbluetooth)
                    .setButtonText(resources.getString(R.string.activity_ok))
                    .create();
        }
    }

    /**
     * Maps page types to help-article keys; both failure pages share "factoryReset", and any page
     * not listed gets null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType pageType) {
        switch (pageType) {
            case discoveryFailed:
            case connectionFailed:
                return "factoryReset";
            case powerDevice:
                return "power";
            case scanQr:
                return "qrCode";
            case pressSync:
                return "sync";
        }
        return null;
    }

    @Override
    public void onQRCodeScanned(String text, QRCodeProcessingCallback callback) {
        // Fields are '&'-separated: the second holds the serial number, the third the hex-encoded bridge key
        String[] keyValuePair = text.split("&");
        // A string such as "x&sn=ABC&key=0A1B" splits into three parts, so it passes; fewer than
        // three parts means a parse failure. Parts past the third are ignored.
        if (keyValuePair.length >= 3) {
            String[] serialNumberPair = keyValuePair[1].split("=");
            String[] keyStringPair = keyValuePair[2].split("=");
            // Because Java's split drops trailing empty strings, a field like "key=" becomes a
            // one-element array and is rejected here, just like a field with no '='. Only element
            // [1] is used, so with "key=A=B" the value read is "A".
            if (serialNumberPair.length >= 2 && keyStringPair.length >= 2) {
                String keyString = keyStringPair[1];
                // An odd hex length such as "ABC" is rejected before decoding; this check looks
                // only at length, not at the characters.
                if (keyString.length() % 2 == 0) {
                    byte[] keyBytes = ConvertUtils.hexStringToBytes(keyString);

                    ArloLog.d(TAG, "APD BLE - QR Code Reader Serial Number: " + serialNumberPair[1]
                            + " with byte length: " + keyBytes.length, true);

                    // Key and serial are stored only once all checks pass, so a rejected code
                    // leaves earlier values in place.
                    setBridgeKey(keyBytes);
                    serialNumber = serialNumberPair[1];

                    // The caller is told of success before the flow advances; the early return
                    // stops the failure callback at the bottom from firing as well.
                    callback.onQRCodeProcessed(true, resources.getString(R.string.setup_arlo_go_info_qr_code_found));
                    setupFlowHandler.onNext();
                    return;
                }
            }
            // Reached when a field has no value or the key length is odd; the shared failure
            // callback after the if-else then runs.
            ArloLog.e(TAG, "Invalid serial number or BSK value", true);
        } else {
            ArloLog.e(TAG, "Failed to parse the text from QR code", true);
        }
        // Every path that did not return early ends here, so the callback fires exactly once per
        // scan.
        callback.onQRCodeProcessed(false, resources.getString(R.string.setup_arlo_go_qr_code_info_please_try_again));
    }

    /**
     * Other code sets the connection through setBleConnection; the discovery step reads it back to
     * decide between found and not found.
     */
    public BLEConnection getBleConnection() {
        return this.bleConnection;
    }

    public void setBleConnection(BLEConnection bleConnection) {
        this.bleConnection = bleConnection;
    }

    public byte[] getBridgeKey() {
        return this.bridgeKey;
    }

    public void setBridgeKey(byte[] bridgeKey) {
        this.bridgeKey = bridgeKey;
    }

    public String getSSIDName() {
        return this.ssidName;
    }

    public void setSSIDName(String ssidName) {
        this.ssidName = ssidName;
    }

    public String getSSIDPassword() {
        return this.ssidPassword;
    }

    public void setSSIDPassword(String ssidPassword) {
        this.ssidPassword = ssidPassword;
    }

    public BaseStation getDiscoveredDevice() {
        return this.discoveredDevice;
    }

    public void setDiscoveredDevice(BaseStation discoveredDevice) {
        this.discoveredDevice = discoveredDevice;
    }

    /**
     * Must be called once a connection attempt ends and before the connect page advances, since
     * getConnectWifiPageModel reads it to choose naming or failure.
     */
    public void setWifiConnectionSuccess(boolean isSuccess) {
        mWifiConnectionSuccess = isSuccess;
    }

    /**
     * This flow returns no account client flow.
     */
    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }
}
