/*
 * Runs the page sequence for adding a light through an existing bridge: scan QR, insert battery,
 * press sync, discovery, name, setting up, finish. A failed discovery loops back to scanning.
 * onQRCodeScanned stores deviceId, uuid and authCode. startDiscovery sends these to the bridge's
 * firmware API with addLight and, on success, registers this object for SSE notifications. A
 * matching notification stops listening, fetches the device, sets lightInfo and advances. The
 * chosen name is only stored; startDeviceConfiguration later renames the device through HttpApi
 * using it and lightInfo. Call order therefore matters: the scan must precede discovery, and
 * lightInfo must be set before configuration.
 */
package com.lansalor.app.setup.camera.light;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.IDeviceConfigurationFlow;
import com.lansalor.app.setup.flow.IScanQRCodeFlow;
import com.lansalor.app.setup.flow.QRCodeProcessingCallback;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.app.logger.common.ArloContext;

import org.json.JSONObject;

public class LightSetupFlow extends DeviceDiscoverySetupFlow implements IScanQRCodeFlow, IDeviceConfigurationFlow, INotificationListener {

    private static final String TAG = "com.lansalor.app.setup.camera.light.LightSetupFlow";

    /**
     * Set, together with uuid and authCode, only by a successful QR parse. It is used both for
     * addLight and to match incoming notifications.
     */
    private String deviceId;
    private String uuid;
    private String authCode;

    /**
     * Filled from the device cache after the bridge reports the light as new. While it is null,
     * the discovery page leads to discoveryFailed.
     */
    private LightInfo lightInfo;
    private String deviceName;
    /**
     * Blocks a second rename request while one is in flight. Both rename callbacks clear it.
     */
    private boolean isRenameRunning = false;

    /**
     * Identifies which bridge addLight is sent to; it is looked up again on each discovery
     * attempt.
     */
    private String bridgeDeviceId;

    public LightSetupFlow(Resources resources,
                          SetupSessionModel setupSessionModel,
                          SetupFlowHandler setupFlowHandler,
                          String bridgeDeviceId) {
        super(resources, setupSessionModel, setupFlowHandler);
        this.bridgeDeviceId = bridgeDeviceId;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // With no current page, or a page type not handled here, the choice falls through to the
        // superclass.
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case discoveryFailed:
                    // Restarts at the QR scan page, whose clearStackTop flag is set in
                    // getInitialSetupPageModel.
                    return getInitialSetupPageModel();
                case scanQr:
                    return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_insert_battery))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_light_subtitle_insert_batteries))
                            .setContentDescription(resources.getString(R.string.auto_insert_battery))
                            .setButtonText(resources.getString(R.string.system_setup_light_activity_button_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlolight_battery)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.70f, 0.55f))
                            .setHelpVisible(true)
                            .create();
                case addBattery:
                    return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_light_info_when_security_light_blink_blue))
                            .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                            .setButtonText(resources.getString(R.string.system_setup_light_activity_button_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlolight_halfside)
                            .setHelpVisible(true)
                            .create();
                case pressSync:
                    return createDeviceDiscoverySetupPageModel();
                case discovery:
                    // A notification that was not a successful New action, or a cache lookup that
                    // found no light, leaves lightInfo null and lands here.
                    if (lightInfo == null) {
                        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                                .setContentDescription(resources.getString(R.string.auto_no_device_found))
                                .setImageResourceId(R.drawable.result_fail)
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                                .create();
                    } else {
                        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.light, getSelectedDeviceId());
                        return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_name_security_light))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_create_unique_name))
                                .setContentDescription(resources.getString(R.string.auto_name_your_device))
                                .setBackNavigationAvailable(false)
                                .create();
                    }
                case nameDevice:
                    return new SetupPageModel.Builder(SetupPageType.settingUp, SetupDeviceConfigurationFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_setting_up_security_light))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.lights_setup_info_wait_couple_minutes))
                            .setContentDescription(resources.getString(R.string.auto_setting_up_device))
                            .setImageResourceId(R.drawable.anim_loader_dark)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f, false))
                            .create();
                case settingUp:
                    // Records completion at the moment the flow moves from settingUp to finish.
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackOnboardingFinished(DEVICE_TYPE.light, selectedDeviceId);
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_security_light_activated))
                            .setTipText(resources.getString(com.lansalor.commonresources.R.string.lights_setup_info_light_will_activate))
                            .setContentDescription(resources.getString(R.string.auto_device_active))
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                            .setButtonContentDescription(resources.getString(R.string.auto_finish))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_setup_activity_add_another_arlo))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .create();
            }
        }
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // The finish page's secondary action, adding another device, restarts at the QR
                // scan page.
                case finish:
                    return getInitialSetupPageModel();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.lights;
    }

    @Override
    public void startDiscovery(OperationCallback callback) {
        if (callback != null) {
            callback.onLoading(true);
        }

        // The SSE listener is added only after the bridge accepted the light, so notifications
        // cannot advance the flow before then.
        addToBridge(new OperationCallback() {
            @Override
            public void onComplete(boolean success, String error) {
                if (success) {
                    SseUtils.addSSEListener(LightSetupFlow.this);
                }
                if (callback != null) {
                    callback.onLoading(false);
                    // Any failure is reported with the same generic message. This includes a
                    // missing bridge, where addToBridge itself passes a null error.
                    callback.onComplete(success, success ? null : resources.getString(R.string.setup_problem_has_occurred_contact_arlo_for_help));
                }
            }
        });
    }

    private void addToBridge(final OperationCallback callback) {
        // If the bridge id does not resolve to a bridge, the attempt fails at once without a
        // request.
        final BridgeInfo bridge = DeviceUtils.getInstance().getBridge(bridgeDeviceId);
        if (bridge == null) {
            if (callback != null) {
                callback.onComplete(false, null);
            }
            return;
        }

        if (callback != null) {
            callback.onLoading(true);
        }

        // Sends the three values parsed from the QR code. Success here only means the bridge took
        // the request; the light's arrival is reported later through onNotification.
        DeviceFirmwareApiUtils.getFirmwareApi(bridge).addLight(authCode, deviceId, uuid, new DeviceMessageCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackDeviceDiscoveryCheckpointSuccess(null, DEVICE_TYPE.light, deviceId);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(true, null);
                }
            }

            @Override
            public void onError(DeviceMessengerException e) {
                setupSessionModel.getOnboardingFlowTrackingRepo()
                        .trackDeviceDiscoveryCheckpointFailure(null, e.getMessage(), e.getHttpErrorCode(), DEVICE_TYPE.light, deviceId);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(false, resources.getString(R.string.setup_problem_has_occurred_contact_arlo_for_help));
                }
            }
        });
    }

    @Override
    public void stopDiscovery(OperationCallback callback) {
        // Stops notifications from reaching onNotification. This runs both on explicit stop and
        // after a successful New notification.
        SseUtils.removeSSEListener(this);

        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    @Override
    public boolean shouldDelayDiscovery() {
        // Discovery starts immediately; the bridge request is sent as soon as the discovery page
        // asks for it.
        return false;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.scanQr, SetupScanQRCodeFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.lights_setup_title_scan_qr_code))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.lights_setup_info_location_of_qr_code))
                .setContentDescription(resources.getString(R.string.auto_scan_qr))
                .setImageResourceId(R.drawable.img_onboarding_light_qrcode)
                .setHelpVisible(true)
                .setClearStackTop(true)
                .create();
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Only the scan, battery and sync pages map to a help article key; every other page
        // returns null.
        switch (setupPageType) {
            case scanQr:
                return "qrCode";
            case addBattery:
                return "insertBatteries";
            case pressSync:
                return "sync";
            default:
                return null;
        }
    }

    @Override
    public void onQRCodeScanned(String content, QRCodeProcessingCallback qrCodeProcessingCallback) {
        // Clearing first ensures that a malformed code cannot leave values from an earlier scan in
        // place.
        this.deviceId = null;
        this.uuid = null;
        this.authCode = null;
        // Needs at least four '&' sections. Section 0 is ignored; sections 1 to 3 are key=value
        // pairs whose keys are not checked. Example: "a&k=D1&k=U7&k=C3" gives deviceId "D1", uuid
        // "U7" and authCode "C3". Only the text between the first and second '=' is kept, so
        // "k=x=y" yields "x".
        String[] sections = content.split("&");
        if (sections.length >= 4) {
            String[] deviceIdPair = sections[1].split("=");
            String[] uuidPair = sections[2].split("=");
            String[] authCodePair = sections[3].split("=");
            // A pair such as "k=" splits into a single element, because String.split drops
            // trailing empty strings, so an empty value rejects the whole code.
            if (deviceIdPair.length > 1 && uuidPair.length > 1 && authCodePair.length > 1) {
                this.deviceId = deviceIdPair[1];
                this.uuid = uuidPair[1];
                this.authCode = authCodePair[1];
            }
        }

        // The check reads the fields, which were cleared above, so only this scan can satisfy
        // it.
        if (deviceId != null && uuid != null && authCode != null) {
            qrCodeProcessingCallback.onQRCodeProcessed(true, null);
            // Leaving the scan page moves to the insert-battery page.
            onNext();
        } else {
            qrCodeProcessingCallback.onQRCodeProcessed(false, resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_qr_code_info_please_try_again));
        }
    }

    @Override
    public void onDeviceNameSelected(String name, OperationCallback callback) {
        // Only stored here; startDeviceConfiguration sends it in the rename request.
        deviceName = name;
        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Only "lights" resources for the scanned device id are handled; every other notification
        // is ignored.
        if (notification.getResource() != null && notification.getResource().getValue().startsWith("lights") &&
                notification.getDeviceId() != null && notification.getDeviceId().contentEquals(deviceId)) {
            // Only a successful New action counts as the light joining. Any other matching
            // notification advances at once, and because lightInfo is still null that leads to
            // discoveryFailed.
            if (notification.isSuccess() && notification.getAction() == DeviceAction.New.INSTANCE) {
                // Unregisters before fetching, so further notifications for this light cannot call
                // onNext a second time.
                stopDiscovery(null);
                final String devId = DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId);
                // The lambda's deviceId parameter shadows the field, so this.deviceId is used to
                // mean the scanned id. The success flag is not checked; lightInfo is read from the
                // device cache and may still be null.
                DevicesFetcher.callGetDevice(devId, (success, deviceId, model) -> {
                    setSelectedDeviceId(this.deviceId);
                    lightInfo = DeviceUtils.getInstance().getLight(this.deviceId);
                    onNext();
                });
            } else {
                onNext();
            }
        }
    }

    @Override
    public void startDeviceConfiguration(final OperationCallback callback) {
        // A repeated call while a rename is pending does nothing; its callback is neither informed
        // nor completed.
        if (!isRenameRunning) {
            isRenameRunning = true;
            if (callback != null) {
                callback.onLoading(true);
            }
            // The same context is passed to the request and to both tracking calls, so they share
            // one transaction id.
            final ArloContext arloContext = ArloContext.withNewTransId();
            HttpApi.getInstance().renameSmartDevice(deviceName, lightInfo, arloContext, new IAsyncResponseCallback() {
                @Override
                public void onSuccess(int requestId) {
                    if (callback != null) {
                        callback.onLoading(false);
                        callback.onComplete(true, null);
                    }
                    setupSessionModel.getOnboardingFlowTrackingRepo()
                            .trackClaimDeviceCheckpointSuccess(arloContext, DEVICE_TYPE.light, lightInfo.getDeviceId());
                    // Advances from settingUp to the finish page. The guard flag is cleared only
                    // after that.
                    onNext();
                    isRenameRunning = false;
                }

                @Override
                public void onError(int requestId, String errMessage, String httpErrorCode) {
                    if (callback != null) {
                        callback.onLoading(false);
                        callback.onComplete(false, resources.getString(R.string.setup_problem_has_occurred_contact_arlo_for_help));
                    }
                    setupSessionModel.getOnboardingFlowTrackingRepo()
                            .trackClaimDeviceCheckpointFailure(arloContext, errMessage == null ?
                                    resources.getString(R.string.setup_problem_has_occurred_contact_arlo_for_help) : errMessage, httpErrorCode, DEVICE_TYPE.light, lightInfo.getDeviceId());
                    // On failure the flow steps back from the setting-up page instead of showing
                    // finish.
                    onBack();
                    isRenameRunning = false;
                }
            });
        }
    }

    /**
     * Does nothing, so a rename already sent still completes and then advances or goes back.
     */
    @Override
    public void cancelDeviceConfiguration(OperationCallback callback) {
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return null;
    }
}
