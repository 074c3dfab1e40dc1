/*
 * Drives the video doorbell setup wizard as a page state machine: each call to
 * getNextSetupPageModel reads the type of the page now shown and builds the model of the page
 * after it, with two variants chosen by the flow type given at construction. The wifi variant asks
 * for network credentials, shows them as a QR code and runs standalone discovery, while the base
 * variant asks the user to press sync and runs discovery through the selected gateway. Discovery
 * results arrive through onDevicesSynced, which sets discoveredDoorbell from the fetched device
 * list or from a locally built placeholder. Naming and firmware update both act on that shared
 * field. Firmware progress comes back through onUpdateStatusChanged, which stores updateStatus and
 * moves the flow on, so the firmware cases of the page switch read the new status; the flow ends
 * with a chime test page, a finish page, and then null.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellCoachMarkDisplayStatusManagerKt;
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus;
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener;
import com.lansalor.app.setup.camera.firmwareupdate.ap.CameraApModeUpdateController;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeFwUpdateChecker;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeFwUpdateCheckerFactory;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeUpdateController;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow;
import com.lansalor.app.setup.flow.IShowQRCodeFlow;
import com.lansalor.app.setup.flow.IWifiSetupFlow;
import com.lansalor.app.setup.flow.QRCodeCallback;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.ChangeWiFiPasswordFragment;
import com.lansalor.app.setup.fragment.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupDisplayQRCodeFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.fragment.multipledevice.SetupDevicesFoundFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.model.WifiFrequencyInterval;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own firmware UpdateStatusListener, so the update controllers started in
 * startDoorbellUpdate report straight back into this flow, and as the wifi and QR code flow that
 * receives credentials and renders them.
 */
public class VideoDoorbellDiscoverySetupFlow extends DoorbellSetupFlow
    implements IWifiSetupFlow, IShowQRCodeFlow, UpdateStatusListener {
    private static final String TAG = VideoDoorbellDiscoverySetupFlow.class.getSimpleName();
    /**
     * 60 * 1000 gives 60000, passed unchanged as the timeout to both the base-station update
     * checker and the access-point update controller.
     */
    private static final int FW_CHECK_TIMEOUT = 60 * 1000;

    /**
     * The doorbell found by discovery, or a placeholder built by initTemporaryDoorbell; it stays
     * null until discovery succeeds, and the doorbellDiscovery case of the page switch uses that
     * null to choose the failure page in the base variant.
     */
    private CameraInfo discoveredDoorbell;
    /**
     * May be null, as the constructor parameter is nullable; every wifi check compares against
     * wifi, so a null flow type follows the non-wifi branches in the page, discovery and naming
     * logic.
     */
    private BaseOrWifiSelectionSetupFlow.FlowType flowtype;
    /**
     * Credentials set through setSsid and setPassword and read only by getQRCode, so both must be
     * set before the QR code page asks for its image.
     */
    private String ssid;
    private String password;

    @Nullable
    @Override
    protected DeviceSupport.DeviceDescription getDeviceDescription() {
        // The description returned here supplies the knowledge-base URLs used by
        // getSecondaryActionSetupPageModel; it is declared nullable.
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
    }

    public VideoDoorbellDiscoverySetupFlow(
        Resources resources, SetupSessionModel setupSessionModel,
        SetupFlowHandler setupFlowHandler, @Nullable String selectedGatewayId, @Nullable BaseOrWifiSelectionSetupFlow.FlowType flowType) {
        super(resources, setupSessionModel, setupFlowHandler, selectedGatewayId);
        this.flowtype = flowType;
    }

    public BaseOrWifiSelectionSetupFlow.FlowType getFlowtype() {
        return flowtype;
    }

    @NonNull
    @Override
    protected String getDiscoveryResourceName() {
        return DeviceResource.Cameras.INSTANCE.getValue();
    }

    @Nullable
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Discovery is filtered only by the model ids from getDiscoveryModelIds; the other two
        // parameters are left null.
        return new DiscoveryCallParameters(getDiscoveryModelIds(), null, null);
    }

    /**
     * The first page depends only on the flow type: wifi opens the network page, while base or
     * null opens the press-sync page. It is also the page the flow returns to after a failed
     * discovery.
     */
    @Override
    public SetupPageModel getInitialSetupPageModel() {
        // The description below takes the same string resource twice as its two format arguments.
        if (this.flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi) {
            return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.a617e634db3c086047171c00835473b50))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a3e5534666a5d56afd0292a76cbb275ef,
                    resources.getString(com.lansalor.commonresources.R.string.a372ebc729f82aa155215774aa933ec0d),
                    resources.getString(com.lansalor.commonresources.R.string.a372ebc729f82aa155215774aa933ec0d)))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_connect_to_network))
                .setButtonText(resources.getString(R.string.common_continue))
                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                .create();
        } else {
            // Back navigation is allowed on the sync page, and the pulse animation is placed at
            // the centre horizontally and 85 percent down, matching the later wifi sync page.
            return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.af2e6eb9144db6e048adda9d7a81c7acf))
                .setDescription(
                    resources.getString(com.lansalor.commonresources.R.string.db_setup_info_when_led_flash))
                .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_press_button_to_sync))
                .setImageResourceId(com.lansalor.app.R.drawable.ic_db_setup_flow_sync)
                .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.85f))
                .setButtonText(resources.getString(R.string.common_continue))
                .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                .create();
        }
    }

    /**
     * Each case maps the page now shown to the page that follows it. The wifi variant runs
     * connectWiFi, wifiPassword, pressSyncWifi, showQRCode, doorbellDiscovery. The base variant
     * runs pressSync, doorbellDiscovery. Both then go to discoverySuccess or discoveryFailed,
     * naming, the firmware pages, testChime and finish; unknown types fall through to the parent
     * flow.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // With no page shown yet the wizard is just starting, so it returns the same page as
        // getInitialSetupPageModel.
        if (currentSetupPageModel == null) {
            return getInitialSetupPageModel();
        }

        switch (currentSetupPageModel.getSetupPageType()) {
            case connectWiFi:
                return getWiFiSetupPageModel();
            case wifiPassword:
                // In the wifi variant the sync instructions come after the password page, and the
                // QR code page follows them.
                return new SetupPageModel.Builder(SetupPageType.pressSyncWifi, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.af2e6eb9144db6e048adda9d7a81c7acf))
                    .setDescription(
                        resources.getString(com.lansalor.commonresources.R.string.db_setup_info_when_led_flash))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_press_button_to_sync))
                    .setImageResourceId(com.lansalor.app.R.drawable.ic_db_setup_flow_sync)
                    .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse_big)
                    .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.85f))
                    .setButtonText(resources.getString(R.string.common_continue))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .create();
            case pressSyncWifi:
                // The secondary action on this page opens the help article for a chime that was
                // not heard, as handled in getSecondaryActionSetupPageModel.
                return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a50e665f04c39909f56e06685a2e9af9f))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.af27c6a9aabc042346fba482fc20d27a5))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_hold_qr))
                    .setButtonText(resources.getString(R.string.common_continue))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_i_didnt_hear_chime))
                    .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_didnt_hear_chime))
                    .setHelpVisible(true)
                    .create();
            case pressSync:
                // Only the base path sets the device type to camera before discovery starts; the
                // wifi path reaches discovery from showQRCode without this call.
                setDeviceType(DEVICE_TYPE.camera);
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
            case showQRCode:
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
            case doorbellDiscovery:
                // In the wifi variant the result comes from discoveredDevices rather than from
                // onDevicesSynced. The page returns before stopDiscovery, so standalone discovery
                // is not stopped here.
                if (this.flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi) {
                    if (discoveredDevices.isEmpty()) {
                        return getDiscoveryFailedPageModel();
                    } else {
                        // Takes the first element the set's iterator yields and casts it, so
                        // discoveredDevices must hold that device type here. The doorbell is then
                        // rebuilt locally from its id and model and marked unclaimed.
                        GatewayArloSmartDevice device = (GatewayArloSmartDevice) discoveredDevices.iterator().next();
                        initTemporaryDoorbell(device.getDeviceId(), device.getModelId());
                        discoveredDoorbell.setUnclaimed(true);
                        return getDiscoverySuccessPageModel();
                    }
                }

                // The base or null variant stops discovery first and then judges success only by
                // whether onDevicesSynced has already set discoveredDoorbell.
                stopDiscovery(null);

                if (discoveredDoorbell == null) {
                    return getDiscoveryFailedPageModel();
                } else {
                    return getDiscoverySuccessPageModel();
                }
            case discoverySuccess:
                // Resets the coach mark display status before the naming or device-selection step,
                // so each newly found doorbell starts from a fresh state.
                VideoDoorbellCoachMarkDisplayStatusManagerKt.resetVideoDoorbellCoachMarkDisplayStatus();

                // Counts discovered devices whose model id matches either literal, ignoring case;
                // only in the wifi variant and only for more than one match does the user pick a
                // device. For example two matches, one upper-case and one lower-case, give a count
                // of 2 and the selection page, while one match goes straight to naming.
                if (this.flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi && Stream.of(discoveredDevices)
                    .filter(discoveredDevice -> "AVD1001A".equalsIgnoreCase(discoveredDevice.getModelId())
                        || "AVD2001A".equalsIgnoreCase(discoveredDevice.getModelId()))
                    .toList().size() > 1) {
                    return new SetupPageModel.Builder(SetupPageType.multipleBaseStations,
                        SetupDevicesFoundFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9ebb898559ff740e5251688ae9815ed1))
                        .setContentDescription(
                            resources.getString(com.lansalor.app.R.string.auto_select_device_to_claim))
                        .setBackNavigationAvailable(false)
                        .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.nameCamera,
                        SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.a895ec687cfbc75e2954b8fa14b141e0c))
                        .setDescription(
                            resources.getString(com.lansalor.commonresources.R.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
                        .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                        .create();
                }
            // The search-again button on the failure page restarts the wizard from its first page
            // rather than rerunning discovery in place.
            case discoveryFailed:
                return getInitialSetupPageModel();
            case multipleBaseStations:
                // Tracks that the naming page was shown, using selectedDeviceId, before building
                // the same naming page the single-device branch uses.
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.doorbell, selectedDeviceId);
                return new SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a895ec687cfbc75e2954b8fa14b141e0c))
                    .setDescription(
                        resources.getString(com.lansalor.commonresources.R.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_name_your_device))
                    .create();
            // Leaving the naming page, or retrying from either firmware failure page, starts a new
            // firmware check and shows the checking page. The update controller reports back
            // through onUpdateStatusChanged.
            case firmwareUpgradeFailure:
            case firmwareCheckFailure:
            case nameCamera:
                startDoorbellUpdate();
                return getFWCheckModel();
            case firmwareCheck:
                // updateStatus is whatever the controller last reported. SUSPENDED keeps the user
                // on the checking page, and any status not listed throws.
                switch (updateStatus) {
                    case AVAILABLE:
                        return onFWUpdateAvailable();
                    case UP_TO_DATE:
                        return onFWUpToDate();
                    case FAILED:
                        return onFWUpdatingFailed(SetupPageType.firmwareCheckFailure);
                    case SUSPENDED:
                        return getFWCheckModel();
                    default:
                        throw new IllegalStateException("unexpected camera update status $updateStatus");
                }
            case firmwareUpgrading:
                // While upgrading, an AVAILABLE or any other unlisted status is handled as a
                // failure that shows the firmwareCheck page type rather than throwing.
                switch (updateStatus) {
                    case UP_TO_DATE:
                        return onFWUpdatingFinishedSuccessfully();
                    case FAILED:
                        return onFWUpdatingFailed(SetupPageType.firmwareUpgradeFailure);
                    case SUSPENDED:
                        return getFWCheckModel();
                    default:
                        return onFWUpdatingFailed(SetupPageType.firmwareCheck);
                }
            // Both successful outcomes lead to the chime test page built by onFWUpdateCompleted.
            case firmwareUpgradeSuccess:
            case firmwareUpToDate:
                return onFWUpdateCompleted();
            case testChime:
                return new SetupPageModel.Builder(SetupPageType.finish,
                    SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.a6fe2671a21ce10d7620ee596f918ad94))
                    .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_active))
                    .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                    .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_finish))
                    .create();
            // Returning null after the finish page is how this flow signals that no page follows.
            case finish:
                return null;
            default:
                return super.getNextSetupPageModel();
        }
    }

    /**
     * Used for both the pressSync and showQRCode routes. It clears the top of the page stack and
     * allows back navigation while the search animation runs.
     */
    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType currentPage) {
        return new SetupPageModel.Builder(currentPage,
            SetupDeviceDiscoveryFragment.class)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a1cb61f4126a2846aac1afd36b71e863c))
            .setDescription(
                resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_looking_for_device))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_searching)
            .setClearStackTop(true)
            .create();
    }

    /**
     * Secondary actions open help articles on the QR code and discovery-failure pages. On either
     * firmware failure page they skip the update and jump to the chime test, which is the same
     * page a successful update reaches.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        switch (currentSetupPageModel.getSetupPageType()) {
            case showQRCode:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("cantHearChime"));
            case discoveryFailed:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("videoDoorbellNotFound"));
            case firmwareUpgradeFailure:
            case firmwareCheckFailure:
                return onFWUpdateCompleted();
            default:
                return super.getSecondaryActionSetupPageModel();
        }
    }

    @Nullable
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        // Only the chime test page has an article key here; every other page type returns null.
        switch (setupPageType) {
            case testChime:
                return "mechanicalChime";
            default:
                return null;
        }
    }

    /**
     * The base variant runs the parent's gateway discovery, while wifi and a null flow type run
     * standalone discovery, matching the stop logic below.
     */
    @Override
    public void startDiscovery(OperationCallback operationCallback) {
        if (this.flowtype == BaseOrWifiSelectionSetupFlow.FlowType.base) {
            super.startDiscovery(operationCallback);
        } else {
            super.startStandaloneDiscovery(operationCallback);
        }
    }

    @Override
    public void stopDiscovery(OperationCallback operationCallback) {
        // The base variant ignores the callback and calls onStopDiscovery, so a caller's callback
        // is only passed on in the standalone case.
        if (this.flowtype == BaseOrWifiSelectionSetupFlow.FlowType.base) {
            onStopDiscovery();
        } else {
            stopStandaloneDiscovery(operationCallback);
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.videoDoorbell;
    }

    /**
     * Shown after the connect-WiFi page. Its fragment is the password page, and the next case
     * builds the sync instructions.
     */
    public SetupPageModel getWiFiSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.wifiPassword, ChangeWiFiPasswordFragment.class)
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a933d57b7c0e967e509ef5326f79d5ff6))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_check_ssid))
            .setButtonText(resources.getString(R.string.common_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .create();
    }

    @Override
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public WifiFrequencyInterval getWifiIntervalRequired() {
        // The doorbell setup asks for the 2400 MHz interval, whatever network the phone is on.
        return WifiFrequencyInterval.MHz2400;
    }

    /**
     * Builds the QR code from the stored ssid and password at the configured image size, then
     * hands the result to the caller as a list of bitmaps.
     */
    @Override
    public void getQRCode(final QRCodeCallback callback) {
        QRCodeGenerator qrCodeGenerator = new QRCodeGenerator(resources,
            R.dimen.qr_code_image_size);
        qrCodeGenerator.generateWiFiQRCode(ssid, password, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Both success forms reach the caller as a list: one bitmap is wrapped in a
                // singleton list, an array becomes a fixed-size list view.
                callback.onQRCodeReady(Collections.singletonList(bitmap));
            }

            @Override
            public void onSuccess(Bitmap[] arrBitmap) {
                callback.onQRCodeReady(Arrays.asList(arrBitmap));
            }

            @Override
            public void onFail() {
                // On failure only an error line is logged; the caller's callback receives nothing.
                ArloLog.e("SetupWiFiDeviceFlow", "Failed to create QR codes");
            }
        });
    }

    @Override
    protected SetupPageModel getDiscoverySuccessPageModel() {
        // The page closes itself after the 4000 display timeout and moves on, with back navigation
        // off, so the discoverySuccess case runs without user input.
        return new SetupPageModel.Builder(SetupPageType.discoverySuccess,
            SetupInformationalFragment.class)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.add4424122abd01b4768cac381db246f2))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_device_found))
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_positive)
            .setBackNavigationAvailable(false)
            .setPageDisplayTimeout(4000)
            .setGoNextOnTimeout(true)
            .create();
    }

    @Override
    protected SetupPageModel getDiscoveryFailedPageModel() {
        // The primary button searches again, which restarts at the first page. The secondary
        // action opens the not-found help article.
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed,
            SetupInformationalFragment.class)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a826430386e0240c5efd5e8b215df25ab))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_no_device_found))
            .setHelpVisible(true)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_search_negative)
            .setButtonText(resources.getString(
                com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_try_again))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_footer_activity_need_help))
            .setSecondaryActionContentDescription(resources.getString(com.lansalor.app.R.string.auto_need_help))
            .create();
    }

    @Override
    protected int getFirmwareUpdateDrawableId() {
        return com.lansalor.app.R.drawable.ic_db_setup_flow_sync;
    }

    @Override
    protected SetupPageModel getFWCheckModel() {
        // The checking page keeps the screen on and disables back navigation while the controller
        // runs. Its animation sits higher than on the sync pages.
        return new SetupPageModel.Builder(SetupPageType.firmwareCheck,
            SetupInformationalFragment.class)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_fw_update_title_checking_for_updates))
            .setDescription(resources.getString(
                com.lansalor.commonresources.R.string.bridge_fw_update_info_wait_till_update_found))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_check_for_update))
            .setImageResourceId(com.lansalor.app.R.drawable.ic_db_setup_flow_sync)
            .setAnimationResourceId(com.lansalor.app.R.raw.anim_pulse_big)
            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
            .setBackNavigationAvailable(false)
            .setKeepScreenOn(true)
            .create();
    }

    /**
     * Requires discoveredDoorbell to be set, since both branches read its device id. Either
     * controller is started with this flow as listener, so its status changes arrive in
     * onUpdateStatusChanged.
     */
    @Override
    protected void startDoorbellUpdate() {
        switch (flowtype) {
            case base:
                // In the base variant the camera is looked up again from the shared device
                // registry by id, and that instance, not the placeholder, is what the checker and
                // controller receive.
                CameraInfo camera = DeviceUtils.getInstance()
                    .getCamera(discoveredDoorbell.getDeviceId());
                DeviceBsModeFwUpdateCheckerFactory factory =
                    new DeviceBsModeFwUpdateCheckerFactory(getBaseStation(),
                        FW_CHECK_TIMEOUT);
                DeviceBsModeFwUpdateChecker updateChecker = factory.create(camera);

                DeviceBsModeUpdateController<CameraInfo>
                    controller = new DeviceBsModeUpdateController<>(camera, updateChecker);

                controller.start(this);
                break;
            case wifi:
                // In the wifi variant the access-point controller takes only the device id, a
                // false flag and the shared timeout.
                CameraApModeUpdateController apModeUpdateController =
                    new CameraApModeUpdateController(discoveredDoorbell.getDeviceId(),
                        false, FW_CHECK_TIMEOUT);
                apModeUpdateController.start(this);
                break;
        }
    }

    /**
     * Stores the status before calling onNext, so the firmwareCheck or firmwareUpgrading case
     * reads the new value when the next page is built.
     */
    @Override
    public void onUpdateStatusChanged(UpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
        if (updateStatus == UpdateStatus.UP_TO_DATE) {
            ArloLog.d(TAG, "Doorbell FW update finished.");
        }
        onNext();
    }

    @Override
    protected SetupPageModel onFWUpdateCompleted() {
        // The chime test page shows help and a tip. Its knowledge-base key comes from
        // getKbArticleKey, and leaving it builds the finish page.
        return new SetupPageModel.Builder(SetupPageType.testChime, SetupTestChimeFragment.class)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_test_your_chime))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a836cd56ab90262be9be38d9ccaedeadb))
            .setContentDescription(resources.getString(com.lansalor.app.R.string.auto_test_device))
            .setHelpVisible(true)
            .setButtonText(resources.getString(R.string.common_continue))
            .setButtonContentDescription(resources.getString(com.lansalor.app.R.string.auto_continue))
            .setTipText(resources.getString(com.lansalor.commonresources.R.string.a2ddaa0d8e7b45d433955a3a355412892))
            .create();
    }

    /**
     * True for base and for a null flow type, so only the wifi variant uses the parent's naming
     * logic.
     */
    @Override
    protected boolean needsCustomDeviceNamingFlow() {
        return flowtype != BaseOrWifiSelectionSetupFlow.FlowType.wifi;
    }

    @Override
    public void onDeviceNameSelected(String deviceName, OperationCallback callback) {
        if (!needsCustomDeviceNamingFlow()) {
            // The parent's naming runs first; on success the placeholder is replaced by the
            // registry's copy for the same device id, so later firmware steps see the claimed
            // device. The caller's callback, when given, is forwarded as is.
            super.onDeviceNameSelected(deviceName, new OperationCallback() {
                @Override
                public void onComplete(boolean success, String error) {
                    if (success) {
                        discoveredDoorbell = DeviceUtils.getInstance()
                            .getDeviceByDeviceId(discoveredDoorbell.getDeviceId(), CameraInfo.class);
                    }
                    if (callback != null) {
                        callback.onComplete(success, error);
                    }
                }

                @Override
                public void onLoading(boolean loading) {
                    if (callback != null) {
                        callback.onLoading(loading);
                    }
                }
            });
        } else {
            // The base or null variant fetches the device by unique id before renaming, so the
            // rename and tracking use the fetched record when one exists, or keep the current
            // object when the lookup returns null.
            DevicesFetcher.callGetDevice(discoveredDoorbell.getUniqueId(), (success, errorCode, errorMessage) -> {
                // One new context is made for this attempt and shared by the rename call and both
                // tracking calls, so they carry the same transaction id.
                ArloContext arloContext = ArloContext.withNewTransId();
                if (success) {
                    CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceByDeviceId(discoveredDoorbell.getDeviceId(), CameraInfo.class);
                    if (cameraInfo != null) {
                        discoveredDoorbell = cameraInfo;
                    }
                    HttpApi.getInstance().renameSmartDevice(deviceName, discoveredDoorbell,
                        arloContext,
                        new IAsyncResponseCallback() {
                            @Override
                            public void onSuccess(int transId) {
                                // On success the doorbell is recorded as added before the caller
                                // is told, then the claim checkpoint is tracked. Loading is
                                // switched off before completion in every branch.
                                onDeviceAdded(discoveredDoorbell);
                                if (callback != null) {
                                    callback.onLoading(false);
                                    callback.onComplete(true, null);
                                }
                                setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointSuccess(arloContext, DEVICE_TYPE.doorbell, discoveredDoorbell.getDeviceId());
                            }

                            @Override
                            public void onError(int transId, String error, String errorType) {
                                if (callback != null) {
                                    callback.onLoading(false);
                                    // The caller gets a fixed rename-failed message rather than
                                    // the server's error text, which goes only to the failure
                                    // tracking call.
                                    callback.onComplete(false,
                                        resources.getString(
                                            R.string.stringValuesNamesActivitynameFailed));
                                }
                                setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, error, errorType, DEVICE_TYPE.doorbell, discoveredDoorbell.getDeviceId());
                            }
                        });
                } else {
                    // If the fetch fails, the error is reported with a fallback message and
                    // tracked. The callback is told of the failure.
                    VuezoneModel.reportUIError(null, errorMessage != null ? errorMessage : AppSingleton.getInstance().getString(R.string.error_try_again));
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, errorMessage, null, DEVICE_TYPE.doorbell, discoveredDoorbell.getDeviceId());
                    if (callback != null) {
                        callback.onLoading(false);
                        callback.onComplete(false,
                            resources.getString(
                                R.string.stringValuesNamesActivitynameFailed));
                    }
                }
            });
        }
    }

    /**
     * Builds a local CameraInfo from an id and model. The unique id is generated from the device
     * id, and the parent is the selected device, so later fetches and renames can address it
     * before the server returns a record.
     */
    protected void initTemporaryDoorbell(String deviceId, String modelId) {
        discoveredDoorbell = new CameraInfo();
        discoveredDoorbell.setDeviceId(deviceId);
        String uniqueId = DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId);
        discoveredDoorbell.setUniqueId(uniqueId);
        discoveredDoorbell.setParentId(getSelectedDeviceId());
        discoveredDoorbell.setModelId(modelId);
        discoveredDoorbell.setDeviceType(DEVICE_TYPE.doorbell);
        ArloLog.d(TAG,
            "onNotification: created new temp video doorbell " + discoveredDoorbell.getDeviceId());
    }


    /**
     * Every synced id is tracked as discovered, but only the first is used, so the list must hold
     * at least one id.
     */
    @Override
    public void onDevicesSynced(List<String> deviceIds) {
        for (String id : deviceIds) {
            setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointSuccess(null, DEVICE_TYPE.doorbell, id);
        }
        String deviceId = deviceIds.get(0);
        // Once a doorbell is set, later sync reports are ignored, keeping the first result.
        if (discoveredDoorbell != null) {
            ArloLog.d(TAG,
                "onDeviceSynced: Video Doorbell " + deviceId + "already discovered!");
            return;
        }
        ArloLog.d(TAG, "onDeviceSynced: Synced device " + deviceId);
        String uniqueId = DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId);
        // Fetches the device by its generated unique id. If the fetch fails, or the registry has
        // no CameraInfo for that id, a placeholder is built instead. The model id is chosen by
        // flow type: the A model for wifi, the B model otherwise.
        DevicesFetcher.callGetDevice(uniqueId, (success, errorCode, errorMessage) -> {
            if (success) {
                discoveredDoorbell = DeviceUtils.getInstance()
                    .getDeviceByDeviceId(deviceId, CameraInfo.class);
            }
            if (discoveredDoorbell == null) {
                ArloLog.e(TAG,
                    "onDeviceSynced: Initializing temporary doorbell.", null, true);
                initTemporaryDoorbell(deviceId, flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi ?
                    "AVD1001A" : "AVD1001B");
            }
            // onNext runs only after the fetch returns, so when the discovery page moves on
            // discoveredDoorbell is already set and the success page is chosen.
            onNext();
        });
    }

    @Override
    public void onDevicesSyncFailed() {
        // A failed sync is only tracked here; discoveredDoorbell stays null, which later leads to
        // the discovery-failed page.
        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(null, null, null, DEVICE_TYPE.doorbell, null);
    }

    public CameraInfo getDiscoveredDoorbell() {
        return discoveredDoorbell;
    }

    @NonNull
    @Override
    protected Set<String> getDiscoveryModelIds() {
        // These two model ids feed createDiscoveryCallParameters, so discovery only looks for
        // these models.
        HashSet<String> modelIds = new HashSet<String>();
        modelIds.add("AVD1001A");
        modelIds.add("AVD1001B");
        return modelIds;
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // Only a first-device setup returns an onboarding account flow, seeded with the ids of
        // devices added in this session; otherwise there is no account flow.
        if (setupSessionModel.isFirstDevice()) {
            return new AccountClientFlow.Onboarding(getSetupSessionModel().getAddedDeviceIds());
        } else {
            return null;
        }
    }
}
