/*
 * Walks a new light through setup: scan its QR code, insert batteries, hold sync, wait for
 * discovery, name it, apply the name, and finish. The scan supplies a device id, uuid and auth
 * code. Discovery uses them to register the light with the bridge given at construction, then
 * listens for server-sent notifications until one arrives for that device id. A successful
 * new-device notification fetches the device and stores its info; whether that info is present
 * decides between the naming page and a failed-discovery page. Configuration sends the chosen name
 * and steps forward on success or back on failure.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.LightSetupScanQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceConfigurationFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;

public class LightSetupFlow extends DeviceDiscoverySetupFlow implements IScanQRCodeFlow, IDeviceConfigurationFlow, INotificationListener {

    //region Fields
    private static final String TAG = LightSetupFlow.class.getName();

    /**
     * Blocks a second rename while one is pending. It is reset at the end of the rename callback.
     */
    private boolean isRenameRunning = false;
    /**
     * authCode, uuid and deviceId are set together by a scan, or all left null when the code does
     * not parse. They are sent to the bridge when discovery starts.
     */
    private String authCode;
    private String uuid;
    private String deviceId;
    /**
     * Name chosen on the naming page, sent by the rename call in startDeviceConfiguration.
     */
    private String deviceName;
    /**
     * Id of the bridge the light is added to. The bridge is looked up again each time discovery
     * starts.
     */
    private String bridgeDeviceId;
    /**
     * Set only after a successful new-device notification and a device fetch. While it is null,
     * the discovery page leads to the failed page.
     */
    private LightInfo lightInfo;
    //endregion

    //region Constructor
    public LightSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String bridgeDeviceId) {
        super(resources, setupSessionModel, setupFlowHandler);
        this.bridgeDeviceId = bridgeDeviceId;
    }
    //endregion

    //region Override
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Page order: scanQr, addBattery, pressSync, discovery, then nameDevice or
        // discoveryFailed, then settingUp, then finish. discoveryFailed restarts at scanQr.
        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case scanQr : {
                    return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.lights_setup_title_insert_battery))
                            .setDescription(resources.getString(R.string.system_setup_light_subtitle_insert_batteries))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlolight_battery)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.70f, 0.55f))
                            .setHelpVisible(true)
                            .create();
                }
                case addBattery : {
                    return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(R.string.setup_light_info_when_security_light_blink_blue))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlolight_halfside)
                            .setHelpVisible(true)
                            .create();
                }
                case pressSync: {
                    // The discovery page is built by the inherited helper.
                    return createDeviceDiscoverySetupPageModel();
                }
                case discovery : {
                    // lightInfo stays unset when the matching notification was not a successful
                    // new-device event. It is null when the fetch found no light for the id.
                    if(lightInfo == null) {
                        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                                .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                                .setAnimationResourceId(R.raw.anim_search_negative)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .create();
                    }
                    return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(R.string.lights_setup_title_name_security_light))
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .setBackNavigationAvailable(false)
                            .create();
                }
                case nameDevice : {
                    // When the rename succeeds, onNext from this page leads to the finish page.
                    return new SetupPageModel.Builder(SetupPageType.settingUp, SetupDeviceConfigurationFragment.class)
                            .setTitle(resources.getString(R.string.lights_setup_title_setting_up_security_light))
                            .setDescription(resources.getString(R.string.lights_setup_info_wait_couple_minutes))
                            .setImageResourceId(R.drawable.img_onboarding_arlolight_threequarter)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f, false))
                            .create();
                }
                case settingUp : {
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.lights_setup_title_security_light_activated))
                            .setTipText(resources.getString(R.string.lights_setup_info_light_will_activate))
                            .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                            .setSecondaryActionText(resources.getString(R.string.system_setup_activity_add_another_arlo))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .create();
                }
                case discoveryFailed: {
                    // Searching again returns to the QR scan page, so the light is scanned and
                    // registered with the bridge again.
                    return getInitialSetupPageModel();
                }
            }
        }

        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {

        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case finish: {
                    // Adding another light restarts at the scan page.
                    return getInitialSetupPageModel();
                }
            }
        }

        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.lights;
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // No discovery parameters are built. startDiscovery below is overridden and registers the
        // light with the bridge instead.
        return null;
    }

    @Override
    public void startDiscovery(final OperationCallback opCallback) {

        if(opCallback != null) {
            opCallback.onLoading(true);
        }

        addToBridge(new OperationCallback() {
            @Override
            public void onComplete(boolean success, String errorMessage) {

                if(success) {
                    // The listener is added only after the bridge accepted the light. On failure
                    // no listener is left registered.
                    SseUtils.addSSEListener(LightSetupFlow.this);
                }

                if(opCallback != null) {
                    opCallback.onLoading(false);
                    // On failure a generic unexpected-error message is reported, whatever the
                    // inner call returned.
                    opCallback.onComplete(success, (success ? null : resources.getString(R.string.error_unexpected)));
                }
            }
        });
    }

    private void addToBridge(final OperationCallback opCallback) {

        // When the bridge id matches no bridge, this fails at once with no message and no request.
        BridgeInfo bridgeToUse = DeviceUtils.getInstance().getBridge(bridgeDeviceId);
        if(bridgeToUse == null) {
            if(opCallback != null) {
                opCallback.onComplete(false, null);
            }
            return;
        }

        if(opCallback != null) {
            opCallback.onLoading(true);
        }

        // authCode, deviceId and uuid come from the last scan. After a scan that did not parse
        // they are null.
        HttpApi.getInstance().addArloLightToBridge(bridgeToUse, authCode, deviceId, uuid, (success, errorCode, errorMessage) -> {
            if(opCallback != null) {
                opCallback.onLoading(false);
                opCallback.onComplete(success, (success ? null : resources.getString(R.string.error_unexpected)));
            }
        });
    }

    @Override
    public void stopDiscovery(OperationCallback opCallback) {
        // The listener is removed first, so no further notifications reach this flow. The callback
        // then always reports success.
        SseUtils.removeSSEListener(this);

        if(opCallback != null) {
            opCallback.onComplete(true, null);
        }
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.scanQr, LightSetupScanQRCodeFragment.class)
                .setTitle(resources.getString(R.string.lights_setup_title_scan_qr_code))
                .setDescription(resources.getString(R.string.lights_setup_info_location_of_qr_code))
                .setHelpVisible(true)
                .setClearStackTop(true)
                .create();
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Only the three pages that turn help on have an article key. Any other page type returns
        // null.
        switch (setupPageType) {
            case scanQr: {
                return "qrCode";
            }
            case addBattery: {
                return "insertBatteries";
            }
            case pressSync: {
                return "sync";
            }
        }
        return null;
    }
    //endregion

    //region IScanQRCodeFlow
    @Override
    public void onQRCodeScanned(String qrCode, QRCodeProcessingCallback qrCallback) {
        this.deviceId = null;
        this.uuid = null;
        this.authCode = null;
        // Needs at least four parts separated by '&'. The first part is ignored, and parts two to
        // four are read by position as key=value pairs for device id, uuid and auth code; key
        // names are not checked. Example: "x&id=A&u=B&c=C" gives deviceId A, uuid B and authCode
        // C.
        String[] cameraSetupData = qrCode.split("&");

        if(cameraSetupData.length >= 4) {
            String deviceId = cameraSetupData[1];
            String uuid = cameraSetupData[2];
            String authCode = cameraSetupData[3];

            // Only the text between the first and second '=' is taken, so a value that itself
            // contains '=' is cut short.
            String[] deviceIdArray = deviceId.split("=");
            String[] uuidArray = uuid.split("=");
            String[] authCodeArray = authCode.split("=");

            // Fields are set only when all three pairs have a value; otherwise they stay null.
            if(deviceIdArray.length > 1 && uuidArray.length > 1 && authCodeArray.length > 1) {
                this.deviceId = deviceIdArray[1];
                this.uuid = uuidArray[1];
                this.authCode = authCodeArray[1];
            }
        }

        // The fields were cleared above, so only this scan can pass this check.
        if(this.deviceId == null || this.uuid == null || this.authCode == null) {
            qrCallback.onQRCodeProcessed(false, resources.getString(R.string.setup_arlo_go_qr_code_info_please_try_again));
        } else {
            qrCallback.onQRCodeProcessed(true, null);
            // In this setup there is step with explanation, let's move to the next setup page
            setupFlowHandler.onNext();
        }
    }
    //endregion

    //region IDeviceNameInputFlow
    @Override
    public void onDeviceNameSelected(String deviceName, OperationCallback opCallback) {
        // The name is only stored here and is sent later by startDeviceConfiguration. The callback
        // reports success at once.
        this.deviceName = deviceName;
        if(opCallback != null) {
            opCallback.onComplete(true, null);
        }
    }
    //endregion

    //region INotificationListener
    @Override
    public void onNotification(IBSNotification notification) {
        // Only notifications whose resource starts with "lights" and whose device id equals the
        // scanned id are handled; all others are ignored.
        if(notification.getResource() != null && notification.getResource().startsWith("lights") &&
                notification.getDeviceId() != null && notification.getDeviceId().contentEquals(deviceId)) {

            // A matching notification that is not a successful NEW action still advances, but
            // without a fetch, so lightInfo is not set by it.
            if (notification.isSuccess() && notification.getAction() == IBSNotification.ACTION.NEW) {

                // Listening stops first, so later notifications for the same id do not start
                // another fetch or advance the flow again.
                stopDiscovery(null);

                DevicesFetcher.callGetDevice(deviceId, (success, code, message) -> {
                    // The fetch result is not checked. The id is selected and the light is looked
                    // up anyway, and a null lookup sends discovery on to the failed page.
                    setSelectedDeviceId(deviceId);
                    lightInfo = DeviceUtils.getInstance().getLight(deviceId);
                    setupFlowHandler.onNext();
                });
            } else {
                setupFlowHandler.onNext();
            }
        }
    }
    //endregion

    //region IDeviceConfigurationFlow
    @Override
    public void startDeviceConfiguration(final OperationCallback opCallback) {

        // A call made while a rename is pending returns without touching the callback.
        if(isRenameRunning) return;

        isRenameRunning = true;

        if(opCallback != null) {
            opCallback.onLoading(true);
        }

        // Sends the name from onDeviceNameSelected for the light found after discovery.
        HttpApi.getInstance().renameSmartDevice(deviceName, lightInfo, (success, errorCode, errorMessage) -> {
            if(opCallback != null) {
                opCallback.onLoading(false);
                opCallback.onComplete(success, (success ? null : resources.getString(R.string.error_unexpected)));
            }

            // The callback reports the result first, and navigation follows.
            if(success) {
                setupFlowHandler.onNext();
            } else {
                setupFlowHandler.onBack();
            }

            // The guard is cleared last, after navigation has been requested.
            isRenameRunning = false;
        });
    }

    @Override
    public void cancelDeviceConfiguration(OperationCallback opCallback) {

    }
    //endregion
}
