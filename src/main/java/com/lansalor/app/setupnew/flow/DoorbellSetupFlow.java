/*
 * Runs a step-by-step setup wizard for a doorbell attached to a base station, building the
 * SetupPageModel to show after each primary or secondary action from the type of the current page.
 * Discovery runs through a DeviceAdder plus a WPS request to the base station, guarded by a
 * two-minute timer. A device synced by the adder arrives through onDevicesSynced, which stores it
 * in mDoorbell and advances the flow. The flow then checks for firmware and may install it, with
 * DoorbellUpdateCheckProcessor and FirmwareUpgradeWaiter writing mHasUpdateAvailable,
 * expectedVersion, mUpdateSuccess and mDoorbell back into this object. After that it handles
 * naming, optional camera pairing, and the chime and wiring steps. Fields such as
 * mUseExistingChime and mSwitchPosition are set by earlier choices and read by later pages, so
 * page models must be requested in the order the user moves through the pages.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.ComposedNewDeviceDetector;
import com.lansalor.app.setupnew.discovery.DeviceAdder;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.discovery.LegacyNewDeviceDetector;
import com.lansalor.app.setupnew.discovery.NewDeviceDetector;
import com.lansalor.app.setupnew.discovery.OnDeviceSyncedListener;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupCameraSelectionFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDeviceSyncedListener so the DeviceAdder built in the constructor reports discovered
 * devices here. Navigation is decided by switching on currentSetupPageModel in
 * getNextSetupPageModel and getSecondaryActionSetupPageModel.
 */
public class DoorbellSetupFlow extends DeviceDiscoverySetupFlow implements OnDeviceSyncedListener {

    /**
     * Package-private so DoorbellUpdateCheckProcessor and FirmwareUpgradeWaiter log under the same
     * tag.
     */
    static final String TAG = DoorbellSetupFlow.class.getSimpleName();
    private final DeviceAdder deviceAdder;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the flow. It only carries the discovery timeout.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * The same instance is both posted and removed, which lets stopDiscovery cancel a pending
     * timeout.
     */
    private Runnable timeoutRunnable;

    /**
     * In the shown code only TRADITIONAL_CHIME changes the first page; DEFAULT and POWER_DOORBELL
     * both start at the battery page.
     */
    public enum StartFromEnum {
        DEFAULT,
        POWER_DOORBELL,
        TRADITIONAL_CHIME
    }

    /**
     * The declaration order mechanical, digital1, digital2 is also the order tried when the user
     * reports that the chime did not ring on the testChime page.
     */
    protected enum ChimeSwitchPosition {
        mechanical,
        digital1,
        digital2
    }

    private StartFromEnum mStartFrom = StartFromEnum.DEFAULT;
    /**
     * Cleared when discovery starts and when search is retried. Replaced by a placeholder in
     * initTemporaryDoorbell, by the refreshed copy in onDeviceNameSelected, and by each poll of
     * FirmwareUpgradeWaiter on a background thread; that poll may store null.
     */
    volatile DoorbellInfo mDoorbell;  //keep a reference to the doorbell after it is discovered to we can access its DeviceInfo at any time
    /**
     * Set by setAssociatedCamera, and reset to null when the user skips camera selection.
     */
    private CameraInfo mAssociatedCamera;
    /**
     * Found from the selected device id in startDiscovery, or taken from the doorbell's parent in
     * setDoorbellInfo. It is the target of the WPS, chime-group and update-check requests.
     */
    private BaseStation mBaseStation;
    /**
     * Holds the running FirmwareUpgradeWaiter thread so that a new update attempt can interrupt
     * the previous one.
     */
    private Thread fwUpgradeThread = null;
    /**
     * Used to turn the screen timeout off when the flow starts and back on when the flow ends or
     * yields no page.
     */
    private SetupFlowHandler mFlowHandler;

    /**
     * Sent with the WPS request in startDiscovery; subclasses can change it through setDeviceType.
     */
    private ArloSmartDevice.DEVICE_TYPE deviceType = ArloSmartDevice.DEVICE_TYPE.doorbell;

    /**
     * Set by DoorbellUpdateCheckProcessor. On the firmwareCheck page it chooses between starting
     * an update and showing the up-to-date page.
     */
    protected boolean mHasUpdateAvailable = false;
    /**
     * The version that FirmwareUpgradeWaiter compares against the doorbell's reported software
     * version.
     */
    protected String expectedVersion;
    /**
     * Written by startDoorbellUpdate callbacks and by FirmwareUpgradeWaiter before they post
     * onNext. It then chooses the success or failure page after firmwareUpgrading.
     */
    protected boolean mUpdateSuccess = false;

    /**
     * Starts true. It picks the path after backplateSecure, is sent as the traditionalChime
     * property, and picks the help article for backplateSecure.
     */
    private boolean mUseExistingChime;
    protected ChimeSwitchPosition mSwitchPosition;

    /**
     * Set when the secondary action on the finish page is used; callers read it through
     * isChimeFlowShouldBeStarted.
     */
    private boolean isChimeFlowShouldBeStarted = false;

    /**
     * Only takes effect if called before getInitialSetupPageModel runs.
     */
    public void setStartFrom(StartFromEnum startFrom) {
        mStartFrom = startFrom;
    }

    protected void setDeviceType(final ArloSmartDevice.DEVICE_TYPE deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The deviceId becomes the selected device, which startDiscovery resolves as a base station.
     * The DeviceAdder watches for the model IDs of this flow's product type, and its detector
     * combines a resource-name-based legacy detector with a model-ID detector.
     */
    public DoorbellSetupFlow(Resources res,
                             SetupSessionModel sessionModel,
                             SetupFlowHandler flowHandler,
                             String deviceId) {
        super(res, sessionModel, flowHandler);
        this.selectedDeviceId = deviceId;
        setSelectedDeviceId(this.selectedDeviceId);

        mFlowHandler = flowHandler;
        mBaseStation = null;
        mUseExistingChime = true;
        mSwitchPosition = ChimeSwitchPosition.mechanical;
        expectedVersion = null;

        // getProductType can be overridden, so a subclass flow makes the adder watch for that
        // product's models.
        Set<String> modelIds = DeviceSupport.getInstance().getDeviceDescription(getProductType()).getModelIds();
        deviceAdder = new DeviceAdder(
                modelIds,
                this,
                new ComposedNewDeviceDetector(
                        new LegacyNewDeviceDetector(getDiscoveryResourceName()),
                        new NewDeviceDetector(modelIds)
                )
        );

        // On timeout, discovery is stopped and the flow advances. With no device synced, mDoorbell
        // is still null, so the doorbellDiscovery case shows the failure page.
        timeoutRunnable = () -> {
            stopDiscovery(null);
            flowHandler.onNext();
        };
    }

    /**
     * Resource name handed to LegacyNewDeviceDetector; subclasses override it for other device
     * kinds.
     */
    protected String getDiscoveryResourceName() {
        return HttpApi.BS_RESOURCE.doorbells.name();
    }

    /**
     * The doorbell must be non-null, because its parent base station is read right away.
     */
    public void setDoorbellInfo(DoorbellInfo doorbell) {
        mDoorbell = doorbell;
        mBaseStation = mDoorbell.getParentBasestation();
    }

    /**
     * Always uses the doorbell product's model IDs, whereas the constructor uses getProductType().
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return new DiscoveryCallParameters(DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell).getModelIds(), null, null);
    }

    /**
     * Discovery results come back through onDevicesSynced, not through the callback.
     */
    @Override
    public void startDiscovery(OperationCallback callback) {
        // The adder and the 120000 ms (two-minute) timer start before the base station lookup. If
        // that lookup fails, the timer still stops discovery and advances the flow.
        deviceAdder.start(getSelectedDeviceId());

        timeoutHandler.postDelayed(timeoutRunnable, 120000L);

        // Clears any earlier doorbell so that the doorbellDiscovery page only counts a device
        // synced in this run.
        mDoorbell = null;

        mBaseStation = DeviceUtils.getInstance().getBaseStation(getSelectedDeviceId());
        if (mBaseStation == null) {
            ArloLog.e(TAG, "Cannot find basestation " + getSelectedDeviceId());
            return;
        }

        mBaseStation.startDiscovery();

        // Every response to the WPS request is only logged; whether a doorbell is found depends on
        // the DeviceAdder.
        HttpApi.getInstance().enableWPSOnGatewayDevice(mBaseStation, deviceType, new IAsyncSSEResponseProcessor() {
            @Override
            public void parseJsonResponseObject(JSONObject jsonObject) {
                ArloLog.d(TAG, "APD Doorbell parseJsonResponseObject: " + ((jsonObject != null) ? jsonObject.toString() : ""));
            }

            @Override
            public void parseJsonResponseArray(JSONArray jsonArray) {
                ArloLog.d(TAG, "APD Doorbell parseJsonResponseArray: " + ((jsonArray != null) ? jsonArray.toString() : ""));
            }

            @Override
            public void onHttpSSEFailed(boolean success, int error, String errMessage, String tag) {
                ArloLog.d(TAG, "APD Doorbell onHttpSSEFailed errMessage: " + errMessage);
            }

            @Override
            public void onHttpFinished(boolean success, int error, String errMessage) {
                ArloLog.d(TAG, "APD Doorbell onHttpFinished: success: " + success + " errMessage: " + errMessage);
            }
        });
    }

    /**
     * Reached from the timeout and from leaving the discovery page. It stops the base discovery
     * and the adder, and cancels any pending timeout.
     */
    @Override
    public void stopDiscovery(OperationCallback callback) {
        super.stopDiscovery(callback);
        deviceAdder.stop();
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Uses only the base class discovery, without the adder or the WPS request, but is bounded by
     * the same two-minute timeout.
     */
    protected void startStandaloneDiscovery(OperationCallback callback) {
        super.startDiscovery(callback);

        timeoutHandler.postDelayed(timeoutRunnable, 120000L);
    }

    /**
     * Clearing the stack top keeps the user from going back into the pre-discovery pages
     * underneath.
     */
    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType pageType) {
        return new SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.setup_bs_title_looking_for_arlo))
                .setDescription(resources.getString(R.string.setup_bs_info_give_us_a_minute))
                .setAnimationResourceId(R.raw.anim_searching)
                .setClearStackTop(true)
                .create();
    }

    // methods for determining the type of the setup page for the next page in the setup flow

    private SetupPageModel setSwitchPosition() {
        // Maps mSwitchPosition to its instruction page: mechanical shows the switch-2 text and
        // image, digital1 shows switch-1, and digital2 shows switch-3. The method only reads
        // mSwitchPosition and does not change it.
        SetupPageModel nextModel = null;
        if (mSwitchPosition == ChimeSwitchPosition.mechanical) {
            nextModel = new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.db_setup_title_set_3_way_switch_pos_2))
                    .setDescription(resources.getString(R.string.db_setup_info_set_3_way_switch_pos_2))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch2)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else if (mSwitchPosition == ChimeSwitchPosition.digital1) {
            nextModel = new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.db_setup_title_set_3_way_switch_pos_1))
                    .setDescription(resources.getString(R.string.db_setup_info_set_3_way_switch_pos_1))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch1)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else if (mSwitchPosition == ChimeSwitchPosition.digital2) {
            nextModel = new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.db_setup_title_set_3_way_switch_pos_3))
                    .setDescription(resources.getString(R.string.db_setup_info_set_3_way_switch_pos_3))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch3)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else {
            // An unmatched position returns a null page, which the callers pass on as is.
            ArloLog.e(TAG, "Unhandled switch position: " + mSwitchPosition.name());
        }
        return nextModel;
    }

    /**
     * First page of a normal run, and also where "search again" leads after a failed discovery. It
     * does not advance on its own; the user must press continue.
     */
    private SetupPageModel powerDoorbell() {
        return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.db_setup_title_power_your_db))
                .setDescription(resources.getString(R.string.db_setup_info_once_insert_batt))
                .setImageResourceId(R.drawable.img_onboarding_doorbell_insertbattery)
                .setGoNextOnTimeout(false)
                .setClearStackTop(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    /**
     * The base class gets the first choice, and this switch applies only when it returns null. The
     * main path is addBattery, ledLight, doorbellDiscovery, discoverySuccess or discoveryFailed,
     * firmwareCheck, an optional upgrade, nameDevice, cameraSelection, the chime and wiring steps,
     * testChime, doorbellSecure, and finish.
     */
    @Override
    public com.lansalor.app.setupnew.SetupPageModel getNextSetupPageModel() {
        SetupPageModel nextPage = super.getNextSetupPageModel();
        if (nextPage != null) {
            return nextPage;
        }

        // Reads currentSetupPageModel without a null check, so this must only run while a page is
        // showing.
        switch (currentSetupPageModel.getSetupPageType()) {
            case addBattery:
                nextPage = new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_make_sure_led_flashing))
                        .setDescription(resources.getString(R.string.db_setup_info_when_led_flash))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_front_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            case ledLight:
                nextPage = createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
                break;

            // Reached when onDevicesSynced or the timeout calls onNext. Discovery is stopped
            // first. mDoorbell is non-null only if a sync delivered a device; for example, 120 s
            // with no sync leads to the failure page.
            case doorbellDiscovery:
                stopDiscovery(null);
                if (mDoorbell == null) {
                    nextPage = getDiscoveryFailedPageModel();
                } else {
                    nextPage = getDiscoverySuccessPageModel();
                }
                break;

            // Reached automatically 4000 ms after the success page; mDoorbell is set at this
            // point.
            case discoverySuccess:
                ArloLog.d(TAG, "Discovered device " + mDoorbell.getDeviceId());
                nextPage = getFWCheckModel();
                break;

            // Firmware that was already current and an update that succeeded both lead to naming
            // the doorbell.
            case firmwareUpToDate:
            case firmwareUpgradeSuccess:
                nextPage = onFWUpdateCompleted();
                break;

            // The primary action on the failure page retries the update; the secondary action
            // skips it.
            case firmwareUpgradeFailure:
                nextPage = onFWUpdateAvailable();
                break;

            // The check page has no button. DoorbellUpdateCheckProcessor posts onNext 3 s after
            // the reply, by which time mHasUpdateAvailable is set if an update was reported.
            case firmwareCheck:
                if (mHasUpdateAvailable) {
                    nextPage = onFWUpdateAvailable();
                } else {
                    // Moves on automatically after 3000 ms to the naming page.
                    nextPage = new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_firmware_title_arlo_device_up_to_date))
                            .setImageResourceId(getFirmwareUpdateDrawableId())
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .setPageDisplayTimeout(3000)
                            .create();
                }
                break;

            // The upgrade page is advanced by the onNext posted from startDoorbellUpdate or
            // FirmwareUpgradeWaiter, after mUpdateSuccess has been set.
            case firmwareUpgrading:
                if (mUpdateSuccess) {
                    nextPage = new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                            .setDescription(resources.getString(R.string.db_fw_info_update_succeeded))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                } else {
                    nextPage = new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                            .setDescription(resources.getString(R.string.db_fw_info_update_failed))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
                            .create();
                }
                break;

            case nameDevice:
                // The secondary action "maybe later" skips pairing through
                // getSecondaryActionSetupPageModel.
                nextPage = new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupCameraSelectionFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_select_cam_to_pair))
                        .setDescription(resources.getString(R.string.db_setup_info_select_cam_to_pair))
                        .setHelpVisible(true)
                        .setSecondaryActionText(resources.getString(R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                        .create();
                break;

            case cameraSelection:
                // Primary path after a camera is chosen. The skip path builds the same page type
                // with a different primary button text.
                nextPage = new SetupPageModel.Builder(SetupPageType.chimeUseExisting, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.chime_setup_title_use_existing_chime))
                        .setDescription(resources.getString(R.string.chime_setup_info_use_existing_chime))
                        .setAnimationResourceId(R.raw.doorbell)
                        .setButtonText(resources.getString(R.string.activity_yes_continue))
                        .setSecondaryActionText(resources.getString(R.string.activity_dont_use_my_chime))
                        .create();
                break;

            case chimeUseExisting:
                // The primary action on this page always means the existing chime is used, even
                // after an earlier "don't use my chime" choice.
                mUseExistingChime = true;
                if (mUseExistingChime) {
                    // The request is sent without waiting for its result, and the page is returned
                    // at once.
                    setTraditionalChimeFlag();

                    nextPage = new SetupPageModel.Builder(SetupPageType.chimeTwoSounds, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.chime_setup_title_make_distinct_sound))
                            .setDescription(resources.getString(R.string.chime_setup_info_make_distinct_sound))
                            .setYouTubeID(getVideoID("chimeType"))
                            .setButtonText(resources.getString(R.string.activity_yes_i_hear_two_sounds))
                            .setHelpVisible(true)
                            .setSecondaryActionText(resources.getString(R.string.activity_no_i_have_digital_chime))
                            .create();
                } else {
                    return null;
                }
                break;

            // Hearing two sounds means a mechanical chime. The digital-chime secondary action
            // builds the same breaker page but sets digital1 instead.
            case chimeTwoSounds:
                mSwitchPosition = ChimeSwitchPosition.mechanical;
                nextPage = new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_turn_off_power))
                        .setDescription(resources.getString(R.string.db_setup_info_turn_off_power))
                        .setAnimationResourceId(R.raw.breaker_02)
                        .setHelpVisible(true)
                        .setTipText(resources.getString(R.string.db_setup_info_shock_hazard))
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            // The wiring steps run in a fixed order: turnOffBreaker, removeOldDoorbell,
            // removeOldDoorbellVideo, doorbellConnectWires, backplateSecure.
            case turnOffBreaker:
                nextPage = new SetupPageModel.Builder(SetupPageType.removeOldDoorbell, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_remove_old_db))
                        .setDescription(resources.getString(R.string.db_setup_info_remove_old_db))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.doorbell)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            case removeOldDoorbell:
                nextPage = new SetupPageModel.Builder(SetupPageType.removeOldDoorbellVideo, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_wire_your_db))
                        .setDescription(resources.getString(R.string.db_setup_info_wire_your_db))
                        .setYouTubeID(getVideoID("wireDoorbell"))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            case removeOldDoorbellVideo:
                nextPage = new SetupPageModel.Builder(SetupPageType.doorbellConnectWires, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_connect_db))
                        .setDescription(resources.getString(R.string.db_setup_info_connect_db))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_wire)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            case doorbellConnectWires:
                nextPage = new SetupPageModel.Builder(SetupPageType.backplateSecure, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_secure_to_wall))
                        .setDescription(resources.getString(R.string.db_setup_info_secure_to_wall))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_secure)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            // Reached through the wiring steps, or directly from the "don't use my chime"
            // secondary action. Only with an existing chime does the user turn power back on and
            // set the switch; otherwise the flow goes straight to the battery cover.
            case backplateSecure:
                if (mUseExistingChime) {
                    nextPage = new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.db_setup_title_turn_on_power))
                            .setDescription(resources.getString(R.string.db_setup_info_turn_on_power))
                            .setHelpVisible(true)
                            .setAnimationResourceId(R.raw.breaker_02)
                            .setAnimationSpeed(-1)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                } else {
                    nextPage = new SetupPageModel.Builder(SetupPageType.doorbellSecure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.db_setup_tittle_secure_db_battery_cover))
                            .setDescription(resources.getString(R.string.db_setup_info_db_battery_cover))
                            .setImageResourceId(R.drawable.img_onboarding_doorbell_secure2)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setHelpVisible(true)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }
                break;

            case turnOnBreaker:
                nextPage = new SetupPageModel.Builder(SetupPageType.doorbellSwitchVideo, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_let_us_walk_you))
                        .setDescription(resources.getString(R.string.db_setup_info_let_us_walk_you))
                        .setYouTubeID(getVideoID("switchSetting"))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            // The switch page depends on the chime type chosen earlier or on later testChime
            // retries.
            case doorbellSwitchVideo:
                nextPage = setSwitchPosition();
                break;

            case doorbellSwitch:
                nextPage = new SetupPageModel.Builder(SetupPageType.doorbellMount, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_attach_your_db))
                        .setDescription(resources.getString(R.string.db_setup_info_attach_your_db))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_mount)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
                break;

            case doorbellMount:
                // The secondary action "my chime didn't ring" moves through the switch positions.
                // Its result leads back through doorbellSwitch and doorbellMount to this page.
                nextPage = new SetupPageModel.Builder(SetupPageType.testChime, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.chime_setup_title_test_your_chime))
                        .setDescription(resources.getString(R.string.chime_setup_info_test_your_chime))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_front_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .setSecondaryActionText(resources.getString(R.string.chime_setup_link_my_chime_didnt_ring))
                        .create();
                break;

            case discoveryFailed:
                // "Search again" forgets any doorbell and restarts from the battery page.
                mDoorbell = null;
                nextPage = powerDoorbell();
                break;

            case testChime: {
                // The chime rang, so "traditionalChime" is added to the doorbell's chime group on
                // the base station. The update is asynchronous and not awaited. If no group is
                // found for the doorbell, nothing is sent and the flow still moves on.
                final DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(mBaseStation, mDoorbell.getDeviceId());
                if (group != null) {
                    Set<String> chimes = group.getChimes();
                    if (chimes == null) {
                        chimes = new HashSet<>();
                    }
                    chimes.add("traditionalChime");

                    group.setChimes(chimes);
                    HttpApi.getInstance().setDoorbellChimeGroup(mBaseStation, group, new IAsyncSSEResponseProcessor() {

                        @Override
                        public void onHttpSSEFailed(boolean initialsuccess, int error, String errMessage, String tag) {}

                        @Override
                        public void parseJsonResponseObject(JSONObject result) {
                            try {
                                // The reply's properties are merged into the current doorbell
                                // object.
                                mDoorbell.parsePropertiesJsonObject(result.getJSONObject("properties"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void parseJsonResponseArray(JSONArray result) {}

                        @Override
                        public void onHttpFinished(boolean success, int error, String errMessage) {
                            if (success) {
                                ArloLog.d(TAG, "Successfully associated traditional chime with doorbell " + mDoorbell.getDeviceId());
                            } else {
                                ArloLog.e(TAG, "Failed to associate traditional chime with doorbell " + mDoorbell.getDeviceId());
                            }
                        }
                    });
                }

                nextPage = new SetupPageModel.Builder(SetupPageType.doorbellSecure, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_tittle_secure_db_battery_cover))
                        .setDescription(resources.getString(R.string.db_setup_info_db_battery_cover))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_secure2)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            } break;

            case doorbellSecure:
                // With no doorbell, the whole device list is refreshed; otherwise only this
                // doorbell is. The result is only logged and the wait dialog dismissed, and the
                // finish page is returned without waiting.
                if(mDoorbell == null) {
                    DevicesFetcher.callGetDevices((success, error, errMessage) -> {
                        AppSingleton.getInstance().stopWaitDialog();
                        if (success) {
                            ArloLog.d(TAG, "Refresh successful");
                        } else {
                            ArloLog.d(TAG, "Refresh failed.");
                        }
                    });
                } else {
                    DevicesFetcher.callGetDevice(mDoorbell.getDeviceId(), (success, error, errMessage) -> {
                        AppSingleton.getInstance().stopWaitDialog();
                        if (success) {
                            ArloLog.d(TAG, "Refresh successful");
                        } else {
                            ArloLog.d(TAG, "Refresh failed.");
                        }
                    });

                }
                nextPage = new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.db_setup_title_db_now_active))
                        .setAnimationResourceId(R.raw.anim_search_positive)
                        .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                        .setSecondaryActionText(resources.getString(R.string.activity_add_new_chime))
                        .create();
                break;

            case finish:
                // The flow exits and nextPage stays null.
                mFlowHandler.disableScreenTimeout(false);
                setupFlowHandler.exit();
                break;

            default:
                // Page types not listed here end with no next page.
                nextPage = null;
                break;
        }

        // getInitialSetupPageModel disabled the screen timeout, so any null result re-enables it.
        // A null result comes from the end of the flow, an unhandled page, or an unmatched switch
        // position.
        if (nextPage == null) {
            mFlowHandler.disableScreenTimeout(false);
        }

        return nextPage;
    }

    /**
     * The primary action leads to the discoveryFailed case, which retries. The secondary action
     * opens the factory-reset help article.
     */
    protected SetupPageModel getDiscoveryFailedPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                .setHelpVisible(true)
                .setAnimationResourceId(R.raw.anim_search_negative)
                .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset))
                .create();
    }

    /**
     * No button; it advances after 4000 ms to the firmware check.
     */
    protected SetupPageModel getDiscoverySuccessPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(R.string.db_setup_title_doorbell_found))
                .setAnimationResourceId(R.raw.anim_search_positive)
                .setBackNavigationAvailable(false)
                .setPageDisplayTimeout(4000)
                .setGoNextOnTimeout(true)
                .create();
    }

    /**
     * Starts the asynchronous update check before returning the page that waits for it. mDoorbell
     * must already be set.
     */
    protected SetupPageModel getFWCheckModel() {
        checkDoorbellUpdate();

        return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                .setImageResourceId(R.drawable.img_onboarding_doorbell_front_litwhite)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
                .setBackNavigationAvailable(false)
                .create();
    }

    /**
     * Starts the update and returns a progress page with no button; only the onNext posted by the
     * update path moves it on.
     */
    protected SetupPageModel onFWUpdateAvailable() {
        startDoorbellUpdate();

        return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
                .setDescription(resources.getString(R.string.fw_update_db_info_currently_updating_five_min))
                .setImageResourceId(getFirmwareUpdateDrawableId())
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.525f))
                .setBackNavigationAvailable(false)
                .create();
    }

    /**
     * The naming page is handled by onDeviceNameSelected.
     */
    protected SetupPageModel onFWUpdateCompleted() {
        return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                .setTitle(resources.getString(R.string.db_setup_title_name_your_db))
                .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                .create();
    }

    /**
     * Handles the secondary actions for the listed pages and defers everything else, including
     * finish once its flag is set, to the base class.
     */
    @Override
    public com.lansalor.app.setupnew.SetupPageModel getSecondaryActionSetupPageModel() {

        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                case discoveryFailed:
                    return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("factoryReset"));

                case cameraSelection:
                    // Skipping pairing forgets any chosen camera and shows the same chime question
                    // as the primary path.
                    mAssociatedCamera = null;
                    ArloLog.d(TAG, "No camera associated with doorbell");
                    return new SetupPageModel.Builder(SetupPageType.chimeUseExisting, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.chime_setup_title_use_existing_chime))
                            .setDescription(resources.getString(R.string.chime_setup_info_use_existing_chime))
                            .setAnimationResourceId(R.raw.doorbell)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setSecondaryActionText(resources.getString(R.string.activity_dont_use_my_chime))
                            .create();

                // Not using the chime sends traditionalChime false and jumps to backplateSecure,
                // skipping the breaker and wiring steps. From there the flow goes on to the
                // battery cover.
                case chimeUseExisting:
                    mUseExistingChime = false;
                    setTraditionalChimeFlag();
                    return new SetupPageModel.Builder(SetupPageType.backplateSecure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.db_setup_title_secure_to_wall))
                            .setDescription(resources.getString(R.string.db_setup_info_secure_to_wall))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_doorbell_secure)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();

                case chimeTwoSounds:
                    // Digital chime: the first switch position to try is digital1, not mechanical.
                    mSwitchPosition = ChimeSwitchPosition.digital1;
                    return new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.db_setup_title_turn_off_power))
                            .setDescription(resources.getString(R.string.db_setup_info_turn_off_power))
                            .setAnimationResourceId(R.raw.breaker_02)
                            .setHelpVisible(true)
                            .setTipText(resources.getString(R.string.db_setup_info_shock_hazard))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();

                case testChime:
                    // Chime didn't ring: try the next switch position, then fall back to help
                    switch (mSwitchPosition) {
                        case mechanical:
                            mSwitchPosition = ChimeSwitchPosition.digital1;
                            break;

                        case digital1:
                            mSwitchPosition = ChimeSwitchPosition.digital2;
                            break;

                        case digital2:
                            return getHelpSetupPageModel();

                        default:
                            break;
                    }
                    return setSwitchPosition();

                case firmwareUpgradeFailure:
                    // Skips the failed update and goes straight to naming.
                    return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(R.string.db_setup_title_name_your_db))
                            .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                            .create();

                case finish:
                    ArloLog.d(TAG, "Starting chime flow");
                    // Returns no page here; the flag is read afterwards through
                    // isChimeFlowShouldBeStarted.
                    isChimeFlowShouldBeStarted = true;
                    break;

                default:
                    break;
            }
        }

        return super.getSecondaryActionSetupPageModel();
    }

    public boolean isChimeFlowShouldBeStarted() {
        return isChimeFlowShouldBeStarted;
    }

    /**
     * Sends {"traditionalChime": mUseExistingChime} to the doorbell and merges the returned
     * properties into mDoorbell. The wait dialog is dismissed on a parsed reply or on failure, and
     * failures are shown to the user. Callers do not wait for the result.
     */
    private void setTraditionalChimeFlag() {
        try {
            JSONObject params = new JSONObject();
            params.put("traditionalChime", mUseExistingChime);
            HttpApi.getInstance().setDoorbell(params, mDoorbell, new IAsyncSSEResponseProcessor() {

                @Override
                public void onHttpSSEFailed(boolean initialsuccess, int error, String errMessage, String tag) {
                }

                @Override
                public void parseJsonResponseObject(JSONObject result) {
                    try {
                        if (result.has("properties")) {
                            mDoorbell.parsePropertiesJsonObject(result.getJSONObject("properties"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppSingleton.getInstance().stopWaitDialog();
                }

                @Override
                public void parseJsonResponseArray(JSONArray result) {
                }

                @Override
                public void onHttpFinished(boolean success, int error, String errMessage) {
                    if(!success) {
                        AppSingleton.getInstance().stopWaitDialog();
                        // Falls back to a generic message when the server gives none.
                        VuezoneModel.reportUIError(null, errMessage == null ? AppSingleton.getInstance().getString(R.string.error_operation_failed) : errMessage);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.doorbell;
    }

    /**
     * Turns the screen timeout off for the whole flow; it is turned back on when a null page is
     * produced. TRADITIONAL_CHIME skips power, discovery, firmware, naming and camera steps, so it
     * relies on mDoorbell having been supplied through setDoorbellInfo.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        mFlowHandler.disableScreenTimeout(true);

        if (mStartFrom == StartFromEnum.TRADITIONAL_CHIME) {
            setTraditionalChimeFlag();
            return new SetupPageModel.Builder(SetupPageType.chimeTwoSounds, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.chime_setup_title_make_distinct_sound))
                    .setDescription(resources.getString(R.string.chime_setup_info_make_distinct_sound))
                    .setYouTubeID(getVideoID("chimeType"))
                    .setButtonText(resources.getString(R.string.activity_yes_i_hear_two_sounds))
                    .setHelpVisible(true)
                    .setSecondaryActionText(resources.getString(R.string.activity_no_i_have_digital_chime))
                    .create();
        } else {
            return powerDoorbell();
        }
    }

    /**
     * Maps each page to its help-article key; null means the page has no article.
     */
    @Override
    protected String getKbArticleKey(SetupPageType pageType) {
        //noinspection SwitchIntDef
        switch (pageType) {

            case discoveryFailed:
                return "connectionFailed";

            case removeOldDoorbell:
            case removeOldDoorbellVideo:
            case doorbellConnectWires:
                return "existingChime";

            case backplateSecure:
                // The wiring help applies only when the existing chime is kept.
                return mUseExistingChime ? "existingChime" : "noWiring";

            case testChime:
                return "testChimeFailed";

            case doorbellMount:
                return "existingChime";

            case ledLight:
                return "led";

            case cameraSelection:
                return "pairCamera";

            case chimeTwoSounds:
            case turnOffBreaker:
            case backplateDelete:
            case doorbellSecure:
                return "existingChime";

            default:
                return null;
        }
    }

    /**
     * A null camera simply clears the association.
     */
    public void setAssociatedCamera(CameraInfo camera) {
        mAssociatedCamera = camera;
        if (mAssociatedCamera != null) {
            ArloLog.d(TAG, "Associating doorbell with camera " + mAssociatedCamera.getDeviceName());
        }
    }

    public DoorbellInfo getDoorbell() {
        return mDoorbell;
    }

    /**
     * May be null if the base station lookup in startDiscovery failed.
     */
    public BaseStation getBaseStation() {
        return mBaseStation;
    }

    /**
     * Refreshes the doorbell first and then, whatever the refresh result, asks the base station
     * whether an update is available. The reply goes to DoorbellUpdateCheckProcessor, which writes
     * into this flow and advances it.
     */
    protected void checkDoorbellUpdate() {
        DevicesFetcher.callGetDevice(mDoorbell.getDeviceId(), (result, error, errMessage) -> HttpApi.getInstance().getDeviceUpdateAvailable(getBaseStation(), HttpApi.BS_RESOURCE.doorbells, mDoorbell.getDeviceId(), new DoorbellUpdateCheckProcessor(this)));
    }

    /**
     * mUpdateSuccess starts as true and is set false only when the trigger fails or the waiter
     * times out. Any earlier waiter thread is interrupted before a new update starts.
     */
    protected void startDoorbellUpdate() {
        mUpdateSuccess = true;
        if (fwUpgradeThread != null) {
            fwUpgradeThread.interrupt();
            fwUpgradeThread = null;
        }
        // Bound to the main looper, so the flag changes and onNext calls from the network callback
        // and the waiter thread run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            DeviceFwUpdater deviceFwUpdater = new DeviceFwUpdater(mDoorbell);
            deviceFwUpdater.requestUpdate((success, error, errMessage) -> {
                if (success) {
                    ArloLog.d(TAG, "Started Doorbell FW update...");
                    // The waiter polls off the main thread and posts its result back through
                    // handler.
                    fwUpgradeThread = new Thread(new FirmwareUpgradeWaiter(this, handler));
                    fwUpgradeThread.start();
                } else {
                    ArloLog.e(TAG, "Error: " + errMessage);
                    handler.post(() -> {
                        ArloLog.d(TAG, "Doorbell FW update trigger failed!");
                        mUpdateSuccess = false;
                        getFlowHandler().onNext();
                    });
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            // No update available counts as success, so the firmwareUpgrading page moves on to the
            // success page.
            ArloLog.w(TAG, "No FW update found! Continuing...");
            handler.post(() -> {
                mUpdateSuccess = true;
                getFlowHandler().onNext();
            });

        }
    }

    /**
     * Subclasses override this to show their own device image on the firmware pages.
     */
    protected int getFirmwareUpdateDrawableId() {
        return R.drawable.img_onboarding_doorbell_front_litwhite;
    }

    /**
     * Subclasses return false to use the base class naming instead of the refresh-and-rename
     * below.
     */
    protected boolean needsCustomDeviceNamingFlow() {
        return true;
    }

    @Override
    public void onDeviceNameSelected(String deviceName, OperationCallback callback) {
        if(!needsCustomDeviceNamingFlow()) {
            super.onDeviceNameSelected(deviceName, callback);
            return;
        }

        // The temporary doorbell object arrived through the response to the new device notification listener
        // is temporary and requires a refresh to be useful.

        DevicesFetcher.callGetDevice(mDoorbell.getDeviceId(), (result, error, errMessage) -> {
            if (result) {
                DoorbellInfo doorbellInfo = DeviceUtils.getInstance().getDeviceByDeviceId(mDoorbell.getDeviceId(), DoorbellInfo.class);
                if (doorbellInfo != null) {
                    mDoorbell = doorbellInfo;
                }
                ArloLog.d(TAG, "onDeviceNameSelected: Doorbell unique ID: " + mDoorbell.getUniqueId() + ", Parent ID: " + mDoorbell.getParentId());
                HttpApi.getInstance().renameSmartDevice(deviceName, mDoorbell, (renamedSuccess, renamedError, renamedErrorMessage) -> {
                    if(callback != null) {
                        callback.onLoading(false);
                        // Only a failed rename gets an error message; success completes with null.
                        callback.onComplete(renamedSuccess, renamedSuccess ? null : resources.getString(R.string.error_unexpected));
                    }
                });
            } else {
                // Refresh failure is shown to the user, and the callback completes as failed with
                // no message.
                VuezoneModel.reportUIError(null, errMessage == null ? AppSingleton.getInstance().getString(R.string.error_operation_failed) : errMessage);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(false, null);
                }
            }
        });
    }

    @Override
    public void onDevicesSynced(List<String> deviceIds) {
        // Only the first synced id is used, so the list must not be empty. Calling onNext then
        // moves the discovery page to success.
        initTemporaryDoorbell(deviceIds.get(0));
        getFlowHandler().onNext();
    }

    /**
     * Sync failures are ignored here; the discovery timeout still advances the flow to the failure
     * page.
     */
    @Override
    public void onDevicesSyncFailed() {
    }

    protected void initTemporaryDoorbell(String id) {
        // Fall back to a placeholder doorbell when the device is not known locally yet
        mDoorbell = DeviceUtils.getInstance().getDeviceByDeviceId(id, DoorbellInfo.class);
        if (mDoorbell == null) {
            // The placeholder carries only its own id and the selected device id as its parent.
            mDoorbell = new DoorbellInfo();
            mDoorbell.setDeviceId(id);
            mDoorbell.setParentId(getSelectedDeviceId());
        }
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // This flow has no account step.
        return null;
    }
}
