/*
 * Runs the onboarding page sequence for a cellular camera by picking each next page from the type
 * of the page now shown. The SKU, IMEI, ICCID and serial number come from a scanned code, from
 * manual entry, or from the constructor that starts after SIM activation. They are stored in
 * fields that later steps read. For the VML4030-100NAS SKU, the SIM status is checked through
 * HttpApi before setup moves on. Next the app shows a generated QR code that carries a fresh
 * discovery token and, when set, APN settings. Device discovery then filters by serial number or
 * device type and sends that same token.
 */
package com.lansalor.app.setupnew.flow.go;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.IApnFlow;
import com.lansalor.app.setupnew.flow.IScanQRCodeFlow;
import com.lansalor.app.setupnew.flow.IShowQRCodeFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.QRCodeCallback;
import com.lansalor.app.setupnew.flow.QRCodeProcessingCallback;
import com.lansalor.app.setupnew.flow.ResultCallback;
import com.lansalor.app.setupnew.flow.SetupFlowHandler;
import com.lansalor.app.setupnew.fragments.ArloGoSetupScanQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupArloGoATnTFragment;
import com.lansalor.app.setupnew.fragments.SetupArloGoModelFragment;
import com.lansalor.app.setupnew.fragments.SetupArloGoQrErrorFragment;
import com.lansalor.app.setupnew.fragments.SetupArloGoValidatingFragment;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupEditAPNFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.atnt.ATnTSimStatus;
import com.lansalor.app.utils.atnt.ATnTSimStatusRequestCallback;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.app.utils.qrcode.QRCodeParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps the state for a whole setup session. The scan, SIM, QR display and APN
 * interfaces all read and write the same private fields, so a value set by one path (say a scanned
 * ICCID) is what the next path sends to the server.
 */
public class ArloGoSetupFlow extends DeviceDiscoverySetupFlow implements IScanQRCodeFlow, IShowQRCodeFlow, ISimCardFlow, IApnFlow {

    private static final String TAG = ArloGoSetupFlow.class.getSimpleName();
    /**
     * This is the only SKU the class compares against. It alone gets the SIM status request, the
     * activation step and the wireless-plan page; any other non-null SKU skips straight to the
     * sync-button page.
     */
    public static final String VML4030_100NAS = "VML4030-100NAS";
    public static final String VML4030_100PAS = "VML4030-100PAS";

    /**
     * Set only by the ICCID constructor. When true, getInitialSetupPageModel opens on the
     * SIM-activated page instead of the QR scan page.
     */
    private boolean isFromATnTActivation = false;
    /**
     * Holds the in-flight status request from startSimValidation so onQrValidationCancel can stop
     * it. The request in onATnTSimActivatedClicked is not stored here, so cancelling does not
     * reach it.
     */
    private AsyncTask simValidationTask;
    private String sku;
    private String imei;
    private String iccid;
    private String serialNumber;
    /**
     * Replaced on every getQRCode call. It is written into the QR code under key "A" and also sent
     * as a discovery parameter, so the two carry the same value.
     */
    private String discoveryToken;
    /**
     * The four APN fields come only from setApnData. getQRCode includes them only when both the
     * APN and its authentication type are non-null.
     */
    private String apn;
    private AuthenticationType apnAuthenticationType;
    private String apnUsername;
    private String apnPassword;

    public ArloGoSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    /**
     * Entry point for a flow that starts after SIM activation. The ICCID is supplied here rather
     * than scanned, and the SKU is fixed to VML4030_100NAS so the wireless-plan branch applies
     * later.
     */
    public ArloGoSetupFlow(Resources resources, SetupSessionModel setupSessionModel,
                           SetupFlowHandler setupFlowHandler, String iccid) {
        this(resources, setupSessionModel, setupFlowHandler);
        this.iccid = iccid;
        isFromATnTActivation = true;
        sku = VML4030_100NAS;
    }

    /**
     * A known serial number targets that one device; with no serial number, discovery is narrowed
     * to the "VML4030" device type. Either way, the token map is attached only when a usable token
     * exists, otherwise null is passed.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        HashMap<String, String> parameters = null;
        // A null or one-character token adds no parameter, so discovery runs unfiltered by token
        // until getQRCode has produced one.
        if( discoveryToken != null && discoveryToken.length() > 1 ) {
            parameters = new HashMap<>();
            parameters.put("discoveryToken", discoveryToken);
        }
        if (serialNumber != null) {
            return new DiscoveryCallParameters(serialNumber, parameters);
        } else {
            HashSet<String> deviceTypes = new HashSet<>();
            deviceTypes.add("VML4030");
            return new DiscoveryCallParameters(deviceTypes, null, parameters);
        }
    }

    /**
     * Maps the current page type to the page that follows. Several types share a target, and the
     * base class handles the null case and every type not listed here.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel != null) {
            SetupPageModel setupPageModel = null;
            switch (currentSetupPageModel.getSetupPageType()) {
                // The validating page is kept off the back stack, so going back from the next page
                // skips the spinner and does not validate again.
                case scanQr:
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.go_qrValidating, SetupArloGoValidatingFragment.class)
                            .setTitle(resources.getString(R.string.cam_setup_tittle_validating_qrcode))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .setAddToBackStack(false)
                            .create();
                    break;
                // Both the SIM error and the invalid-QR pages retry by returning to a fresh scan
                // page.
                case go_simError:
                    setupPageModel = createScanQrPageModel();
                    break;
                case go_qrInvalid:
                    setupPageModel = createScanQrPageModel();
                    break;
                // After validation or model verification, only the NAS SKU is shown the wireless
                // plan page. For example, sku "VML4030-100PAS" or a null sku fails the check and
                // falls through to the sync-button page.
                case go_qrValidating:
                case go_verifyModel:
                    if( sku != null && sku.equals(VML4030_100NAS) ) {
                        setupPageModel = new SetupPageModel.Builder(SetupPageType.go_wirelessPlan, SetupInformationalFragment.class)
                                .setTitle(resources.getString(R.string.setup_arlo_go_title_arlo_go_requires_wireless_plan))
                                .setDescription(resources.getString(R.string.setup_arlo_go_info_arlo_go_requires_wireless_plan))
                                .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                                .setButtonText(resources.getString(R.string.system_setup_bbc_activity_i_understand))
                                .setHelpVisible(true)
                                .setClearStackTop(true)
                                .create();
                        break;
                    }
                    // other models continue with the sync button page
                case go_wirelessPlan:
                // Pressing search again after a failed discovery, finishing the APN edit, or
                // leaving the SIM-active page all return to the sync-button page. From there a new
                // QR code, with any new APN data, is made.
                case discoveryFailed:
                case go_editAPN:
                case go_ATnT:
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bridge_setup_title_hold_sync_button))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_hold_sync_button))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setAnimationPosition(new SetupAnimationPosition(0.374f, 0.375f))
                            .setClearStackTop(true)
                            .create();
                    break;
                // Holding the sync button is followed by the QR display page, which triggers
                // getQRCode and so a new discovery token.
                case pressSync:
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_hold_qr_code))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setHelpVisible(true)
                            .create();
                    break;
                // The discovery page itself comes from the base class and uses
                // createDiscoveryCallParameters above.
                case showQRCode:
                    setupPageModel = createDeviceDiscoverySetupPageModel();
                    break;
                case discovery:
                    // discoveredDevices is filled by the base class. An empty result shows a
                    // failure page with back navigation turned off; its secondary action opens APN
                    // editing through getSecondaryActionSetupPageModel.
                    if (discoveredDevices.isEmpty()) {
                        setupPageModel = new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                                .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                                .setAnimationResourceId(R.raw.anim_search_negative)
                                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                                .setSecondaryActionText(resources.getString(R.string.system_setup_lte_mvno_discovery_failed_pg_link_edit_apn_info))
                                .create();
                    } else {
                        setupPageModel = super.getNextSetupPageModel();
                    }
                    break;
                // After naming, the finish page has no back navigation and moves on by itself once
                // its timeout ends.
                case nameDevice:
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_cam_title_arlo_cam_activated))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .create();
                    break;
                // Reached when onATnTSimActivatedClicked confirms the SIM and calls onNext; it
                // shows the restart-camera page, which then leads to the sync button.
                case go_simActivated:
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.go_ATnT, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_arlo_go_tittle_your_sim_now_active))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_please_restart_your_camera))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .create();
                    break;
                default:
                    // Page types not handled above keep the base class order.
                    setupPageModel = super.getNextSetupPageModel();
                    break;
            }
            return setupPageModel;
        } else {
            return  super.getNextSetupPageModel();
        }
    }

    /**
     * Gives the target of a page's secondary action. This class handles only two page types and
     * leaves the rest to the base class.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        SetupPageModel setupPageModel = null;
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case devicesFound:
                    // Returning from the devices-found page restarts at the initial page, which is
                    // the scan page or the SIM-activated page depending on isFromATnTActivation.
                    setupPageModel = getInitialSetupPageModel();
                    break;
                case discoveryFailed:
                    // This page is reached only from a failed discovery. Its continue button leads
                    // back to pressSync through getNextSetupPageModel.
                    setupPageModel = new SetupPageModel.Builder(SetupPageType.go_editAPN, SetupEditAPNFragment.class)
                            .setTitle(resources.getString(R.string.setup_arlo_go_title_verify_apn_information))
                            .setDescription(resources.getString(R.string.setup_arlo_go_info_verify_apn_information))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                    break;
                default:
                    setupPageModel = super.getSecondaryActionSetupPageModel();
                    break;
            }
        } else {
            setupPageModel = super.getSecondaryActionSetupPageModel();
        }
        return setupPageModel;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.go;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Only the ICCID constructor sets this flag, so only that entry path skips QR scanning.
        if ( isFromATnTActivation ) {
            return new SetupPageModel.Builder(SetupPageType.go_simActivated, SetupArloGoATnTFragment.class)
                    .setTitle(resources.getString(R.string.setup_cam_title_check_inbox_for_email_from_att))
                    .setDescription(resources.getString(R.string.setup_cam_info_check_inbox_for_att_email))
                    .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                    .setButtonText(resources.getString(R.string.setup_cam_button_sim_activated))
                    .setBackNavigationAvailable(false)
                    .setClearStackTop(true)
                    .create();
        } else {
            return createScanQrPageModel();
        }
    }

    /**
     * The scan page is shared by the initial page, the retry pages and the error pages. Clearing
     * the stack top keeps repeated retries from piling up on the back stack.
     */
    private SetupPageModel createScanQrPageModel() {
        return new SetupPageModel.Builder(SetupPageType.scanQr, ArloGoSetupScanQRCodeFragment.class)
                .setTitle(resources.getString(R.string.setup_arlo_go_title_scan_qr_code))
                .setDescription(resources.getString(R.string.setup_lte_att_status_looking_for_qr))
                .setButtonText(resources.getString(R.string.setup_arlo_go_qr_activity_problems_scanning))
                .setSecondaryActionText(resources.getString(R.string.setup_arlo_go_activity_no_qr_code))
                .setClearStackTop(true)
                .create();
    }

    /**
     * Maps page types to help article keys; page types with no article return null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case go_qrInvalid:
            case showQRCode:
                return "qrCode";
            case go_wirelessPlan:
                return "servicePlan";
            default:
                return null;
        }
    }

    /**
     * Builds the payload to show on screen: version "1", the new token under "A", then APN and
     * auth type only together, and username and password only together. Example: APN set but auth
     * type null gives just V and A. Credentials without an APN are also left out.
     */
    @Override
    public void getQRCode(final QRCodeCallback callback) {
        // The token is new on every call, so only the most recently shown code matches what
        // createDiscoveryCallParameters sends.
        discoveryToken = QRCodeGenerator.getRandomHexNum(16);

        Map<String, String> parameters = new HashMap<>();
        parameters.put("V", "1");
        parameters.put("A", discoveryToken);
        if (apn != null && apnAuthenticationType != null) {
            parameters.put("APN", apn);
            parameters.put("AU", apnAuthenticationType.toString());
            if (apnUsername != null && apnPassword != null) {
                parameters.put("UN", apnUsername);
                parameters.put("PWD", apnPassword);
            }
        }
        // The generator may return one bitmap or an array. Both are passed to the caller as a
        // list; on failure the error is only logged.
        QRCodeGenerator.generateQRCodes("LTE", parameters, 80, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap qrCode) {
                List<Bitmap> qrCodes = Collections.singletonList(qrCode);
                callback.onQRCodeReady(qrCodes);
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

    /**
     * Parsing only stores the fields; validation waits until onQrValidationStart. The callback
     * always reports success, and onNext moves from scanQr to the validating page.
     */
    @Override
    public void onQRCodeScanned(String data, QRCodeProcessingCallback callback) {
        // Keys missing from the code come back as null. Every field below is therefore
        // overwritten, so a partial code clears values from an earlier scan.
        QRCodeData qrCodeData = new QRCodeData(data);
        sku = qrCodeData.getSKU();
        imei = qrCodeData.getIMEI();
        iccid = qrCodeData.getICCID();
        serialNumber = qrCodeData.getSN();

        callback.onQRCodeProcessed(true, null);
        setupFlowHandler.onNext();
    }

    /**
     * Since && binds tighter than ||, the code is invalid when sku is null, or when it is the NAS
     * SKU with no ICCID. Example: sku "VML4030-100PAS" with a null iccid passes, then gets an
     * immediate OK result.
     */
    public void onQrValidationStart(final OperationCallback callback) {
        if (sku == null || sku.equals(VML4030_100NAS) && iccid == null) {
            if (callback != null) {
                callback.onComplete(false, null);
            }
            // The invalid page returns to scanning through getNextSetupPageModel. The callback is
            // told of the failure first, if present.
            setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_qrInvalid, SetupArloGoQrErrorFragment.class)
                    .setTitle(resources.getString(R.string.cam_setup_tittle_qrcode_invalid))
                    .setDescription(resources.getString(R.string.cam_setup_info_qrcode_invalid))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                    .setSecondaryActionText(resources.getString(R.string.setup_arlo_go_qr_activity_problems_scanning))
                    .create());
            return;
        }
        // A null result means the status request failed. OK stores the data and advances from the
        // validating page. ACTIVATION_REQUIRED starts activation, and BAD replaces the page with
        // the SIM error page.
        startSimValidation(sku, iccid, new ResultCallback<SimCheckResult>() {
            @Override
            public void onComplete(SimCheckResult result) {
                if (result == null) {
                    onResult(false, resources.getString(R.string.error_unexpected));
                    return;
                }
                switch (result) {
                    case OK:
                        onSimCardDataAccepted(sku, imei, iccid, serialNumber);
                        break;
                    case ACTIVATION_REQUIRED:
                        onLoading(true);
                        // AtntSimActivator is given the flow handler and the stored ICCID and
                        // IMEI. Its message is dropped; any failure is reported with the generic
                        // unexpected-error text, and success reports true without calling onNext
                        // here.
                        new AtntSimActivator(getFlowHandler()).start(iccid, imei, new OperationCallback() {
                            @Override
                            public void onComplete(boolean success, String message) {
                                onLoading(false);
                                if (success) {
                                    onResult(true, null);
                                } else {
                                    String errorMsg = resources.getString(R.string.error_unexpected);
                                    onResult(false, errorMsg);
                                }
                            }
                        });
                        break;
                    case BAD:
                        // The error page's next step, from getNextSetupPageModel, is a new scan
                        // page.
                        setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_simError, SetupArloGoQrErrorFragment.class)
                                .setTitle(resources.getString(R.string.cam_setup_tittle_sim_error))
                                .setDescription(resources.getString(R.string.cam_setup_info_sim_error_contact_service_provider))
                                .setAnimationResourceId(R.raw.anim_search_negative)
                                .setButtonText(resources.getString(R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                                .setSecondaryActionText(resources.getString(R.string.setup_arlo_go_qr_activity_problems_scanning))
                                .create());
                        break;
                }
            }

            // The loading and result helpers forward to the caller's callback only when it is
            // non-null, so a null callback is allowed.
            @Override
            public void onLoading(boolean isLoading) {
                if (callback != null) {
                    callback.onLoading(isLoading);
                }
            }

            private void onResult(boolean success, String error) {
                if (callback != null) {
                    callback.onComplete(success, error);
                }
            }
        });
    }

    /**
     * Stops a pending SIM status request started by either validation path.
     */
    public void onQrValidationCancel() {
        cancelSimValidation();
    }

    /**
     * Only the NAS SKU queries the SIM status: IN_USE maps to OK, AVAILABLE to
     * ACTIVATION_REQUIRED, and any other status to BAD. A failed request gives null. Other SKUs
     * get OK at once, with no loading calls. The sku must be non-null because equals is called on
     * it.
     */
    private void startSimValidation(String sku, String iccid, final ResultCallback<SimCheckResult> callback) {
        if (sku.equals(VML4030_100NAS)) {
            callback.onLoading(true);
            // The returned task is kept so cancelSimValidation can abort it while the request is
            // still pending.
            simValidationTask = HttpApi.getInstance().getATnTSimStatus(iccid, new ATnTSimStatusRequestCallback() {
                @Override
                public void onATnTSimStatusReceived(ATnTSimStatus status) {
                    callback.onLoading(false);
                    if (status == ATnTSimStatus.IN_USE) {
                        callback.onComplete(SimCheckResult.OK);
                    } else if (status == ATnTSimStatus.AVAILABLE) {
                        callback.onComplete(SimCheckResult.ACTIVATION_REQUIRED);
                    } else {
                        callback.onComplete(SimCheckResult.BAD);
                    }
                }

                @Override
                public void onATnTSimStatusRequestFailed(String message) {
                    callback.onLoading(false);
                    callback.onComplete(null);
                }
            });
        } else {
            callback.onComplete(SimCheckResult.OK);
        }
    }

    /**
     * Clearing the field after cancelling makes repeat calls do nothing.
     */
    private void cancelSimValidation() {
        if (simValidationTask != null) {
            simValidationTask.cancel(true);
            simValidationTask = null;
        }
    }

    /**
     * Manual-entry path for the same checks as the QR path. The values are stored before
     * validating, so the getters return them even if they are rejected. Here a BAD result is
     * reported through the callback instead of opening the SIM error page.
     */
    @Override
    public void onSimCardDataEntered(final String sku, final String imei, final String iccid, final String serialNumber, final OperationCallback callback) {
        this.sku = sku;
        this.imei = imei;
        this.iccid = iccid;
        this.serialNumber = serialNumber;

        startSimValidation(sku, iccid, new ResultCallback<SimCheckResult>() {

            @Override
            public void onComplete(SimCheckResult result) {
                if (result == null) {
                    onResult(false, resources.getString(R.string.error_unexpected));
                    return;
                }

                switch (result) {
                    case OK:
                        onSimCardDataAccepted(sku, imei, iccid, serialNumber);
                        break;
                    case ACTIVATION_REQUIRED:
                        onLoading(true);
                        new AtntSimActivator(getFlowHandler()).start(iccid, imei, new OperationCallback() {
                            @Override
                            public void onComplete(boolean success, String message) {
                                onLoading(false);
                                if (success) {
                                    onResult(true, null);
                                } else {
                                    String errorMsg = resources.getString(R.string.error_unexpected);
                                    onResult(false, errorMsg);
                                }
                            }
                        });
                        break;
                    case BAD:
                        // The message joins the SIM error title and description with one space
                        // between them.
                        onResult(false, resources.getString(R.string.cam_setup_tittle_sim_error) + " " + resources.getString(R.string.cam_setup_info_sim_error_contact_service_provider));
                        break;
                }
            }

            @Override
            public void onLoading(boolean isLoading) {
                if (callback != null) {
                    callback.onLoading(isLoading);
                }
            }

            private void onResult(boolean success, String error) {
                if (callback != null) {
                    callback.onComplete(success, error);
                }
            }
        });
    }

    /**
     * The getters return whatever the last scan, manual entry or accepted result stored; any of
     * them may be null.
     */
    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public String getImei() {
        return imei;
    }

    @Override
    public String getIccid() {
        return iccid;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Re-checks the stored ICCID after the user confirms activation. The loading state is turned
     * on first and turned off in onResult, but only when a callback exists.
     */
    public void onATnTSimActivatedClicked(final OperationCallback callback) {
        if (callback != null) {
            callback.onLoading(true);
        }

        // need to verify that the sim has been activated
        HttpApi.getInstance().getATnTSimStatus(iccid, new ATnTSimStatusRequestCallback() {
            @Override
            public void onATnTSimStatusReceived(ATnTSimStatus status) {
                // On IN_USE, onResult calls onSimCardDataAccepted, which moves on once.
                if (status == ATnTSimStatus.IN_USE) {
                    onResult(true, null);
                } else if (status == ATnTSimStatus.AVAILABLE) {
                    // AVAILABLE means the SIM can be activated but is not yet, so the user is
                    // asked to wait instead of shown a generic error.
                    onResult(false, resources.getString(R.string.setup_cam_alert_sim_not_active_yet));
                } else {
                    onResult(false, resources.getString(R.string.error_unexpected));
                }
            }

            @Override
            public void onATnTSimStatusRequestFailed(String message) {
                onResult(false, resources.getString(R.string.error_unexpected));
            }

            // The caller is notified before any page change. On success the flow advances even
            // when the callback is null.
            private void onResult(boolean success, String error) {
                if( callback != null ) {
                    callback.onLoading(false);
                    callback.onComplete(success, error);
                }

                if( success ) {
                    onSimCardDataAccepted(VML4030_100NAS, imei, iccid, serialNumber);
                }
            }
        });
    }

    /**
     * The one place where checked SIM data becomes flow state and the flow advances. Every success
     * path ends here.
     */
    private void onSimCardDataAccepted(String sku, String imei, String iccid, String serialNumber) {
        this.sku = sku;
        this.imei = imei;
        this.iccid = iccid;
        this.serialNumber = serialNumber;
        setupFlowHandler.onNext();
    }

    /**
     * Opens model verification outside the normal order. Its next page, from the go_verifyModel
     * case, depends on whatever sku is stored at that time.
     */
    public void onProblemsScanningClicked() {
        setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_verifyModel, SetupArloGoModelFragment.class)
                .setTitle(resources.getString(R.string.setup_lte_att_verify_title_verify_model))
                .setDescription(resources.getString(R.string.setup_lte_att_verify_info_find_label))
                .setButtonText(resources.getString(R.string.activity_continue))
                .create());
    }

    /**
     * Overwrites all four APN fields at once; null values leave the matching keys out of the next
     * QR code. apnData must be non-null.
     */
    @Override
    public void setApnData(ApnData apnData) {
        apn = apnData.getApn();
        apnUsername = apnData.getUsername();
        apnPassword = apnData.getPassword();
        apnAuthenticationType = apnData.getAuthenticationType();
    }

    /**
     * Returns a new ApnData built from the current fields each call, so the APN editor can show
     * the values now stored.
     */
    @Override
    public ApnData getApnData() {
        return new ApnData(apn, apnAuthenticationType, apnUsername, apnPassword);
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // A selected base station whose discovery data has carrier "AM" gets the LTE onboarding
        // account flow with the IDs of the devices added this session; any other case uses the
        // base class flow.
        if (isArloMobileCamera(getSelectedBaseStation())) {
            return new AccountClientFlow.OnboardingLte(getSetupSessionModel().getAddedDeviceIds());
        }
        return super.getAccountClientFlow();
    }

    /**
     * Possible outcomes of a SIM check. A failed request is reported as null rather than as one of
     * these values.
     */
    private enum SimCheckResult {
        OK,
        ACTIVATION_REQUIRED,
        BAD
    }

    /**
     * Each step is null-checked, so a missing station, missing discovery data or missing carrier
     * key gives false rather than an exception.
     */
    private boolean isArloMobileCamera(BaseStation baseStation) {
        return baseStation != null && baseStation.getDiscoveryData() != null
                && baseStation.getDiscoveryData().get("carrier") != null && baseStation.getDiscoveryData().get("carrier").equals("AM");
    }

    /**
     * Holds the result of parsing one scanned code. Only the keys SKU, IMEI, SN and ICCID are
     * read; any missing key leaves its field null.
     */
    private class QRCodeData {

        private String sku;
        private String imei;
        private String sn;
        private String iccid;

        public QRCodeData(String data) {
            Map<String, String> codeData = new QRCodeParser().parse(data);
            if (codeData.containsKey("SKU")) sku = codeData.get("SKU");
            if (codeData.containsKey("IMEI")) imei = codeData.get("IMEI");
            if (codeData.containsKey("SN")) sn = codeData.get("SN");
            if (codeData.containsKey("ICCID")) iccid = codeData.get("ICCID");
        }

        public String getSKU() {
            return sku;
        }

        public String getIMEI() {
            return imei;
        }

        public String getSN() {
            return sn;
        }

        public String getICCID() {
            return iccid;
        }
    }

}
