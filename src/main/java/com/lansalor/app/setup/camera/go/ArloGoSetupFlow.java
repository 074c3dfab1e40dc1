/*
 * Drives a camera's setup as a chain of pages, each built by getNextSetupPageModel from the
 * current page type and the identity fields (sku, imei, iccid, serialNumber). The identity comes
 * from a scanned QR code, from manual entry, or from the ICCID constructor. The flow checks the
 * SIM status for the VML4030_100NAS SKU and may activate the SIM, then shows a generated QR code
 * for the camera to read before discovery. getQRCode stores a random discoveryToken and any APN
 * settings in that code, and createDiscoveryCallParameters sends the same token. So discovery uses
 * whichever token getQRCode stored last, or null if it never ran.
 */
package com.lansalor.app.setup.camera.go;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.IScanQRCodeFlow;
import com.lansalor.app.setup.flow.IShowQRCodeFlow;
import com.lansalor.app.setup.flow.QRCodeCallback;
import com.lansalor.app.setup.flow.QRCodeProcessingCallback;
import com.lansalor.app.setup.flow.ResultCallback;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.atnt.ATnTSimStatus;
import com.lansalor.app.utils.atnt.ATnTSimStatusRequestCallback;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.app.utils.qrcode.QRCodeParser;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.enums.AuthenticationType;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.IApnFlow;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Setup flow for the Arlo GO product.
 */
public class ArloGoSetupFlow
        extends DeviceDiscoverySetupFlow
        implements IScanQRCodeFlow, IShowQRCodeFlow, ISimCardFlow, IApnFlow
{
    /**
     * Log tag passed to ArloLog when QR code generation fails.
     */
    private static final String TAG = "ArloGoSetupFlow";

    /**
     * The only SKU that triggers the SIM status request, the activation step and the wireless-plan
     * page; any other non-null SKU skips all three.
     */
    public static final String VML4030_100NAS = "VML4030-100NAS";
    public static final String VML4030_100PAS = "VML4030-100PAS";

    /**
     * Set only by the ICCID constructor and never cleared, so every return to the initial page
     * shows the SIM-activated page instead of the QR scan page.
     */
    private boolean isFromATnTActivation = false;
    /**
     * Random 16-digit hex value created by getQRCode, written into the QR code under key "A" and
     * sent with the discovery request; null until getQRCode runs.
     */
    private String discoveryToken;
    /**
     * Device identity fields are filled by onQRCodeScanned, onSimCardDataEntered or
     * onSimCardDataAccepted; a scan overwrites all four, including with null for keys the code
     * lacks.
     */
    private String sku;
    private String imei;
    private String iccid;
    private String serialNumber;
    /**
     * Pending SIM status request from startSimValidation, kept so onQrValidationCancel can cancel
     * it; the request made by onATnTSimActivatedClicked is not stored here.
     */
    private AsyncTask simValidationTask;

    /**
     * APN settings stored by setApnData and read by getQRCode; they reach the QR code only when
     * apn and apnAuthenticationType are both non-null.
     */
    private String apn;
    private String apnUsername;
    private String apnPassword;
    private AuthenticationType apnAuthenticationType;

    public ArloGoSetupFlow(Resources resources,
                           SetupSessionModel setupSessionModel,
                           SetupFlowHandler setupFlowHandler)
    {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    public ArloGoSetupFlow(Resources resources,
                           SetupSessionModel setupSessionModel,
                           SetupFlowHandler setupFlowHandler,
                           String iccid)
    {
        this(resources, setupSessionModel, setupFlowHandler);
        this.iccid = iccid;
        // Presets the carrier SKU because the scan that would normally supply it is skipped; imei
        // and serialNumber stay null in this path.
        this.isFromATnTActivation = true;
        this.sku = VML4030_100NAS;
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters()
    {
        // With a serial number from the QR code, discovery targets that one device; otherwise it
        // searches by the "VML4030" category. Both forms carry the current discoveryToken.
        if (serialNumber != null)
        {
            return new DiscoveryCallParameters(serialNumber, discoveryToken);
        }
        else
        {
            HashSet<String> categories = new HashSet<>();
            categories.add("VML4030");
            return new DiscoveryCallParameters(categories, null, discoveryToken);
        }
    }

    @Override
    public SetupPageModel getNextSetupPageModel()
    {
        // Cases that end in break fall to the pressSync page built after the switch, not to the
        // base class.
        if (currentSetupPageModel != null)
        {
            switch (currentSetupPageModel.getSetupPageType())
            {
                // Both error pages lead forward to a fresh scan page, so "try again" restarts
                // scanning rather than revalidating the old data.
                case go_qrInvalid:
                case go_simError:
                    return createScanQrPageModel();

                // The validating page is not added to the back stack, so going back from the page
                // after it skips over validation.
                case scanQr:
                    return new SetupPageModel.Builder(SetupPageType.go_qrValidating, SetupArloGoValidatingFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_validating_qrcode))
                            .setContentDescription(resources.getString(R.string.auto_validation_qr))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .setAddToBackStack(false)
                            .create();

                // The model-verify page and the validating page share this branch. For sku
                // "VML4030-100NAS" the wireless-plan page is next; for any other sku, or null, the
                // break leads to the pressSync page.
                case go_verifyModel:
                case go_qrValidating:
                    if (sku != null && sku.equals(VML4030_100NAS))
                    {
                        return new SetupPageModel.Builder(SetupPageType.go_wirelessPlan, SetupInformationalFragment.class)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_title_arlo_go_requires_wireless_plan))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_arlo_go_requires_wireless_plan))
                                .setContentDescription(resources.getString(R.string.auto_requires_wireless_service_plan))
                                .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_bbc_activity_i_understand))
                                .setButtonContentDescription(resources.getString(R.string.auto_i_understand))
                                .setHelpVisible(true)
                                .setClearStackTop(true)
                                .create();
                    }
                    break;

                // Each of these pages breaks to the pressSync page. After go_editAPN, this means
                // the user holds sync again and gets a new QR code that includes the edited APN.
                case go_wirelessPlan:
                case discoveryFailed:
                case go_editAPN:
                case go_ATnT:
                    break;

                // After sync, the QR code page is shown; its fragment is expected to call
                // getQRCode, which creates the token that discovery later sends.
                case pressSync:
                    return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_tittle_hold_qr_code_front_camera))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_qr_code))
                            .setContentDescription(resources.getString(R.string.auto_hold_qr))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setHelpVisible(true)
                            .create();

                // Reached after onATnTSimActivatedClicked succeeds and calls onNext. The go_ATnT
                // page built here then breaks to the pressSync page.
                case go_simActivated:
                    return new SetupPageModel.Builder(SetupPageType.go_ATnT, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_tittle_your_sim_now_active))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_please_restart_your_camera))
                            .setContentDescription(resources.getString(R.string.auto_sim_active))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .create();

                // Once the camera has read the code, device discovery starts with the parameters
                // from createDiscoveryCallParameters.
                case showQRCode:
                    return createDeviceDiscoverySetupPageModel();

                // Returns null here instead of handing nameDevice to the base flow.
                case nameDevice:
                    return null;

                // An empty result shows a failure page with back navigation off and a secondary
                // action to edit APN data; any non-empty result falls through to the base flow.
                case discovery:
                    if (discoveredDevices.isEmpty())
                    {
                        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                                .setBackNavigationAvailable(false)
                                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                                .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                                .setContentDescription(resources.getString(R.string.auto_no_device_found))
                                .setImageResourceId(R.drawable.result_fail)
                                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_mvno_discovery_failed_pg_link_edit_apn_info))
                                .setSecondaryActionContentDescription(resources.getString(R.string.auto_edit_apn_info))
                                .create();
                    }

                    // Fall through is required

                default:
                    return super.getNextSetupPageModel();

            }

            // Reached only through a break in the switch above. It shows the hold-sync page with a
            // pulse animation placed at the given fractional position.
            return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_hold_sync_button))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_hold_sync_button))
                    .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                    .setAnimationResourceId(R.raw.anim_pulse)
                    .setAnimationPosition(new SetupAnimationPosition(0.374f,0.375f))
                    .setClearStackTop(true)
                    .create();
        }
        // With no current page, the base flow decides the next page.
        return super.getNextSetupPageModel();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel()
    {
        if (currentSetupPageModel != null)
        {
            switch (currentSetupPageModel.getSetupPageType())
            {
                // The secondary action on a failed discovery opens APN editing; the values saved
                // there through setApnData are used by the next getQRCode call.
                case discoveryFailed:
                    return new SetupPageModel.Builder(SetupPageType.go_editAPN, SetupEditAPNFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_title_verify_apn_information))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_info_verify_apn_information))
                            .setContentDescription(resources.getString(R.string.auto_verify_apn_info))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();

                // Restarts from the initial page: the scan page, or the SIM-activated page when
                // the flow was built with an ICCID.
                case devicesFound:
                    return getInitialSetupPageModel();
            }
        }

        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    public ProductType getProductType()
    {
        return ProductType.go;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel()
    {
        // The go_simActivated page's next step is handled by onATnTSimActivatedClicked, which
        // rechecks the SIM before calling onNext.
        if (isFromATnTActivation)
        {
            // Skipping QR code here
            return new SetupPageModel.Builder(SetupPageType.go_simActivated, SetupArloGoATnTFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_check_inbox_for_email_from_att))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_cam_info_check_inbox_for_att_email))
                    .setContentDescription(resources.getString(R.string.auto_check_inbox))
                    .setImageResourceId(R.drawable.img_onboarding_arlogo_topside)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.setup_cam_button_sim_activated))
                    .setButtonContentDescription(resources.getString(R.string.auto_sim_activated))
                    .setBackNavigationAvailable(false)
                    .setClearStackTop(true)
                    .create();
        }

        return createScanQrPageModel();
    }

    /**
     * Shared by the initial page and by the go_qrInvalid and go_simError retries; it clears the
     * stack top so repeated retries do not pile up scan pages.
     */
    private SetupPageModel createScanQrPageModel()
    {
        return new SetupPageModel.Builder(SetupPageType.scanQr, ArloGoSetupScanQRCodeFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_title_scan_qr_code))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_lte_att_status_looking_for_qr))
                .setContentDescription(resources.getString(R.string.auto_scan_qr))
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_qr_activity_problems_scanning))
                .setButtonContentDescription(resources.getString(R.string.auto_problem_scanning))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_activity_no_qr_code))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_no_qr_code))
                .setClearStackTop(true)
                .create();
    }

    @Override
    protected String getKbArticleKey(SetupPageType setupPageType)
    {
        // Pages not listed here get a null key.
        String key = null;
        switch (setupPageType)
        {
            case showQRCode:
            case go_qrInvalid:
                key = "qrCode";
                break;

            case go_wirelessPlan:
                key = "servicePlan";
                break;
        }
        return key;
    }

    /**
     * Generates the QR code for Arlo GO.
     */
    @Override
    public void getQRCode(QRCodeCallback callback)
    {
        // A new token is created on every call, so only the most recently shown code matches the
        // token that discovery sends.
        discoveryToken = QRCodeGenerator.getRandomHexNum(16);

        // Key "A" carries the discovery token. For example, with apn "x", auth type set and no
        // username, the map holds V, A, APN and AU only.
        final Map<String, String> values = new HashMap<>();
        values.put("V", "1"); // Version
        values.put("A", discoveryToken);

        // A username without a password (or the reverse) is left out entirely; both must be
        // non-null.
        if (apn != null && apnAuthenticationType != null)
        {
            values.put("APN", apn);
            values.put("AU",  apnAuthenticationType.toString());

            if (apnUsername != null && apnPassword != null)
            {
                values.put("UN", apnUsername);
                values.put("PWD", apnPassword);
            }
        }

        // The image size comes from a dimension resource; "LTE", the map and 80 are passed to
        // generateQRCodes as given.
        QRCodeGenerator qrCodeGenerator = new QRCodeGenerator(resources, R.dimen.qr_code_image_size);
        qrCodeGenerator.generateQRCodes("LTE", values, 80, new QRCodeGenerator.QRCodeGeneratorCallback()
        {
            @Override
            public void onSuccess(Bitmap image)
            {
                // Both success forms reach the caller as a list, one bitmap or several.
                callback.onQRCodeReady(Collections.singletonList(image));
            }

            @Override
            public void onSuccess(Bitmap[] images)
            {
                callback.onQRCodeReady(Arrays.asList(images));
            }

            @Override
            public void onFail()
            {
                // On failure the error is only logged and the callback gets no call.
                ArloLog.d(TAG, "Failed to create QR codes", true);
            }
        });
    }

    @Override
    public void onQRCodeScanned(String qrCode, QRCodeProcessingCallback callback)
    {
        // Keys missing from the scanned text leave the matching fields null, replacing any earlier
        // values.
        QRCodeData qrCodeData = new QRCodeData(qrCode);
        sku = qrCodeData.getSKU();
        imei = qrCodeData.getIMEI();

        iccid = qrCodeData.getICCID();
        serialNumber = qrCodeData.getSN();

        // Every scan is reported as processed; whether the data is usable is decided later by
        // onQrValidationStart on the validating page.
        callback.onQRCodeProcessed(true, null);

        // Moves from scanQr to the validating page built in getNextSetupPageModel.
        onNext();
    }

    /**
     * Validates the data stored by the last scan. An invalid scan replaces the page with
     * go_qrInvalid; a valid one continues through startSimValidation.
     */
    public void onQrValidationStart(OperationCallback callback)
    {
        // Invalid when the SKU is missing, or when the carrier SKU lacks an ICCID. For example,
        // sku "VML4030-100PAS" with a null iccid passes and validates as OK without a request.
        if (sku == null || (sku.equals(VML4030_100NAS) && iccid == null))
        {
            if (callback != null)
            {
                callback.onComplete(false, null);
            }

            // Starting the error page directly skips getNextSetupPageModel; its next action
            // returns to scanning.
            setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_qrInvalid, SetupArloGoQrErrorFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_qrcode_invalid))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.cam_setup_info_qrcode_invalid))
                    .setContentDescription(resources.getString(R.string.auto_invalid_qr))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                    .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_qr_activity_problems_scanning))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_problem_scanning))
                    .create());
        }
        else
        {
            startSimValidation(sku, iccid, new ResultCallback<SimCheckResult>()
            {
                @Override
                public void onComplete(SimCheckResult simCheckResult)
                {
                    // A null result means the status request failed, so the caller gets a generic
                    // error.
                    if (simCheckResult == null)
                    {
                        onResult(false, resources.getString(R.string.error_unexpected));
                        return;
                    }

                    switch (simCheckResult)
                    {
                        // Stores the fields again and calls onNext, which moves from the
                        // validating page to the wireless-plan page or the pressSync page.
                        case OK:
                            onSimCardDataAccepted(sku, imei, iccid, serialNumber);
                            break;

                        // Loading stays on while the activator runs. Success is only reported to
                        // the callback; no page change happens here.
                        case ACTIVATION_REQUIRED:
                            onLoading(true);

                            AtntSimActivator simActivator = new AtntSimActivator(getFlowHandler());
                            simActivator.start(iccid, imei, new OperationCallback()
                            {
                                @Override
                                public void onComplete(boolean success, String message)
                                {
                                    onLoading(false);

                                    if (success)
                                    {
                                        onResult(true, null);
                                    }
                                    else
                                    {
                                        String errorMessage = resources.getString(R.string.error_unexpected);
                                        onResult(false, errorMessage);
                                    }
                                }
                            });

                            break;

                        // A SIM in any status other than in use or available gets its own error
                        // page; its next action returns to scanning.
                        case BAD:
                            setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_simError, SetupArloGoQrErrorFragment.class)
                                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_sim_error))
                                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.cam_setup_info_sim_error_contact_service_provider))
                                    .setContentDescription(resources.getString(R.string.auto_sim_error))
                                    .setAnimationResourceId(R.raw.anim_search_negative)
                                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.bbc_player_playlist_add_sound_from_recording_button_text_try_again))
                                    .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_arlo_go_qr_activity_problems_scanning))
                                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_problem_scanning))
                                    .create());
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onLoading(boolean isLoading)
                {
                    if (callback != null)
                    {
                        callback.onLoading(isLoading);
                    }
                }

                // Both helper methods skip reporting when the caller passed no callback.
                private void onResult(boolean success, String message)
                {
                    if (callback != null)
                    {
                        callback.onComplete(success, message);
                    }
                }
            });
        }
    }

    /**
     * Only the task stored by startSimValidation is cancelled.
     */
    public void onQrValidationCancel()
    {
        cancelSimValidation();
    }

    /**
     * sku must be non-null, since sku.equals is called on it. Status mapping: IN_USE gives OK,
     * AVAILABLE gives ACTIVATION_REQUIRED, any other status gives BAD, and a failed request gives
     * null.
     */
    private void startSimValidation(String sku, String iccid, final ResultCallback<SimCheckResult> callback)
    {
        if (sku.equals(VML4030_100NAS)) // ATNT
        {
            callback.onLoading(true);
            // The returned task is kept so cancelSimValidation can stop it while the status
            // request is pending.
            simValidationTask = HttpApi.getInstance().getATnTSimStatus(iccid, new ATnTSimStatusRequestCallback()
            {
                @Override
                public void onATnTSimStatusReceived(ATnTSimStatus simStatus)
                {
                    callback.onLoading(false);

                    if (simStatus == ATnTSimStatus.IN_USE)
                    {
                        callback.onComplete(SimCheckResult.OK);
                    }
                    else
                    {
                        if (simStatus == ATnTSimStatus.AVAILABLE)
                        {
                            callback.onComplete(SimCheckResult.ACTIVATION_REQUIRED);
                        }
                        else
                        {
                            callback.onComplete(SimCheckResult.BAD);
                        }
                    }
                }

                @Override
                public void onATnTSimStatusRequestFailed(String message)
                {
                    callback.onLoading(false);
                    callback.onComplete(null);
                }
            });
        }
        else
        {
            // Other SKUs complete at once with no loading signals and no network request.
            callback.onComplete(SimCheckResult.OK);
        }
    }

    private void cancelSimValidation()
    {
        if (simValidationTask != null)
        {
            // The field is cleared after cancelling, so a second cancel does nothing.
            simValidationTask.cancel(true);
            simValidationTask = null;
        }
    }

    /**
     * Manual-entry counterpart of the scan path. It stores the fields before validating, so the
     * getters return the entered values even when validation fails.
     */
    @Override
    public void onSimCardDataEntered(final String sku,
                                     final String imei,
                                     final String iccid,
                                     final String serialNumber,
                                     final OperationCallback callback)
    {
        this.sku = sku;
        this.imei = imei;
        this.iccid = iccid;
        this.serialNumber = serialNumber;

        // Unlike onQrValidationStart, this path does not check for a null sku before
        // startSimValidation dereferences it.
        startSimValidation(sku, iccid, new ResultCallback<SimCheckResult>()
        {
            @Override
            public void onComplete(SimCheckResult simCheckResult)
            {
                if (simCheckResult == null)
                {
                    onResult(false, resources.getString(R.string.error_unexpected));
                    return;
                }

                switch (simCheckResult)
                {
                    case OK:
                        onSimCardDataAccepted(sku, imei, iccid, serialNumber);
                        break;

                    case ACTIVATION_REQUIRED:
                        onLoading(true);

                        AtntSimActivator simActivator = new AtntSimActivator(getFlowHandler());
                        simActivator.start(iccid, imei, new OperationCallback()
                        {
                            @Override
                            public void onComplete(boolean success, String message)
                            {
                                onLoading(false);

                                if (success)
                                {
                                    onResult(true, null);
                                }
                                else
                                {
                                    String errorMessage = resources.getString(R.string.error_unexpected);
                                    onResult(false, errorMessage);
                                }
                            }
                        });

                        break;

                    // A bad SIM here is reported to the caller as one message joining the error
                    // title and body, instead of opening an error page.
                    case BAD:
                        String errorMessage = resources.getString(com.lansalor.commonresources.R.string.cam_setup_tittle_sim_error) + " " +
                                resources.getString(com.lansalor.commonresources.R.string.cam_setup_info_sim_error_contact_service_provider);
                        onResult(false, errorMessage);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onLoading(boolean isLoading)
            {
                if (callback != null)
                {
                    callback.onLoading(isLoading);
                }
            }

            private void onResult(boolean success, String message)
            {
                if (callback != null)
                {
                    callback.onComplete(success, message);
                }
            }
        });
    }

    @Override
    public String getSku()
    {
        return sku;
    }

    @Override
    public String getImei()
    {
        return imei;
    }

    @Override
    public String getIccid()
    {
        return iccid;
    }

    @Override
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * Rechecks the SIM status using the ICCID given to the constructor, with the loading indicator
     * on until a result arrives.
     */
    public void onATnTSimActivatedClicked(final OperationCallback callback)
    {
        if (callback != null)
        {
            callback.onLoading(true);
        }

        HttpApi.getInstance().getATnTSimStatus(iccid, new ATnTSimStatusRequestCallback()
        {
            @Override
            public void onATnTSimStatusReceived(ATnTSimStatus simStatus)
            {
                // Only IN_USE counts as activated; AVAILABLE means activation is still pending.
                if (simStatus == ATnTSimStatus.IN_USE)
                {
                    // SIM is activated, allow user to continue
                    onResult(true, null);
                }
                else if (simStatus == ATnTSimStatus.AVAILABLE)
                {
                    // SIM not activated yet, tell user to wait
                    onResult(false, resources.getString(com.lansalor.commonresources.R.string.setup_cam_alert_sim_not_active_yet));
                }
                else
                {
                    // Some other error occurred
                    onResult(false, resources.getString(R.string.error_unexpected));
                }
            }

            @Override
            public void onATnTSimStatusRequestFailed(String message)
            {
                // Some other error occurred
                onResult(false, resources.getString(R.string.error_unexpected));
            }

            // Loading is cleared only when a callback exists, but a success advances the flow with
            // or without one.
            private void onResult(boolean success, String message)
            {
                if (callback != null)
                {
                    callback.onLoading(false);
                    callback.onComplete(success, message);
                }

                if (success)
                {
                    // The SKU is fixed to the carrier SKU; onNext then moves from go_simActivated
                    // to the go_ATnT page.
                    onSimCardDataAccepted(VML4030_100NAS, imei, iccid, serialNumber);
                }
            }
        });
    }

    /**
     * Common acceptance step: it overwrites all four identity fields and then asks the flow to
     * advance from the current page.
     */
    private void onSimCardDataAccepted(String sku, String imei, String iccid, String serialNumber)
    {
        this.sku = sku;
        this.imei = imei;
        this.iccid = iccid;
        this.serialNumber = serialNumber;
        onNext();
    }

    /**
     * Opens the model-verify page directly. Its next step uses the same SKU branch as the
     * validating page, so a SKU set through onSimCardDataEntered decides whether the wireless-plan
     * page appears.
     */
    public void onProblemsScanningClicked()
    {
        setupFlowHandler.startPage(new SetupPageModel.Builder(SetupPageType.go_verifyModel, SetupArloGoModelFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_lte_att_verify_title_verify_model))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_lte_att_verify_info_find_label))
                .setContentDescription(resources.getString(R.string.auto_verify_device_model))
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create());
    }

    @Override
    public void setApnData(IApnFlow.ApnData apnData)
    {
        // Stored as given; nothing is sent until the next getQRCode call builds a new code.
        apn = apnData.getApn();
        apnUsername = apnData.getUsername();
        apnPassword = apnData.getPassword();
        apnAuthenticationType = apnData.getAuthenticationType();
    }

    @Override
    public IApnFlow.ApnData getApnData()
    {
        // Rebuilt from the four fields on each call; all of them are null before setApnData runs.
        return new IApnFlow.ApnData(apn, apnAuthenticationType, apnUsername, apnPassword);
    }

    @Override
    public AccountClientFlow getAccountClientFlow()
    {
        // The selected base station gets the OnboardingLte account flow with the session's added
        // device IDs only when isArloMobileCamera holds; otherwise the base flow decides.
        if (isArloMobileCamera(getSelectedBaseStation()))
        {
            return new AccountClientFlow.OnboardingLte(getSetupSessionModel().getAddedDeviceIds());
        }
        else
        {
            return super.getAccountClientFlow();
        }
    }

    private boolean isArloMobileCamera(BaseStation baseStation)
    {
        // Each level is null-checked before use. A station with no discovery data, or with no
        // "carrier" entry, returns false; only a carrier value equal to "AM" returns true.
        return (baseStation != null &&
                baseStation.getDiscoveryData() != null && baseStation.getDiscoveryData().get("carrier") != null &&
                baseStation.getDiscoveryData().get("carrier").equals("AM"));
    }

    /**
     * Discovery starts without delay for Arlo GO.
     */
    @Override
    public boolean shouldDelayDiscovery()
    {
        return false;
    }

    // =================================================================================================================
    //
    //  P R I V A T E
    //
    // =================================================================================================================

    private enum SimCheckResult
    {
        /**
         * OK accepts the data, ACTIVATION_REQUIRED starts AtntSimActivator, and BAD rejects the
         * SIM.
         */
        OK,
        ACTIVATION_REQUIRED,
        BAD
    }

    /**
     * Holds the SKU, IMEI, SN and ICCID entries parsed from one scanned QR string; any key that is
     * absent leaves its field null.
     */
    private class QRCodeData
    {
        private String sku;
        private String imei;
        private String sn;
        private String iccid;

        public QRCodeData(String qrCode)
        {
            // Only the four known keys are read; any other parsed entries are ignored.
            Map<String, String> values = new QRCodeParser().parse(qrCode);

            if (values.containsKey("SKU"))
            {
                sku = values.get("SKU");
            }

            if (values.containsKey("IMEI"))
            {
                imei = values.get("IMEI");
            }

            if (values.containsKey("SN"))
            {
                sn = values.get("SN");
            }

            if (values.containsKey("ICCID"))
            {
                iccid = values.get("ICCID");
            }
        }

        public String getSKU()
        {
            return sku;
        }

        public String getIMEI()
        {
            return imei;
        }

        public String getSN()
        {
            return sn;
        }

        public String getICCID()
        {
            return iccid;
        }
    }
}
