/*
 * Runs the video doorbell setup wizard as a page-by-page state machine, with two branches chosen
 * by the flow type: Wi-Fi and base. getNextSetupPageModel reads the current page type and builds
 * the next page. The Wi-Fi branch collects the network credentials, shows them as a QR code and
 * runs standalone discovery. The base branch runs discovery through the selected device and learns
 * the doorbell from sync callbacks. After naming, a firmware check and an optional upgrade run on
 * timers posted to a main-thread Handler and on server-sent notifications, and these set the
 * inherited mHasUpdateAvailable and mUpdateSuccess flags before calling the flow handler's onNext.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.ChangeWiFiPasswordFragment;
import com.lansalor.app.setupnew.fragments.SetupConnectWiFiInfoFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupDevicesFoundFragment;
import com.lansalor.app.setupnew.fragments.SetupDisplayQRCodeFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.fragments.SetupTestChimeFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Beyond the doorbell flow it inherits, it accepts Wi-Fi credentials, supplies QR code bitmaps
 * built from them, and listens for notifications so it can see firmware changes while the check
 * and upgrade pages are shown.
 */
public class VideoDoorbellDiscoverySetupFlow extends DoorbellSetupFlow implements IWifiSetupFlow, IShowQRCodeFlow, INotificationListener {
    private static final String TAG = VideoDoorbellDiscoverySetupFlow.class.getSimpleName();

    /**
     * Waits 60000 ms, or one minute, for a notification to report an available update before the
     * check gives up and treats the doorbell as current.
     */
    private static final int FW_CHECK_TIMEOUT = 60000;
    /**
     * Allows 300000 ms, or five minutes, for an upgrade before the stored device record is
     * compared with the expected version.
     */
    private static final int FW_UPDATE_TIMEOUT = 300000;

    /**
     * Both timeout runnables and the posted onNext calls run on the main looper, so every page
     * change reaches the flow handler on the UI thread. removeCallbacksAndMessages(null) cancels
     * all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Selects the Wi-Fi or base branch in the initial page, in next-page selection, in discovery,
     * in naming and in the temporary model's model id.
     */
    private BaseOrWifiSelectionSetupFlow.FlowType flowtype;

    /**
     * Starts as a temporary model built by initTemporaryDoorbell. checkDoorbellUpdate,
     * notifications and renaming then replace it with records from DeviceUtils, so later reads
     * must go through this field and not a saved copy.
     */
    private CameraInfo discoveredDoorbell;
    /**
     * Filled from the Wi-Fi password page and used only to build the Wi-Fi QR code.
     */
    private String ssid;
    private String password;

    private Runnable fwCheckTimeoutRunnable;
    private Runnable fwUpgradeTimeoutRunnable;

    public VideoDoorbellDiscoverySetupFlow(Resources resources, SetupSessionModel setupSession, SetupFlowHandler flowHandler, String parentId,
                                           BaseOrWifiSelectionSetupFlow.FlowType flowtype) {
        super(resources, setupSession, flowHandler, parentId);
        this.flowtype = flowtype;

        // The page-type guard means a timeout that fires after the flow has already left the
        // firmware check does nothing. While the check is still showing, it records that no update
        // is available and moves on.
        fwCheckTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Doorbell FW check timed out!");
            if (currentSetupPageModel != null && currentSetupPageModel.getSetupPageType() == SetupPageType.firmwareCheck) {
                mHasUpdateAvailable = false;
                flowHandler.onNext();
            }
        };
        // Re-reads the doorbell by unique id, because notifications may have missed the final
        // version change. For example, if expectedVersion was taken from an update notice and the
        // fresh record now reports that same version, the upgrade counts as a success. Otherwise
        // it counts as a failure.
        fwUpgradeTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Doorbell FW upgrade timed out!");
            if (currentSetupPageModel != null && currentSetupPageModel.getSetupPageType() == SetupPageType.firmwareUpgrading) {
                discoveredDoorbell = DeviceUtils.getInstance().getDeviceByUniqueId(discoveredDoorbell.getUniqueId(),
                        CameraInfo.class);

                if (discoveredDoorbell.getSwVersion() != null && discoveredDoorbell.getSwVersion().equals(expectedVersion)) {
                    onFWUpdateSuccess();
                } else {
                    onFWUpdateFailure();
                }
            }
        };
    }



    public BaseOrWifiSelectionSetupFlow.FlowType getFlowtype() { return flowtype; }

    @Override
    protected String getDiscoveryResourceName() {
        return HttpApi.BS_RESOURCE.cameras.name();
    }

    /**
     * Discovery is limited to these two model ids. The other two parameters are passed as null.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        HashSet<String> models = new HashSet<>();
        models.add("AVD1001A");
        models.add("AVD1001B");

        return new DiscoveryCallParameters(models, null, null);
    }

    /**
     * On the Wi-Fi branch, the password page comes first when Wi-Fi is available. Otherwise a page
     * asks the user to join a network, and its continue button leads to the password page through
     * the connectWiFi case. The base branch starts with the press-sync instructions.
     */
    @Override
    public SetupPageModel getInitialSetupPageModel() {
        if (flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi) {
            if (NetworkUtils.getInstance().isWiFiAvailable()) {
                return getWiFiSetupPageModel();
            } else {
                return new SetupPageModel.Builder(SetupPageType.connectWiFi, SetupConnectWiFiInfoFragment.class)
                        .setTitle(resources.getString(R.string.setup_bs_connect_wifi_title_connect_wifi))
                        .setDescription(resources.getString(R.string.setup_bs_connect_wifi_info_use_same_network))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            }
        } else {
            return new SetupPageModel.Builder(SetupPageType.pressSync, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(true)
                    .setTitle(resources.getString(R.string.af2e6eb9144db6e048adda9d7a81c7acf))
                    .setDescription(resources.getString(R.string.db_setup_info_when_led_flash))
                    .setImageResourceId(R.drawable.img_vd_front_ledwhite)
                    .setAnimationResourceId(R.raw.anim_pulse_big)
                    .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.85f))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        }
    }

    /**
     * Page order on the Wi-Fi branch is connectWiFi, wifiPassword, pressSyncWifi, showQRCode,
     * doorbellDiscovery, discoverySuccess, an optional multipleBaseStations, nameCamera and
     * firmwareCheck. The base branch starts at pressSync and then joins at doorbellDiscovery. Page
     * types not handled here, such as the firmware upgrade pages, fall through to the superclass.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        if (currentSetupPageModel == null) {
            return getInitialSetupPageModel();
        }
        SetupPageType currentPageType = currentSetupPageModel.getSetupPageType();

        switch (currentPageType) {
            case connectWiFi:
                return getWiFiSetupPageModel();
            case wifiPassword:
                // Shows the same content as the base press-sync page but uses its own page type,
                // so the next step on the Wi-Fi branch is the QR code page and not discovery
                // directly.
                return new SetupPageModel.Builder(SetupPageType.pressSyncWifi, SetupInformationalFragment.class)
                        .setBackNavigationAvailable(true)
                        .setTitle(resources.getString(R.string.af2e6eb9144db6e048adda9d7a81c7acf))
                        .setDescription(resources.getString(R.string.db_setup_info_when_led_flash))
                        .setImageResourceId(R.drawable.img_vd_front_ledwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.85f))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            case pressSyncWifi:
                return new SetupPageModel.Builder(SetupPageType.showQRCode, SetupDisplayQRCodeFragment.class)
                        .setTitle(resources.getString(R.string.a50e665f04c39909f56e06685a2e9af9f))
                        .setDescription(resources.getString(R.string.setup_video_doorbell_qr_code_description))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .setSecondaryActionText(resources.getString(R.string.activity_i_didnt_hear_chime))
                        .setHelpVisible(true)
                        .create();
            // Only the base branch sets the device type to camera here, before its discovery page
            // is built.
            case pressSync: {
                setDeviceType(ArloSmartDevice.DEVICE_TYPE.camera);
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
            }
            case showQRCode:
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
            // On the Wi-Fi branch, the first device returned by the discovered set's iterator is
            // taken as the doorbell, marked unclaimed, and wrapped in a temporary model under its
            // device id. On the base branch, discovery is stopped and success depends on whether
            // onDevicesSynced has already set discoveredDoorbell.
            case doorbellDiscovery: {
                if (flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi) {
                    if (discoveredDevices.isEmpty()) {
                        return getDiscoveryFailedPageModel();
                    }

                    GatewayArloSmartDevice gateway = (GatewayArloSmartDevice) discoveredDevices.iterator().next();
                    initTemporaryDoorbell(gateway.getDeviceId());
                    discoveredDoorbell.setUnclaimed(true);
                    return getDiscoverySuccessPageModel();
                } else {
                    stopDiscovery(null);
                    if (discoveredDoorbell == null) {
                        return getDiscoveryFailedPageModel();
                    } else {
                        return getDiscoverySuccessPageModel();
                    }
                }
            }
            // The device picker appears only on the Wi-Fi branch when more than one discovered
            // device matches the first model id, ignoring case. For example, two matches lead to
            // the picker and one match goes straight to naming.
            case discoverySuccess:
                if (flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi &&
                    Stream.of(discoveredDevices).filter(device -> "AVD1001A".equalsIgnoreCase(device.getModelId())).toList().size() > 1) {
                    return new SetupPageModel.Builder(SetupPageType.multipleBaseStations, SetupDevicesFoundFragment.class)
                            .setTitle(resources.getString(R.string.a9ebb898559ff740e5251688ae9815ed1))
                            .setBackNavigationAvailable(false)
                            .create();
                }
                return new SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(R.string.a895ec687cfbc75e2954b8fa14b141e0c))
                        .setDescription(resources.getString(R.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
                        .create();
            // The search-again button restarts from the first page of the current branch.
            case discoveryFailed:
                return getInitialSetupPageModel();
            case multipleBaseStations:
                return new SetupPageModel.Builder(SetupPageType.nameCamera, SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(R.string.a895ec687cfbc75e2954b8fa14b141e0c))
                        .setDescription(resources.getString(R.string.ab0c2cb9fd6f06bfccae29bd162f5a3c2))
                        .create();
            case nameCamera:
                return getFWCheckModel();
            case testChime:
                return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.a6fe2671a21ce10d7620ee596f918ad94))
                        .setAnimationResourceId(R.raw.anim_search_positive)
                        .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                        .create();
            // Returning null after the finish page ends the flow.
            case finish:
                return null;
        }
        return super.getNextSetupPageModel();
    }

    /**
     * Clears the top of the page stack, so going back from the search page does not return to a
     * stale instruction page.
     */
    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType, SetupDeviceDiscoveryFragment.class)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(R.string.a1cb61f4126a2846aac1afd36b71e863c))
            .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create();
    }

    /**
     * Help links are looked up by key in the device description. On a failed upgrade, the
     * secondary action skips ahead to the chime test through onFWUpdateCompleted, which also
     * detaches the notification listener.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        SetupPageType currentPageType = currentSetupPageModel.getSetupPageType();

        switch (currentPageType) {
            case showQRCode:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("cantHearChime"));
            case discoveryFailed:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("videoDoorbellNotFound"));
            case firmwareUpgradeFailure:
                return onFWUpdateCompleted();
        }

        return super.getSecondaryActionSetupPageModel();
    }

    /**
     * Only the chime test page has a knowledge-base key. All other pages get null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case testChime:
                return "mechanicalChime";
        }

        return null;
    }

    /**
     * The base branch uses the inherited base-station discovery. Every other flow type uses
     * standalone discovery.
     */
    @Override
    public void startDiscovery(OperationCallback callback) {
        if (flowtype == BaseOrWifiSelectionSetupFlow.FlowType.base) {
            super.startDiscovery(callback);
        } else {
            super.startStandaloneDiscovery(callback);
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.videoDoorbell;
    }

    /**
     * Shared by the initial page and the connectWiFi case, so both routes show the same password
     * page.
     */
    public SetupPageModel getWiFiSetupPageModel() {
        return new SetupPageModel.Builder(SetupPageType.wifiPassword, ChangeWiFiPasswordFragment.class)
                .setDescription(resources.getString(R.string.a6a856938e9c902d5cc1647a859dab769))
                .setButtonText(resources.getString(R.string.activity_continue))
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

    /**
     * Builds the code from the stored ssid and password, so setSsid and setPassword must be called
     * first. A single bitmap or an array of bitmaps is handed back as a list. A generation failure
     * is only logged.
     */
    @Override
    public void getQRCode(QRCodeCallback callback) {
        QRCodeGenerator.generateWiFiQRCode(ssid, password, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap qrcode) {
                callback.onQRCodeReady(Collections.singletonList(qrcode));
            }

            @Override
            public void onSuccess(Bitmap[] qrcode) { callback.onQRCodeReady(Arrays.asList(qrcode)); }

            @Override
            public void onFail() {
                ArloLog.e(SetupWiFiDeviceFlow.class.getSimpleName(), "Failed to create QR codes");
            }
        });
    }

    /**
     * The page advances by itself after 4000 ms, so the user does not need to press a button after
     * a successful search.
     */
    @Override
    protected SetupPageModel getDiscoverySuccessPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(R.string.add4424122abd01b4768cac381db246f2))
                .setAnimationResourceId(R.raw.anim_search_positive)
                .setBackNavigationAvailable(false)
                .setPageDisplayTimeout(4000)
                .setGoNextOnTimeout(true)
                .create();
    }

    @Override
    protected SetupPageModel getDiscoveryFailedPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
            .setBackNavigationAvailable(false)
            .setTitle(resources.getString(R.string.a826430386e0240c5efd5e8b215df25ab))
            .setDescription(resources.getString(R.string.aef73fa94d2cacc16e68c4a48fcb49036))
            .setHelpVisible(true)
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
            .setSecondaryActionText(resources.getString(R.string.bs_fw_update_footer_activity_need_help))
            .create();
    }

    /**
     * Calling this starts the update check as a side effect before the page is built, so each call
     * arms another timeout and another notification registration.
     */
    @Override
    protected SetupPageModel getFWCheckModel() {
        checkDoorbellUpdate();
        return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                .setImageResourceId(R.drawable.img_vd_front_ledwhite)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
                .setBackNavigationAvailable(false)
                .create();
    }

    /**
     * Looks for a provisioned device with the discovered device id that the user owns. If one is
     * found and has a unique id, it replaces the temporary model, is fetched again, and after the
     * fetch the notification stream starts and the one-minute timeout is armed. If none is found,
     * the timeout fires after 4000 ms and the flow goes on as if no update exists.
     */
    @Override
    protected void checkDoorbellUpdate() {
        CameraInfo cam = DeviceUtils.getInstance()
                .getDeviceStream()
                .select(CameraInfo.class)
                .filter(cameraInfo -> cameraInfo.getDeviceId() != null && cameraInfo.getDeviceId().equals(discoveredDoorbell.getDeviceId())
                                      && cameraInfo.getUserRole() == USER_ROLE.OWNER)
                .filter(cameraInfo -> cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.provisioned)
                .findFirst()
                .orElse(null);

        if (cam != null && cam.getUniqueId() != null) {
            discoveredDoorbell = cam;
            DevicesFetcher.callGetDevice(discoveredDoorbell.getDeviceId(), (success, errorCode, errorDescription) -> {
                ArloLog.d(TAG, "Waiting for 1 minute to see if there is an available update...");
                SseUtils.startSse();
                SseUtils.addSSEListener(VideoDoorbellDiscoverySetupFlow.this);

                handler.postDelayed(fwCheckTimeoutRunnable, FW_CHECK_TIMEOUT);
            });
        } else {
            ArloLog.e(TAG, "Discovered doorbell was not found or unique id was null!");
            handler.postDelayed(fwCheckTimeoutRunnable, 4000);
        }
    }

    /**
     * The success flag is cleared first, so a rejected request leaves it false when onNext runs.
     * When the updater reports that no update exists, the flag is set true and the flow advances.
     * Both outcomes are posted to the main thread. An accepted request only arms the five-minute
     * timeout, and notifications or that timeout finish it.
     */
    @Override
    protected void startDoorbellUpdate() {
        mUpdateSuccess = false;

        try {
            new DeviceFwUpdater(discoveredDoorbell).requestUpdate((started, err, descr) -> {
                if (started) {
                    ArloLog.d(TAG, "Started Doorbell FW update...");
                    handler.postDelayed(fwUpgradeTimeoutRunnable, FW_UPDATE_TIMEOUT);
                } else {
                    ArloLog.e(TAG, "Error: " + descr);
                    handler.post(() -> {
                        ArloLog.d(TAG, "Doorbell FW update trigger failed!");
                        getFlowHandler().onNext();
                    });
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            ArloLog.w(TAG, "No FW update found! Continuing...");
            handler.post(() -> {
                mUpdateSuccess = true;
                getFlowHandler().onNext();
            });
        }
    }

    /**
     * Detaches the notification listener before the chime test page, so firmware notifications
     * stop changing the doorbell model once the upgrade pages are done.
     */
    @Override
    protected SetupPageModel onFWUpdateCompleted() {
        SseUtils.removeSSEListener(this);

        return new SetupPageModel.Builder(SetupPageType.testChime, SetupTestChimeFragment.class)
            .setTitle(resources.getString(R.string.chime_setup_title_test_your_chime))
            .setDescription(resources.getString(R.string.a836cd56ab90262be9be38d9ccaedeadb))
            .setHelpVisible(true)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setTipText(resources.getString(R.string.a2ddaa0d8e7b45d433955a3a355412892))
            .create();
    }

    @Override
    protected int getFirmwareUpdateDrawableId() {
        return R.drawable.img_vd_front_ledwhite;
    }

    /**
     * Only the base branch renames through the server itself. The Wi-Fi branch keeps the inherited
     * naming.
     */
    @Override
    protected boolean needsCustomDeviceNamingFlow() {
        return flowtype != BaseOrWifiSelectionSetupFlow.FlowType.wifi;
    }

    @Override
    public void onDeviceNameSelected(String deviceName, OperationCallback callback) {
        if (!needsCustomDeviceNamingFlow()) {
            super.onDeviceNameSelected(deviceName, callback);
            return;
        }

        // The device is fetched again so the rename request uses the server's current record
        // rather than the temporary model. On fetch failure the error is reported globally and the
        // callback is told of the failure.
        DevicesFetcher.callGetDevice(discoveredDoorbell.getDeviceId(),(success, errorCode, errorDescription) -> {
            // If the fetched record cannot be found locally, the earlier model is still used for
            // the rename.
            if (success) {
                CameraInfo cameraInfo = DeviceUtils.getInstance().getDeviceByDeviceId(discoveredDoorbell.getDeviceId(), CameraInfo.class);
                if (cameraInfo != null) {
                    discoveredDoorbell = cameraInfo;
                }
                HttpApi.getInstance().renameSmartDevice(deviceName, discoveredDoorbell, (success1, errorCode1, errorDescription1) -> {
                    if (callback != null) {
                        callback.onLoading(false);
                        // Success carries no message. Failure carries a generic unexpected-error
                        // string.
                        callback.onComplete(success1, success1 ? null : resources.getString(R.string.error_unexpected));
                    }
                });
            } else {
                // Uses the server's error text when there is one, and a generic operation-failed
                // string otherwise.
                VuezoneModel.reportUIError(null,
                        errorDescription == null ? AppSingleton.getInstance().getString(R.string.error_operation_failed) : errorDescription);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(false, null);
                }
            }
        });
    }

    /**
     * The temporary model has only a device id, the selected device as its parent, and a model id
     * chosen by flow type, so it has no unique id until a server record replaces it.
     */
    @Override
    protected void initTemporaryDoorbell(String deviceId) {
        discoveredDoorbell = new CameraInfo();
        discoveredDoorbell.setDeviceId(deviceId);
        discoveredDoorbell.setParentId(getSelectedDeviceId());
        discoveredDoorbell.setModelId(flowtype == BaseOrWifiSelectionSetupFlow.FlowType.wifi ? "AVD1001A" : "AVD1001B");
        ArloLog.d(TAG, "onNotification: created new temp video doorbell " + discoveredDoorbell.getDeviceId());
    }

    /**
     * Only the first synced id is used. Once a doorbell is known, later sync events return early,
     * so the flow advances at most once from here.
     */
    @Override
    public void onDevicesSynced(List<String> deviceIds) {
        String deviceId = deviceIds.get(0);

        if (discoveredDoorbell != null) {
            ArloLog.d(TAG, "onDeviceSynced: Video Doorbell " + deviceId + "already discovered!");
            return;
        }

        ArloLog.d(TAG, "onDeviceSynced: Synced device " + deviceId);
        initTemporaryDoorbell(deviceId);

        getFlowHandler().onNext();
    }

    @Override
    public void onDevicesSyncFailed() {
    }

    public CameraInfo getDiscoveredDoorbell() {
        return discoveredDoorbell;
    }

    /**
     * Cancels every pending handler callback, including the five-minute upgrade timeout, so the
     * timeout cannot report a second result after this success.
     */
    private void onFWUpdateSuccess() {
        ArloLog.d(TAG, "Doorbell FW update finished. Upgraded successfully to version " + expectedVersion);
        SseUtils.removeSSEListener(this);
        handler.removeCallbacksAndMessages(null);

        mUpdateSuccess = true;
        getFlowHandler().onNext();
    }

    /**
     * Unlike the success path, this does not clear pending handler callbacks. It advances through
     * the setupFlowHandler field directly.
     */
    private void onFWUpdateFailure() {
        mUpdateSuccess = false;
        SseUtils.removeSSEListener(this);
        setupFlowHandler.onNext();
    }

    /**
     * Only doorbell and state resources are handled, and the doorbell is re-read by unique id on
     * each of them. On the check page, an available update stores its version as expectedVersion,
     * cancels the pending timeout and advances. On the upgrading page, a matching version
     * completes the upgrade. Any exception is logged and dropped, so the listener stays
     * registered.
     */
    @Override
    public void onNotification(IBSNotification notification) {
        try {
            if (notification.getResource() != null &&
                    (notification.getResource().equals("com.lansalor.app.RESOURCE_DOORBELL") ||
                     notification.getResource().equals("com.lansalor.app.RESOURCE_STATES"))) {
                discoveredDoorbell = DeviceUtils.getInstance().getDeviceByUniqueId(discoveredDoorbell.getUniqueId(), CameraInfo.class);

                if (currentSetupPageModel != null &&
                        currentSetupPageModel.getSetupPageType() == SetupPageType.firmwareCheck &&
                        discoveredDoorbell.isUpdateAvailable()) {
                    ArloLog.d(TAG, "Doorbell FW update available! Version " + discoveredDoorbell.getAvailableUpdateInfo().getVersion());
                    expectedVersion = discoveredDoorbell.getAvailableUpdateInfo().getVersion();
                    handler.removeCallbacksAndMessages(null);

                    mHasUpdateAvailable = true;
                    getFlowHandler().onNext();
                } else if (currentSetupPageModel != null &&
                        currentSetupPageModel.getSetupPageType() == SetupPageType.firmwareUpgrading &&
                        discoveredDoorbell.getSwVersion() != null &&
                        discoveredDoorbell.getSwVersion().equals(expectedVersion)) {
                    onFWUpdateSuccess();
                }
            }
        } catch (Exception ex) {
            ArloLog.e(TAG, ex.getMessage());
        }
    }
}
