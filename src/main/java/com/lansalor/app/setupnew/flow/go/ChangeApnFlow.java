/*
 * Guides the user through changing the LTE APN of a camera's parent base station. The pages run
 * edit APN, press sync, a QR code that encodes the APN settings, and discovery, which ends on a
 * finish or a discovery-failed page. The APN values start as the base station's current settings
 * and setApnData can replace them. They are written back to the base station only when an SSE
 * notification finds it online. startDiscovery registers the SSE listener and a 120-second
 * timeout, and stopDiscovery removes both, so the two must be paired.
 */
package com.lansalor.app.setupnew.flow.go;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.IApnFlow;
import com.lansalor.app.setupnew.flow.IShowQRCodeFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.QRCodeCallback;
import com.lansalor.app.setupnew.flow.SetupFlowHandler;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupEditAPNFragment;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChangeApnFlow extends DeviceDiscoverySetupFlow implements INotificationListener, IShowQRCodeFlow, IApnFlow {

    private final static String TAG = ChangeApnFlow.class.getSimpleName();
    /**
     * Set to true only in onNotification, once the base station is found online and the APN values
     * have been written back to it.
     */
    private boolean isSuccess = false;
    private CameraInfo camera;
    private String apn;
    private String apnUsername;
    private String apnPassword;
    private AuthenticationType apnAuthenticationType;
    /**
     * Created lazily by startDiscovery and nulled by stopDiscovery, so a non-null value means a
     * timeout may still be pending.
     */
    private Handler timeoutHandler;

    /**
     * parentId is looked up as a camera id through DeviceUtils. The APN fields are seeded from
     * that camera's parent base station. If the backend auth value cannot be mapped, the auth type
     * falls back to NONE.
     */
    public ChangeApnFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler, String parentId) {
        super(resources, setupSessionModel, setupFlowHandler);
        camera = DeviceUtils.getInstance().getCamera(parentId);
        apn = camera.getParentBasestation().getLteAPN();
        apnUsername = camera.getParentBasestation().getLTEAPNUsername();
        apnPassword = camera.getParentBasestation().getLTEAPNPassword();
        apnAuthenticationType = AuthenticationType.fromBackend(camera.getParentBasestation().getLTEAPNAuth(), AuthenticationType.NONE);
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case go_editAPN:
                    return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_hold_sync_button))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(374f/1000f, 375f/1000f))
                            .setClearStackTop(true)
                            .create();
                case showQRCode:
                case discoveryFailed:
                    return createDeviceDiscoverySetupPageModel();
                case pressSync:
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_hold_qr_code))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                            .setHelpVisible(true)
                            .create();
                // Reached either by onNotification after success or by the 120-second timeout. On
                // timeout isOnline() is still false, so the discoveryFailed page follows.
                case discovery:
                    if (isOnline()) {
                        return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                                .setTitle(resources.getString(R.string.settings_apn_title_apn_updated))
                                .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                                .setImageResourceId(R.drawable.img_onboarding_confirm)
                                .setBackNavigationAvailable(false)
                                .create();
                    } else  {
                        return getDiscoveryFailedPageModel();
                    }

            }
        }
        return super.getNextSetupPageModel();
    }

    /**
     * Back navigation is off, so from this page the only ways out are search again (primary) or
     * edit APN info (secondary).
     */
    private SetupPageModel getDiscoveryFailedPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                .setDescription(resources.getString(R.string.setup_arlo_go_info_no_arlo_devices_found))
                .setAnimationResourceId(R.raw.anim_search_negative)
                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                .setSecondaryActionText(resources.getString(R.string.system_setup_lte_mvno_discovery_failed_pg_link_edit_apn_info))
                .setHelpVisible(true)
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case showQRCode:
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                            .setKbArticleUrl(getDeviceDescription().getKbArticleUrl(getKbArticleKey(SetupPageType.showQRCode)))
                            .create();
                case discoveryFailed:
                    return getInitialSetupPageModel();
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.go_editAPN, SetupEditAPNFragment.class)
                .setTitle(resources.getString(R.string.system_settings_tittle_change_your_apn_information))
                .setDescription(resources.getString(R.string.setup_arlo_go_info_verify_apn_information))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setClearStackTop(true)
                .create();
    }


    @Override
    public ProductType getProductType() {
        return ProductType.go;
    }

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
    public void startDiscovery(OperationCallback completion) {
        SseUtils.addSSEListener(this);

        if (timeoutHandler == null)
            timeoutHandler = new Handler();
        // After 120 * 1000 = 120000 ms, the handler advances the flow even if no notification has
        // arrived, so discovery cannot wait forever.
        timeoutHandler.postDelayed(setupFlowHandler::onNext, 120 * 1000);

        // Forcing offline and connecting makes isOnline() false until these values change again,
        // so a stale online state cannot end discovery at once.
        camera.getParentBasestation().setOnline(false);
        camera.getPropertiesData().setConnectionState(IBSNotification.ConnectionState.connecting);

        if (completion != null) {
            completion.onComplete(true, null);
        }
    }

    @Override
    public void stopDiscovery(OperationCallback completion) {
        SseUtils.removeSSEListener(this);

        if (timeoutHandler != null) {
            // Passing null removes every pending callback, including the timeout posted by
            // startDiscovery, so onNext is not called a second time after success.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }

        if (completion != null) {
            completion.onComplete(true, null);
        }
    }

    @Override
    public void onNotification(IBSNotification ibsNotification) {
        if (isOnline()) {
            stopDiscovery(null);
            isSuccess = true;
            camera.getParentBasestation().setLteAPN(apn);
            camera.getParentBasestation().setLTEAPNUsername(apnUsername);
            camera.getParentBasestation().setLTEAPNPassword(apnPassword);
            // Auth is stored as the lowercase enum name, for example NONE becomes "none".
            camera.getParentBasestation().setLTEAPNAuth(apnAuthenticationType.name().toLowerCase());
            setupFlowHandler.onNext();
        }
    }

    /**
     * Both conditions must hold: the base station flag is online and the camera connection state
     * is available.
     */
    private boolean isOnline() {
        return camera.getParentBasestation().isOnline()
                && camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return null;
    }

    @Override
    public void getQRCode(QRCodeCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("V", "1");
        map.put("APN", apn);
        map.put("AU", apnAuthenticationType.toString());
        if (apnUsername != null && apnPassword != null) {
            map.put("UN", apnUsername);
            map.put("PWD", apnPassword);
        }

        // The generator may return one bitmap or an array, and either way the caller receives a
        // list. For example, a single bitmap arrives as a one-element list.
        QRCodeGenerator.generateQRCodes("LTE", map, 80, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap qrCode) {
                callback.onQRCodeReady(Collections.singletonList(qrCode));
            }

            @Override
            public void onSuccess(Bitmap[] qrCodes) {
                callback.onQRCodeReady(Arrays.asList(qrCodes));
            }

            @Override
            public void onFail() {
                ArloLog.d(TAG, "Failed to create QR codes", true);
            }
        });
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }

    @Override
    public void setApnData(ApnData data) {
        apn = data.getApn();
        apnUsername = data.getUsername();
        apnPassword = data.getPassword();
        apnAuthenticationType = data.getAuthenticationType();
    }

    @Override
    public ApnData getApnData() {
        return new ApnData(apn, apnAuthenticationType, apnUsername, apnPassword);
    }
}
