/*
 * Runs the screens for changing a device's APN settings, then waits for the parent base station to
 * come back online. It starts from the base station's current LteData, and the edit page can
 * replace those values through setApnData. The values are shown as a QR code, and the flow then
 * listens for server-sent notifications. Pages run edit APN, press sync, show QR code, discovery,
 * then finish or a discovery-failed page. startDiscovery marks the base station offline and
 * connecting; a notification that finds it online, or a two-minute timeout, calls onNext, and only
 * the online path writes the values back to LteData and sets isSuccess.
 */
package com.lansalor.app.setup.camera.go;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.IShowQRCodeFlow;
import com.lansalor.app.setup.flow.QRCodeCallback;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.IApnFlow;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChangeApnFlow extends DeviceDiscoverySetupFlow implements INotificationListener, IShowQRCodeFlow, IApnFlow {
    private static final String TAG = ChangeApnFlow.class.getSimpleName();

    /**
     * Looked up once by unique id in the constructor; its parent base station supplies the LteData
     * that is read here and updated on success.
     */
    private CameraInfo camera;
    /**
     * Working copy of the APN settings. It is seeded from LteData, changed by setApnData, encoded
     * by getQRCode, and copied back to LteData only after the device is seen online.
     */
    private String apn;
    private String apnUsername;
    private String apnPassword;
    private AuthenticationType apnAuthenticationType;

    /**
     * Created lazily by startDiscovery and nulled by stopDiscovery, so a later startDiscovery
     * builds a fresh one.
     */
    private Handler timeoutHandler;
    /**
     * Becomes true only in onNotification once isOnline holds; the timeout path leaves it false.
     */
    private boolean isSuccess = false;

    /**
     * Copies the current APN values so the edit page and getApnData start from what the device
     * already uses. The camera must exist, because the lookup result is dereferenced without a
     * check.
     */
    public ChangeApnFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String uniqueId) {
        super(resources, setupSessionModel, setupFlowHandler);

        //get device
        camera = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);

        //get current apn configuration
        LteData lteData = camera.getParentBasestation().getLteData();
        apn = lteData.getApn();
        apnUsername = lteData.getApnUsername();
        apnPassword = lteData.getApnPassword();
        apnAuthenticationType = lteData.getApnAuth();
    }

    /**
     * Chooses the page after the current one. The discovery case checks isOnline: if the device is
     * connected the finish page follows, with back navigation disabled, otherwise the
     * discovery-failed page. Page types not handled here, or a null current page, go to the
     * superclass.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case go_editAPN:
                    // One specific model id gets its own sync-button image. Every other model gets
                    // the top-view image with a pulse animation placed at a fixed relative
                    // position.
                    if ("VML2030A".equals(camera.getModelId())) {
                        return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_hold_sync_button_on_cam))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.cam_setup_info_sync_button_located_inside))
                                .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                                .setButtonText(resources.getString(R.string.activity_continue))
                                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                                .setImageResourceId(R.drawable.img_onboarding_kingfisher_sync_button)
                                .setClearStackTop(true)
                                .create();
                    } else {
                        return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_sync_button))
                                .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                                .setButtonText(resources.getString(R.string.activity_continue))
                                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                                .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                                .setAnimationResourceId(R.raw.anim_pulse)
                                .setAnimationPosition(new SetupAnimationPosition(0.374f, 0.375f))
                                .setClearStackTop(true)
                                .create();
                    }
                case pressSync:
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_qr_code))
                            .setContentDescription(resources.getString(R.string.auto_hold_qr))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_didnt_hear_chime))
                            .setHelpVisible(true)
                            .create();
                // A retry from discoveryFailed rebuilds the same discovery page that follows the
                // QR code page.
                case showQRCode:
                case discoveryFailed:
                    return createDeviceDiscoverySetupPageModel();
                case discovery:
                        if (isOnline()) {
                            return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.settings_apn_title_apn_updated))
                                    .setContentDescription(resources.getString(R.string.auto_apn_info_updated))
                                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                                    .setButtonContentDescription(resources.getString(R.string.auto_finish))
                                    .setImageResourceId(R.drawable.img_onboarding_confirm)
                                    .setBackNavigationAvailable(false)
                                    .create();
                        } else {
                            return getDiscoveryFailedPageModel();
                        }

            }
        }
        return super.getNextSetupPageModel();
    }

    /**
     * The secondary action on this page returns to the APN edit page, as handled in
     * getSecondaryActionSetupPageModel, so wrong settings can be corrected before searching again.
     */
    private SetupPageModel getDiscoveryFailedPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_no_arlo_devices_found))
                .setContentDescription(resources.getString(R.string.auto_no_device_found))
                .setAnimationResourceId(R.raw.anim_search_negative)
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_mvno_discovery_failed_pg_link_edit_apn_info))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_edit_apn_info))
                .setHelpVisible(true)
                .create();
    }

    /**
     * On the QR code page the secondary action opens help for the "qrCode" article key. On
     * discoveryFailed it restarts at the edit page. Other page types defer to the superclass.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if(currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case showQRCode:
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
                            .setContentDescription(resources.getString(R.string.auto_having_trouble))
                            .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(getKbArticleKey(SetupPageType.showQRCode)))
                            .create();
                case discoveryFailed:
                    return getInitialSetupPageModel();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    /**
     * Clearing the stack top makes this edit page the new base when it is reached again from
     * discoveryFailed.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.go_editAPN, SetupEditAPNFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.system_settings_tittle_change_your_apn_information))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_verify_apn_information))
                .setContentDescription(resources.getString(R.string.auto_change_apn_info))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                .setClearStackTop(true)
                .create();
    }

    /**
     * Both QR-related pages share the "qrCode" help article. Every other page type has no key and
     * gets null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case showQRCode:
            case discoveryFailed:
                return "qrCode";
        }
        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.go;
    }

    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }

    /**
     * No discovery call parameters are supplied; readiness is detected through the SSE listener
     * registered in startDiscovery.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return null;
    }

    /**
     * Registers for notifications, arms a 120000 ms (two-minute) timeout that calls onNext, and
     * resets the cached base station state. The callback reports success at once, because waiting
     * happens through notifications.
     */
    @Override
    public void startDiscovery(OperationCallback callback) {
        SseUtils.addSSEListener(this);

        // A second startDiscovery without stopDiscovery reuses the handler and adds another
        // timeout. Both timeouts are cleared together by removeCallbacksAndMessages(null).
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        timeoutHandler.postDelayed(this::onNext, 120000L);

        // Forces isOnline to false so that only a fresh notification that brings the device back
        // to online and available can complete the flow.
        camera.getParentBasestation().setOnline(false);
        camera.getPropertiesData().setConnectionState(IBSNotification.ConnectionState.connecting);

        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    /**
     * Undoes startDiscovery: it unregisters the listener, drops every pending timeout, and
     * releases the handler. It is safe to call when discovery never started, because the handler
     * is null-checked.
     */
    @Override
    public void stopDiscovery(OperationCallback callback) {
        SseUtils.removeSSEListener(this);

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (callback != null) {
            callback.onComplete(true, null);
        }
    }

    /**
     * Each notification re-checks isOnline. The first one that finds the device online stops
     * discovery before advancing, so the timeout cannot also fire onNext.
     */
    @Override
    public void onNotification(IBSNotification notification) {
        if(isOnline()) {
            stopDiscovery(null);
            isSuccess = true;

            // The APN values are written into the cached LteData only after the device has
            // reconnected.
            LteData lteData = camera.getParentBasestation().getLteData();
            lteData.setApn(apn);
            lteData.setApnUsername(apnUsername);
            lteData.setApnPassword(apnPassword);
            lteData.setApnAuth(apnAuthenticationType);

            onNext();
        }
    }

    /**
     * Both conditions are needed: the base station must be online and the camera's connection
     * state must be available.
     */
    private boolean isOnline() {
        return (camera.getParentBasestation().isOnline() && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available);
    }

    public boolean isSuccess() {
        return isSuccess;
    }


    /*** IShowQRCodeFlow ***/
    @Override
    public void getQRCode(QRCodeCallback callback) {
        // Builds the QR payload. "V" is fixed at "1", "APN" and "AU" are always set, and "UN" and
        // "PWD" are added only when both the username and the password are non-null, so a username
        // alone is left out. The generator may return one bitmap or an array, and both are passed
        // on as a list. On failure only a log line is written.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("V", "1");
        dataMap.put("APN", apn);
        dataMap.put("AU", apnAuthenticationType.toString());
        if (apnUsername != null && apnPassword != null) {
            dataMap.put("UN", apnUsername);
            dataMap.put("PWD", apnPassword);
        }

        QRCodeGenerator qrCodeGenerator = new QRCodeGenerator(resources, R.dimen.qr_code_image_size);
        qrCodeGenerator.generateQRCodes("LTE", dataMap, 80,
                new QRCodeGenerator.QRCodeGeneratorCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        callback.onQRCodeReady(Collections.singletonList(bitmap));
                    }

                    @Override
                    public void onSuccess(Bitmap[] arrBitmap) {
                        callback.onQRCodeReady(Arrays.asList(arrBitmap));
                    }

                    @Override
                    public void onFail() {
                        ArloLog.d(TAG, "Failed to create QR codes", true);
                    }
                });
    }


    /*** IApnFlow ***/
    @Override
    public void setApnData(IApnFlow.ApnData apnData) {
        // Replaces all four APN values at once, including with nulls. The new values are used by
        // the next getQRCode call and, after success, by onNotification.
        apn = apnData.getApn();
        apnUsername = apnData.getUsername();
        apnPassword = apnData.getPassword();
        apnAuthenticationType = apnData.getAuthenticationType();
    }

    /**
     * The ApnData constructor takes its arguments in the order apn, authentication type, username,
     * password.
     */
    @Override
    public IApnFlow.ApnData getApnData() {
        return new IApnFlow.ApnData(apn, apnAuthenticationType, apnUsername, apnPassword);
    }


    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }
}
