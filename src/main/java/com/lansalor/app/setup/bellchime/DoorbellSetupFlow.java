/*
 * Runs doorbell onboarding as a page-by-page state machine in which getNextSetupPageModel maps the
 * current page type to the next page and getSecondaryActionSetupPageModel handles each page's
 * secondary button. Discovery starts a DeviceAdder plus a WPS request on the base station, with a
 * two-minute timeout; a synced device id becomes mDoorbell through onDevicesSynced, which then
 * advances the flow. After discovery the doorbell is re-fetched and a firmware update controller
 * reports through onUpdateStatusChanged, which stores updateStatus and calls onNext so the
 * firmware branches can read it. The shared fields mDoorbell, mBaseStation, mUseExistingChime and
 * mSwitchPosition carry choices between pages. Chime choices are pushed to the device
 * asynchronously, and naming re-fetches the doorbell before renaming it over HTTP.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.settings.doorbell.DoorbellUtilsKt;
import com.lansalor.app.settings.doorbell.action.PairCameraToDoorbellInteractor;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.camera.PairCameraSelectionController;
import com.lansalor.app.setup.camera.SetupCameraSelectionFragment;
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatus;
import com.lansalor.app.setup.camera.firmwareupdate.UpdateStatusListener;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeFwUpdateChecker;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeFwUpdateCheckerFactory;
import com.lansalor.app.setup.camera.firmwareupdate.bs.DeviceBsModeUpdateController;
import com.lansalor.app.setup.discovery.ComposedNewDeviceDetector;
import com.lansalor.app.setup.discovery.DeviceAdder;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.discovery.LegacyNewDeviceDetector;
import com.lansalor.app.setup.discovery.NewDeviceDetector;
import com.lansalor.app.setup.discovery.OnDeviceSyncedListener;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the sync listener for its DeviceAdder, the status listener for the firmware update
 * controller, and the PairCameraSelectionController through pairCamera and getPairableCameras.
 */
public class DoorbellSetupFlow extends DeviceDiscoverySetupFlow implements OnDeviceSyncedListener, UpdateStatusListener,
        PairCameraSelectionController {

    private static final String TAG = "DoorbellSetupFlow";

    /**
     * Positions of the doorbell's three-way switch. setSwitchPosition turns the current value into
     * an instruction page, and a secondary action cycles mechanical, digital1, digital2 and then
     * shows help.
     */
    protected enum ChimeSwitchPosition {
        mechanical, digital1, digital2
    }

    /**
     * Only TRADITIONAL_CHIME changes the starting page in getInitialSetupPageModel. DEFAULT and
     * POWER_DOORBELL both begin at the power page.
     */
    public enum StartFromEnum {
        DEFAULT, POWER_DOORBELL, TRADITIONAL_CHIME
    }

    private SetupFlowHandler mFlowHandler;
    /**
     * Set from the doorbell's parent in setDoorbellInfo, or looked up by the selected gateway id
     * in startDiscovery. The chime-group request and the firmware checker both use it.
     */
    private BaseStation mBaseStation;
    /**
     * Null until a sync or setDoorbellInfo fills it, and startDiscovery clears it again. The
     * doorbellDiscovery branch uses null to choose the failure page. It is volatile because
     * network callbacks replace it, and the language then makes those writes visible to later
     * readers on any thread.
     */
    private volatile DoorbellInfo mDoorbell;
    private StartFromEnum mStartFrom = StartFromEnum.DEFAULT;
    private Thread fwUpgradeThread = null;

    /**
     * Sent only in the enableWPS request in startDiscovery. Subclasses change it through
     * setDeviceType.
     */
    private DEVICE_TYPE deviceType = DEVICE_TYPE.doorbell;
    /**
     * Set to true only by the secondary-action case for ordinal 25, and read through
     * isChimeFlowShouldBeStarted.
     */
    private boolean isChimeFlowShouldBeStarted = false;

    /**
     * True by default. It decides whether backplateSecure continues to the breaker and switch
     * steps or jumps to doorbellSecure, which KB key ordinal 86 gets, and the value sent by
     * setTraditionalChimeFlag.
     */
    private boolean mUseExistingChime;
    protected ChimeSwitchPosition mSwitchPosition;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the flow must be
     * built on a Looper thread, and the timeout runs there.
     */
    private final Handler timeoutHandler = new Handler();
    private final DeviceAdder deviceAdder;
    /**
     * The single runnable instance lets removeCallbacks in onStopDiscovery cancel exactly the
     * timeout posted earlier.
     */
    private Runnable timeoutRunnable;
    /**
     * The camera from the last pairCamera call that took the pairing path.
     * isAssociatedCameraChanged compares against it so that re-selecting the same camera does not
     * pair again.
     */
    private CameraInfo mAssociatedCamera;

    /**
     * The latest status from the update controller, or null before the first callback. The
     * firmwareCheck and firmwareUpgrading branches read it.
     */
    protected UpdateStatus updateStatus;

    /**
     * Runs getDeviceDescription and getDiscoveryResourceName from the constructor, so a subclass
     * override of either runs before that subclass's own fields are initialised.
     */
    public DoorbellSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler, String gatewayId) {
        super(resources, setupSessionModel, flowHandler);

        // The gateway id becomes the selected device. Discovery runs against it, and
        // initTemporaryDoorbell uses it as the parent of a placeholder doorbell.
        selectedDeviceId = gatewayId;
        setSelectedDeviceId(selectedDeviceId);
        mFlowHandler = flowHandler;

        mBaseStation = null;
        mUseExistingChime = true;
        mSwitchPosition = ChimeSwitchPosition.mechanical;

        Set<String> modelIds = getDeviceDescription().getModelIds();
        // The new-device check composes a legacy detector keyed on the discovery resource name
        // with one keyed on the model ids. The adder is given this flow, which implements
        // OnDeviceSyncedListener.
        deviceAdder = new DeviceAdder(
                modelIds,
                this,
                new ComposedNewDeviceDetector(
                        new LegacyNewDeviceDetector(getDiscoveryResourceName()),
                        new NewDeviceDetector(modelIds)
                )
        );

        // When discovery times out, it is stopped and the flow advances. With no synced doorbell,
        // mDoorbell is still null, so the doorbellDiscovery branch returns the discovery-failed
        // page.
        timeoutRunnable =
                () -> {
                    stopDiscovery(null);
                    onNext();
                };
    }

    /**
     * Protected so subclasses can describe another product. Both the constructor and the
     * factory-reset help case read it.
     */
    @Override
    protected DeviceSupport.DeviceDescription getDeviceDescription() {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell);
    }

    /**
     * Feeds the legacy detector in the constructor, and subclasses may override it.
     */
    protected String getDiscoveryResourceName() {
        return DeviceResource.Doorbells.INSTANCE.getValue();
    }

    /**
     * Dereferences its argument at once, so doorbellInfo must not be null. The base station is
     * replaced by the doorbell's parent.
     */
    public void setDoorbellInfo(DoorbellInfo doorbellInfo) {
        mDoorbell = doorbellInfo;
        mBaseStation = mDoorbell.getParentBasestation();
    }

    public void setStartFrom(StartFromEnum startFrom) {
        this.mStartFrom = startFrom;
    }

    /**
     * Only changes the device type passed to enableWPS.
     */
    protected void setDeviceType(DEVICE_TYPE devType) {
        this.deviceType = devType;
    }

    /**
     * Always reads the doorbell description directly instead of getDeviceDescription, so a
     * subclass override of the description does not change these model ids.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        DeviceSupport.DeviceDescription doorbellDesc = DeviceSupport.getInstance().getDeviceDescription(ProductType.doorbell);
        return new DiscoveryCallParameters(doorbellDesc.getModelIds(), null, null);
    }

    /**
     * Steps run in a fixed order: the adder starts, the 120000 ms (two-minute) timeout is posted,
     * and only then is the base station looked up. If the base station is missing and the method
     * returns early, the timeout still fires and advances the flow.
     */
    @Override
    public void startDiscovery(OperationCallback callback) {

        deviceAdder.start(getSelectedDeviceId());

        // One fresh transaction context is shared by the WPS request and any failure tracking it
        // causes.
        final ArloContext arloContext = ArloContext.withNewTransId();
        timeoutHandler.postDelayed(timeoutRunnable, 120000L);

        // Clearing the doorbell makes sure a result from an earlier attempt cannot count as found.
        mDoorbell = null;
        mBaseStation = DeviceUtils.getInstance().getBaseStation(getSelectedDeviceId());
        if (mBaseStation == null) {
            ArloLog.e(TAG, "Cannot find basestation " + getSelectedDeviceId());
            return;
        }

        mBaseStation.startDiscovery();
        //communicate with basestation to configure
        DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).enableWPS(deviceType, new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        ArloLog.d(TAG, "APD Doorbell onSuccess: " + result.toString());

                    }

                    @Override
                    public void onError(DeviceMessengerException deviceMessengerException) {
                        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(
                                arloContext,
                                deviceMessengerException.getMessage(),
                                deviceMessengerException.getHttpErrorCode(),
                                DEVICE_TYPE.doorbell,
                                getSelectedDeviceId()
                        );
                        ArloLog.d(TAG, "APD Doorbell onError: " + deviceMessengerException);
                    }
                },
                arloContext.getTransactionId());

    }

    /**
     * Does not call the base class. It only stops the adder and the timer, unlike
     * stopStandaloneDiscovery.
     */
    @Override
    public void stopDiscovery(OperationCallback callback) {
        onStopDiscovery();
    }

    /**
     * Removing the pending timeout keeps a stale runnable from calling stopDiscovery and onNext
     * after the flow has already moved on.
     */
    void onStopDiscovery() {
        deviceAdder.stop();
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Stops the base-class discovery as well as the adder and timer. Pairs with
     * startStandaloneDiscovery.
     */
    void stopStandaloneDiscovery(OperationCallback callback) {
        super.stopDiscovery(callback);
        onStopDiscovery();
    }

    /**
     * Starts discovery through the base class instead of the adder and WPS path, posting the same
     * two-minute timeout.
     */
    protected void startStandaloneDiscovery(OperationCallback callback) {
        super.startDiscovery(callback);
        timeoutHandler.postDelayed(timeoutRunnable, 120000L);
    }

    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType nextSetupPageType) {
        // Back navigation stays available and the stack top is cleared when this page is shown.
        return new SetupPageModel.Builder(nextSetupPageType, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_looking_for_arlo))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
                .setContentDescription(resources.getString(R.string.auto_looking_for_device))
                .setAnimationResourceId(R.raw.anim_searching)
                .setClearStackTop(true)
                .create();

    }

    /**
     * Builds the doorbellSwitch page for the current position without changing mSwitchPosition.
     * mechanical uses the position-2 texts and image, digital1 position 1, and digital2 position
     * 3.
     */
    private SetupPageModel setSwitchPosition() {
        if (mSwitchPosition == ChimeSwitchPosition.mechanical) {
            return new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_set_3_way_switch_pos_2))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_set_3_way_switch_pos_2))
                    .setContentDescription(resources.getString(R.string.auto_set_3_way_switch_pos_2))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch2)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .create();
        } else if (mSwitchPosition == ChimeSwitchPosition.digital1) {
            return new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_set_3_way_switch_pos_1))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_set_3_way_switch_pos_1))
                    .setContentDescription(resources.getString(R.string.auto_set_3_way_switch_pos_1))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch1)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .create();
        } else if (mSwitchPosition == ChimeSwitchPosition.digital2) {
            return new SetupPageModel.Builder(SetupPageType.doorbellSwitch, SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_set_3_way_switch_pos_3))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_set_3_way_switch_pos_3))
                    .setContentDescription(resources.getString(R.string.auto_set_3_way_switch_pos_3))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_3way_switch3)
                    .setHelpVisible(true)
                    .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .create();
        } else {
            ArloLog.e(TAG, "Unhandled switch position: " + mSwitchPosition.name());
            return null;
        }
    }

    /**
     * The addBattery page is both the initial page and where the discovery-failed page's retry
     * returns to. It clears the stack top and never advances on a timeout.
     */
    private SetupPageModel powerDoorbell() {
        return new SetupPageModel.Builder(SetupPageType.addBattery, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_power_your_db))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_once_insert_batt))
                .setContentDescription(resources.getString(R.string.auto_power_your_device))
                .setImageResourceId(R.drawable.img_onboarding_doorbell_insertbattery)
                .setGoNextOnTimeout(false)
                .setClearStackTop(true)
                .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    @Nullable
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // Pages the base class knows come first, and only a null result there falls through to the
        // doorbell-specific switch.
        SetupPageModel commonPage = super.getNextSetupPageModel();
        if (commonPage != null) {
            return commonPage;
        }
        switch (currentSetupPageModel.getSetupPageType()) {

            // Battery inserted, then the LED check. The pulse animation is placed at (0.5, 0.525)
            // over the LED image.
            case addBattery:
                return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_make_sure_led_flashing))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_when_led_flash))
                        .setContentDescription(resources.getString(R.string.auto_led_flashing_white))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.ic_db_led_circle)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5F, 0.525F))
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // After the LED check comes the discovery page, typed doorbellDiscovery so the next
            // advance lands in the branch below.
            case ledLight:
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);

            // Reached from a sync or from the timeout. Both the adder and the timer are stopped
            // before mDoorbell decides between the success and failure pages.
            case doorbellDiscovery:
                stopDiscovery(null);
                if (mDoorbell == null) {
                    return getDiscoveryFailedPageModel();
                }
                return getDiscoverySuccessPageModel();

            // The two firmware failure pages also come here from their primary retry button, so a
            // retry re-fetches the doorbell and restarts the update check. mDoorbell must be
            // non-null here.
            case discoverySuccess:
            case firmwareCheckFailure:
            case firmwareUpgradeFailure:
                onDoorbellDiscoverySuccess();
                ArloLog.d(TAG, "Discovered device " + mDoorbell.getDeviceId());
                return getFWCheckModel();
            // The page stays until onUpdateStatusChanged stores a status and calls onNext.
            // AVAILABLE shows the upgrading page, UP_TO_DATE the up-to-date page, FAILED a failure
            // page typed firmwareCheckFailure, and SUSPENDED the check page again.
            case firmwareCheck:
                switch (updateStatus) {
                    case AVAILABLE:
                        return onFWUpdateAvailable();
                    case UP_TO_DATE:
                        return onFWUpToDate();
                    case FAILED:
                        return onFWUpdatingFailed(SetupPageType.firmwareCheckFailure);
                    case SUSPENDED:
                        return getFWCheckModel();
                }
                throw new IllegalStateException("unexpected camera update status $updateStatus");
            // Any status not listed, such as AVAILABLE, returns a failure-styled page typed
            // firmwareCheck, so the following advance is decided by the firmwareCheck branch.
            case firmwareUpgrading:
                switch (updateStatus) {
                    case UP_TO_DATE:
                        return onFWUpdatingFinishedSuccessfully();
                    case FAILED:
                        return onFWUpdatingFailed(SetupPageType.firmwareUpgradeFailure);
                    case SUSPENDED:
                        return getFWCheckModel();
                }
                return onFWUpdatingFailed(SetupPageType.firmwareCheck);
            // Both outcomes lead to the naming page, through onFWUpdateCompleted.
            case firmwareUpToDate:
            case firmwareUpgradeSuccess:
                return onFWUpdateCompleted();

            // A doorbell module with no pairable cameras goes straight to the chime question.
            // Otherwise camera selection comes first. getDoorbell must be non-null.
            case nameDevice:
                List<CameraInfo> pairableCameras = DoorbellUtilsKt.getPairableCameras(getDoorbell().getDoorbellModule());
                if (pairableCameras.isEmpty()) {
                    return createShouldUseExistingChimeSetupPageModel(SetupPageType.chimeUseExisting);
                } else {
                    return createSelectCameraToPairSetupPageModel(SetupPageType.cameraSelection);
                }
            // Retrying clears the found doorbell and restarts at the power page, so discovery
            // repeats from the start.
            case discoveryFailed:
                mDoorbell = null;
                return powerDoorbell();
                
            case cameraSelection:
                return createShouldUseExistingChimeSetupPageModel(SetupPageType.chimeUseExisting);

            // Keeping the chime sends the flag as true and moves on to the two-sounds check, even
            // after an earlier "don't use my chime" choice.
            case chimeUseExisting: {
                mUseExistingChime = true;
                if (mUseExistingChime) {
                    // The flag goes to the device asynchronously. The page below is returned
                    // without waiting, and a failure only shows a UI error.
                    setTraditionalChimeFlag();
                    return new SetupPageModel.Builder(SetupPageType.chimeTwoSounds, SetupInformationalFragment.class)
                            .setTitle(
                                    resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_make_distinct_sound)
                            )
                            .setDescription(
                                    resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_make_distinct_sound)
                            )
                            .setContentDescription(resources.getString(R.string.auto_make_two_sounds))
                            .setYouTubeID(getVideoID("chimeType"))
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_yes_i_hear_two_sounds))
                            .setButtonContentDescription(resources.getString(R.string.auto_yes))
                            .setHelpVisible(true)
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_no_i_have_digital_chime))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_no))
                            .create();
                } else {
                    return null;
                }
            }

            // Confirming two distinct sounds resets the switch to mechanical. The secondary branch
            // for ordinal 88 leads to the same turnOffBreaker page but leaves digital1 instead.
            case chimeTwoSounds:
                mSwitchPosition = ChimeSwitchPosition.mechanical;
                return new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_off_power))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_off_power))
                        .setContentDescription(resources.getString(R.string.auto_turn_off_power))
                        .setAnimationResourceId(R.raw.breaker_02)
                        .setHelpVisible(true)
                        .setTipText(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_shock_hazard))
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // This branch and the next three form a fixed chain: turnOffBreaker,
            // removeOldDoorbell, removeOldDoorbellVideo, doorbellConnectWires, then
            // backplateSecure.
            case turnOffBreaker:
                return new SetupPageModel.Builder(SetupPageType.removeOldDoorbell, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_remove_old_db))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_remove_old_db))
                        .setContentDescription(resources.getString(R.string.auto_remove_device_from_wall))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.doorbell)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case removeOldDoorbell:
                return new SetupPageModel.Builder(SetupPageType.removeOldDoorbellVideo, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_wire_your_db))
                        .setDescription(
                                resources.getString(com.lansalor.commonresources.R.string.db_setup_info_wire_your_db)
                        )
                        .setContentDescription(resources.getString(R.string.auto_properly_wire_device))
                        .setYouTubeID(getVideoID("wireDoorbell"))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case removeOldDoorbellVideo:
                return new SetupPageModel.Builder(SetupPageType.doorbellConnectWires, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_connect_db))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_connect_db))
                        .setContentDescription(resources.getString(R.string.auto_connect_wires_from_wall))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_wire)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case doorbellConnectWires:
                return new SetupPageModel.Builder(SetupPageType.backplateSecure, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_secure_to_wall))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_secure_to_wall))
                        .setContentDescription(resources.getString(R.string.auto_secure_battery_cover))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_secure)
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // With the existing chime, the flow continues through breaker, switch, mount and chime
            // test. Without it, the flow skips to the battery-cover page. The secondary branch for
            // ordinal 85 sets the flag false and lands on backplateSecure, so it takes the else
            // path.
            case backplateSecure:
                if (mUseExistingChime) {
                    return new SetupPageModel.Builder(SetupPageType.turnOnBreaker, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_on_power))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_on_power))
                            .setContentDescription(resources.getString(R.string.auto_turn_power_on))
                            .setHelpVisible(true)
                            .setAnimationResourceId(R.raw.breaker_02)
                            .setAnimationSpeed(-1f)
                            .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.doorbellSecure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_tittle_secure_db_battery_cover))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_db_battery_cover))
                            .setContentDescription(resources.getString(R.string.auto_secure_battery_cover))
                            .setImageResourceId(R.drawable.img_onboarding_doorbell_secure2)
                            .setAnimationResourceId(R.raw.anim_pulse)
                            .setHelpVisible(true)
                            .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                }

            case turnOnBreaker:
                return new SetupPageModel.Builder(SetupPageType.doorbellSwitchVideo, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_let_us_walk_you))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_let_us_walk_you))
                        .setContentDescription(resources.getString(R.string.auto_walk_through_final_touches))
                        .setYouTubeID(getVideoID("switchSetting"))
                        .setHelpVisible(true)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            // The switch page depends on mSwitchPosition as left by chimeTwoSounds or the
            // ordinal-88 secondary action.
            case doorbellSwitchVideo:
                return setSwitchPosition();

            case doorbellSwitch:
                return new SetupPageModel.Builder(SetupPageType.doorbellMount, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_attach_your_db))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_attach_your_db))
                        .setContentDescription(resources.getString(R.string.auto_secure_battery_cover))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_mount)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();

            case doorbellMount:
                return new SetupPageModel.Builder(SetupPageType.testChime, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_test_your_chime))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_test_your_chime))
                        .setContentDescription(resources.getString(R.string.auto_test_device))
                        .setImageResourceId(R.drawable.ic_db_led_circle)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.chime_setup_link_my_chime_didnt_ring))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_chime_not_ring))
                        .create();

            // Adds "traditionalChime" to this doorbell's chime group and sends the group to the
            // base station without waiting. When no group is found, nothing is sent and the flow
            // still moves to the battery-cover page. Because the chimes are a Set, adding the name
            // again on a repeat pass adds nothing.
            case testChime: {
                DoorbellChimesGroup chimesGroup = DoorbellChimesGroup.getGroupByDoorbell(mBaseStation, mDoorbell.getDeviceId());
                if (chimesGroup != null) {
                    Set<String> chimes = chimesGroup.getChimes();
                    // A group without a chime set gets an empty one so that the add below has a
                    // set to work on.
                    if (chimes == null) {
                        chimes = new HashSet<String>();
                    }
                    chimes.add("traditionalChime");
                    chimesGroup.setChimes(chimes);
                    DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setDoorbellChimeGroup(chimesGroup, new DeviceMessageCallback() {
                        @Override
                        public void onSuccess(JSONObject message) {
                            ArloLog.d(TAG, "Successfully associated traditional chime with doorbell " + mDoorbell.getDeviceId());
                            try {
                                mDoorbell.parsePropertiesJsonObject(message.getJSONObject("properties"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(DeviceMessengerException e) {
                            ArloLog.w(TAG, "Failed to associate traditional chime with doorbell " + mDoorbell.getDeviceId(), e);
                        }
                    });
                }

                return new SetupPageModel.Builder(SetupPageType.doorbellSecure, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_tittle_secure_db_battery_cover))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_db_battery_cover))
                        .setContentDescription(resources.getString(R.string.auto_secure_battery_cover))
                        .setImageResourceId(R.drawable.img_onboarding_doorbell_secure2)
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .create();
            }

            // Tracking fires only when a selected id exists. Then either the whole device list or
            // just this doorbell is refreshed in the background before the finish page is
            // returned.
            case doorbellSecure:
                if (selectedDeviceId != null) {
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackOnboardingFinished(DEVICE_TYPE.doorbell, selectedDeviceId);
                }

                //Doorbell was not discovered, fetch the whole device list
                if (mDoorbell == null) {
                    DevicesFetcher.callGetDevices((success, code, error) -> {
                        if (success) {
                            ArloLog.d(TAG, "Refresh successful");
                        } else {
                            ArloLog.d(TAG, "Refresh failed.");
                        }
                    });
                } else {
                    // Fetch doorbell detailed info
                    DevicesFetcher.callGetDevice(mDoorbell.getUniqueId(),
                        (success, errorCode, errorMessage) -> {
                            if (success) {
                                ArloLog.d(TAG, "Refresh successful");
                            } else {
                                ArloLog.d(TAG, "Refresh failed.");
                            }
                    });
                }

                // The primary button finishes. The secondary one offers adding a new chime, which
                // ties in with the ordinal-25 secondary case.
                return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_db_now_active))
                        .setContentDescription(resources.getString(R.string.auto_device_active))
                        .setAnimationResourceId(R.raw.anim_search_positive)
                        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                        .setButtonContentDescription(resources.getString(R.string.auto_finish))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_add_new_chime))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
                        .create();

            // Re-enables the screen timeout that getInitialSetupPageModel disabled, and there is
            // no next page.
            case finish:
                mFlowHandler.disableScreenTimeout(false);
                return null;

            // Unknown page types end the same way as finish.
            default:
                mFlowHandler.disableScreenTimeout(false);
                return null;
        }
    }

    /**
     * The page type is a parameter, and the buttons read yes-continue and don't-use-my-chime. The
     * ordinal-39 secondary case builds a similar page with a plain continue label.
     */
    @NonNull
    private SetupPageModel createShouldUseExistingChimeSetupPageModel(SetupPageType chimeUseExisting) {
        return new SetupPageModel.Builder(chimeUseExisting, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_use_existing_chime))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_use_existing_chime))
                .setContentDescription(resources.getString(R.string.auto_want_use_existing_device))
                .setAnimationResourceId(R.raw.doorbell)
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_yes_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue_yes))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_dont_use_my_chime))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_dont_use_my_chime))
                .create();
    }

    /**
     * Uses the camera-selection fragment instead of the informational one, with a maybe-later
     * secondary action.
     */
    @NonNull
    private SetupPageModel createSelectCameraToPairSetupPageModel(SetupPageType cameraSelection) {
        return new SetupPageModel.Builder(cameraSelection, SetupCameraSelectionFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_select_cam_to_pair))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_select_cam_to_pair))
                .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
                .setHelpVisible(true)
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_arlo_smart_educational_dialog_button_maybe_later))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_ask_later))
                .create();
    }

    /**
     * Back is disabled. The primary search-again button leads to the discoveryFailed branch and
     * the power page, and the secondary button offers a factory reset.
     */
    @NonNull
    protected SetupPageModel getDiscoveryFailedPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                .setContentDescription(resources.getString(R.string.auto_no_device_found))
                .setHelpVisible(true)
                .setImageResourceId(R.drawable.result_fail)
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                .create();
    }

    /**
     * Shown for 4000 ms and then advanced automatically, which lands in the discoverySuccess
     * branch that starts the re-fetch and firmware check.
     */
    @NonNull
    protected SetupPageModel getDiscoverySuccessPageModel() {
        return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                .setBackNavigationAvailable(false)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_doorbell_found))
                .setContentDescription(resources.getString(R.string.auto_device_found))
                .setAnimationResourceId(R.raw.anim_search_positive)
                .setBackNavigationAvailable(false)
                .setPageDisplayTimeout(4000)
                .setGoNextOnTimeout(true)
                .create();
    }

    /**
     * Has no button, so leaving it depends on onUpdateStatusChanged calling onNext. The screen is
     * kept on while waiting.
     */
    protected SetupPageModel getFWCheckModel() {
        return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.bridge_fw_update_info_wait_till_update_found))
                .setContentDescription(resources.getString(R.string.auto_check_for_update))
                .setImageResourceId(R.drawable.ic_db_led_circle)
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5F, 0.525F))
                .setBackNavigationAvailable(false)
                .setKeepScreenOn(true)
                .create();
    }

    /**
     * Typed firmwareUpgrading, so the next status callback is handled by the firmwareUpgrading
     * branch.
     */
    protected SetupPageModel onFWUpdateAvailable() {
        return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_updating_fw))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.fw_update_db_info_currently_updating_five_min))
                .setContentDescription(resources.getString(R.string.auto_fw_updating))
                .setImageResourceId(getFirmwareUpdateDrawableId())
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.5F, 0.525F))
                .setBackNavigationAvailable(false)
                .setKeepScreenOn(true)
                .create();
    }

    protected SetupPageModel onFWUpdatingFinishedSuccessfully() {
        return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_completed))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_fw_info_update_succeeded))
                .setContentDescription(resources.getString(R.string.auto_fw_updated))
                .setImageResourceId(R.drawable.result_success)
                .setBackNavigationAvailable(false)
                .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    /**
     * Advances by itself after 3000 ms into the naming page.
     */
    protected SetupPageModel onFWUpToDate() {
        return new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_title_arlo_device_up_to_date))
                .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
                .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
                .setImageResourceId(getFirmwareUpdateDrawableId())
                .setAnimationResourceId(R.raw.anim_pulse_big)
                .setAnimationPosition(new SetupAnimationPosition(0.500f, 0.525f))
                .setBackNavigationAvailable(false)
                .setGoNextOnTimeout(true)
                .setPageDisplayTimeout(3000)
                .create();
    }

    /**
     * The caller picks the page type and so picks the branch that the next advance takes. The two
     * failure types rerun discovery success, while firmwareCheck re-reads updateStatus.
     */
    protected SetupPageModel onFWUpdatingFailed(SetupPageType nextPageType) {
        return new SetupPageModel.Builder(nextPageType, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_incompleted))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_fw_info_update_failed))
                .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
                .setImageResourceId(R.drawable.result_fail)
                .setBackNavigationAvailable(false)
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
                .create();
    }

    /**
     * Records that naming was presented on every call, including a re-entry.
     */
    protected SetupPageModel onFWUpdateCompleted() {
        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.doorbell, selectedDeviceId);
        return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_name_your_db))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_create_unique_name))
                .setContentDescription(resources.getString(R.string.auto_name_your_device))
                .create();
    }

    @Nullable
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // The cases compare ordinals of SetupPageType, so adding or reordering its constants
        // changes which page each case matches. Unmatched ordinals, and case 25 after setting its
        // flag, fall through to the base class.
        if (currentSetupPageModel != null) {
            // cases are ordinals of SetupPageType
            int pageOrdinal = currentSetupPageModel.getSetupPageType().ordinal();
            switch (pageOrdinal) {
                // Both ordinals jump straight to the naming page, the same page
                // onFWUpdateCompleted builds but without its tracking call.
                case 57:
                case 53:
                    return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_name_your_db))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_create_unique_name))
                            .setContentDescription(resources.getString(R.string.auto_name_your_device))
                            .create();
                // Each press moves one step: mechanical to digital1 shows the position-1 page,
                // then digital1 to digital2 shows the position-3 page, and a third press returns
                // help with the position left at digital2.
                case 97:
                    switch (mSwitchPosition) {
                        case mechanical:
                            mSwitchPosition = ChimeSwitchPosition.digital1;
                            break;
                        case digital1:
                            mSwitchPosition = ChimeSwitchPosition.digital2;
                            break;
                        case digital2:
                            return getHelpSetupPageModel();
                    }
                    return setSwitchPosition();
                // Only raises the flag for the caller to read. The returned page comes from the
                // base class.
                case 25:
                    ArloLog.d(TAG, "Starting chime flow");
                    isChimeFlowShouldBeStarted = true;
                    break;
                // Opens help on the description's factory-reset KB article.
                case 4:
                    return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("factoryReset"));
                case 39:
                    return new SetupPageModel.Builder(SetupPageType.chimeUseExisting, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_use_existing_chime))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_use_existing_chime))
                            .setContentDescription(resources.getString(R.string.auto_want_use_existing_device))
                            .setAnimationResourceId(R.raw.doorbell)
                            .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_dont_use_my_chime))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_dont_use_my_chime))
                            .create();
                // Declining the chime stores false, sends that flag to the device, and jumps ahead
                // to backplateSecure, whose next step goes directly to the battery-cover page.
                case 85:
                    mUseExistingChime = false;
                    setTraditionalChimeFlag();
                    return new SetupPageModel.Builder(SetupPageType.backplateSecure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_secure_to_wall))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_secure_to_wall))
                            .setContentDescription(resources.getString(R.string.auto_secure_battery_cover))
                            .setHelpVisible(true)
                            .setImageResourceId(R.drawable.img_onboarding_doorbell_secure)
                            .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                // Picks digital1 and then joins the primary path at turnOffBreaker, so later
                // switch pages start from position 1.
                case 88:
                    mSwitchPosition = ChimeSwitchPosition.digital1;
                    return new SetupPageModel.Builder(SetupPageType.turnOffBreaker, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.db_setup_title_turn_off_power))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_turn_off_power))
                            .setContentDescription(resources.getString(R.string.auto_turn_off_power))
                            .setHelpVisible(true)
                            .setAnimationResourceId(R.raw.breaker_02)
                            .setTipText(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_shock_hazard))
                            .setButtonText(resources.getString(R.string.ffdc49b94dc0712fdc0fe6d71a3c7e1c))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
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
     * Sends {"traditionalChime": mUseExistingChime} with the value held at call time. On the
     * TRADITIONAL_CHIME start no discovery has run, so mDoorbell can only come from
     * setDoorbellInfo.
     */
    private void setTraditionalChimeFlag() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("traditionalChime", mUseExistingChime);
            DeviceFirmwareApiUtils.getFirmwareApi(mDoorbell).setDoorbell(payload, new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject message) {
                    try {
                        // Replies without a properties object leave the doorbell unchanged.
                        if (message.has("properties")) {
                            mDoorbell.parsePropertiesJsonObject(message.getJSONObject("properties"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    // Shows the exception message, or the generic error string when the message is
                    // null.
                    VuezoneModel.reportUIError(null,
                            e.getMessage() != null ? e.getMessage() : AppSingleton.getInstance().getString(R.string.SOMETHING_WENT_WRONG_ERROR_TITLE));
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

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // The screen timeout stays disabled until the finish or default branch turns it back on.
        mFlowHandler.disableScreenTimeout(true);
        // Starting from the traditional chime sends the flag (true unless changed) and opens at
        // chimeTwoSounds, skipping power-up, discovery, firmware and naming.
        if (mStartFrom == StartFromEnum.TRADITIONAL_CHIME) {
            setTraditionalChimeFlag();
            return new SetupPageModel.Builder(SetupPageType.chimeTwoSounds, SetupInformationalFragment.class)
                    .setTitle(
                            resources.getString(com.lansalor.commonresources.R.string.chime_setup_title_make_distinct_sound)
                    )
                    .setDescription(
                            resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_make_distinct_sound)
                    )
                    .setContentDescription(resources.getString(R.string.auto_make_two_sounds))
                    .setYouTubeID(getVideoID("chimeType"))
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.activity_yes_i_hear_two_sounds))
                    .setButtonContentDescription(resources.getString(R.string.auto_yes))
                    .setHelpVisible(true)
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_no_i_have_digital_chime))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_no))
                    .create();
        } else {
            return powerDoorbell();
        }
    }

    /**
     * Switches on ordinals like the secondary-action method, so it also depends on enum order.
     * Ordinal 86 depends on the chime choice, and every unlisted page gets null.
     */
    @Override
    protected String getKbArticleKey(SetupPageType pageType) {
        // cases are ordinals of SetupPageType
        switch (pageType.ordinal()) {
            case 17:
                return "led";
            case 4:
                return "connectionFailed";
            case 39:
                return "pairCamera";
            case 88:
            case 89:
            case 90:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
                return "existingChime";
            case 86:
                if (mUseExistingChime) {
                    return "existingChime";
                }
                return "noWiring";
            case 97:
                return "testChimeFailed";
            default:
                return null;
        }
    }

    @Override
    public void pairCamera(CameraInfo camera, Function0<Unit> callback) {
        // A changed camera, including a change to or from null, goes through the interactor. An
        // unchanged one calls the callback first and then onNext, while the pairing path runs
        // onNext before the callback.
        if (isAssociatedCameraChanged(camera)) {
            mAssociatedCamera = camera;
            if (camera != null) {
                ArloLog.d(TAG, "Associating doorbell with camera " + camera.getDeviceName());
            } else {
                ArloLog.d(TAG, "Doorbell has no camera to associate");
            }
            proccessPairCamera(callback);
        } else {
            callback.invoke();
            onNext();
        }
    }

    /**
     * Pairing runs through a suspend-interactor wrapper invoked at once. Success and failure both
     * advance the flow, so a failed pairing is only logged. mAssociatedCamera is already set, so
     * choosing the same camera again afterwards takes the unchanged path.
     */
    private void proccessPairCamera(Function0<Unit> callback) {
        (new SuspendInteractorWrapper<>(
                new PairCameraToDoorbellInteractor(mAssociatedCamera, mDoorbell.getDoorbellModule()), new Callback<Unit>() {
            @Override
            public void onSuccess(Unit result) {
                onNext();
                callback.invoke();
            }

            @Override
            public void onFailure(Throwable throwable) {
                ArloLog.e(TAG, "Cannot pair camera to doorbell.", throwable, true);
                onNext();
                callback.invoke();
            }
        })).invoke();
    }

    /**
     * Both null gives false, exactly one null gives true, and two cameras differ only when their
     * device ids differ. For example, ids "A" and "A" give false, and "A" and "B" give true.
     */
    private boolean isAssociatedCameraChanged(CameraInfo camera) {
        return ((mAssociatedCamera != null || camera != null)
                && (mAssociatedCamera == null || camera == null || !mAssociatedCamera.getDeviceId().equals(camera.getDeviceId())));
    }

    public DoorbellInfo getDoorbell() {
        return mDoorbell;
    }

    public BaseStation getBaseStation() {
        return mBaseStation;
    }

    @Override
    public void onUpdateStatusChanged(UpdateStatus status) {

        // The status must be stored before onNext, because the firmware branch reached by that
        // advance reads it. Each callback moves the flow by one page, for example AVAILABLE to
        // upgrading and then UP_TO_DATE to success.
        this.updateStatus = status;
        if (status == UpdateStatus.UP_TO_DATE) {
            ArloLog.d(TAG, "Doorbell FW update finished.");
        }
        onNext();
    }

    @Override
    public List<CameraInfo> getPairableCameras() {
        // Uses the same helper as the nameDevice branch, so selection offers the cameras that made
        // that branch choose it.
        return DoorbellUtilsKt.getPairableCameras(getDoorbell().getDoorbellModule());
    }

    /**
     * Builds a checker from the current base station for this doorbell and starts the controller
     * with this flow as its status listener.
     */
    protected void startDoorbellUpdate() {
        DeviceBsModeFwUpdateChecker checker = new DeviceBsModeFwUpdateCheckerFactory(getBaseStation()).create(mDoorbell);
        DeviceBsModeUpdateController controller = new DeviceBsModeUpdateController<DoorbellInfo>(mDoorbell, checker);
        controller.start(this);
    }

    /**
     * Fetches the doorbell by the owned unique id derived from its device id. If the fetch
     * succeeds and the cache has a DoorbellInfo, that object replaces mDoorbell. The update check
     * starts in either case, so a failed fetch still goes on with the existing doorbell.
     */
    private void onDoorbellDiscoverySuccess() {

        DevicesFetcher.callGetDevice(
                DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(mDoorbell.getDeviceId()),
                (success, errorCode, errorMessage) -> {
                    DoorbellInfo doorbellInfo = DeviceUtils.getInstance().getDeviceByDeviceId(mDoorbell.getDeviceId(), DoorbellInfo.class);
                    if (success && doorbellInfo != null) {
                        mDoorbell = doorbellInfo;
                    } else {
                        ArloLog.e(TAG, "Failed to fetch doorbell info.");
                    }
                    startDoorbellUpdate();
                }
        );

    }

    @Override
    public void onDeviceNameSelected(String deviceName, OperationCallback callback) {
        // Returns true by default, so the base-class naming path runs only when a subclass opts
        // out.
        if (!needsCustomDeviceNamingFlow()) {
            super.onDeviceNameSelected(deviceName, callback);
            return;
        }


        // Re-fetches the doorbell first so the rename uses the cached object with current ids. A
        // failed fetch reports a UI error, records the failure and completes the callback with
        // false. The callback may be null.
        DevicesFetcher.callGetDevice(
                mDoorbell.getUniqueId(),
                (success, errorCode, errorMessae) -> {
                    // Each naming attempt gets its own transaction context, shared by the rename
                    // and its tracking calls.
                    final ArloContext arloContext = ArloContext.withNewTransId();
                    if (success) {
                        DoorbellInfo doorbellInfo = DeviceUtils.getInstance().getDeviceByDeviceId(mDoorbell.getDeviceId(), DoorbellInfo.class);
                        if (doorbellInfo != null) {
                            mDoorbell = doorbellInfo;
                        }
                        ArloLog.d(TAG, "onDeviceNameSelected: Doorbell unique ID: " + mDoorbell.getUniqueId() + ", Parent ID: " + mDoorbell.getParentId());

                        HttpApi.getInstance().renameSmartDevice(deviceName, mDoorbell, arloContext, new IAsyncResponseCallback() {
                            @Override
                            public void onSuccess(int id) {
                                // The device is marked added only after the rename succeeds,
                                // before the callback is told of completion.
                                onDeviceAdded(mDoorbell);
                                if (callback != null) {
                                    callback.onLoading(false);
                                    callback.onComplete(true, null);
                                }
                                setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointSuccess(arloContext, DEVICE_TYPE.doorbell, mDoorbell.getDeviceId());
                            }

                            @Override
                            public void onError(int id, String errorMessage, String errorReason) {
                                if (callback != null) {
                                    callback.onLoading(false);
                                    callback.onComplete(false, resources.getString(R.string.rename_vz_device_fail));
                                }
                                setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, errorMessage, errorReason, DEVICE_TYPE.doorbell, mDoorbell.getDeviceId());
                            }
                        });

                    } else {
                        VuezoneModel.reportUIError(null,
                                errorMessae != null ? errorMessae : AppSingleton.getInstance().getString(R.string.SOMETHING_WENT_WRONG_ERROR_TITLE));

                        setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, errorMessae, null, DEVICE_TYPE.doorbell, mDoorbell.getDeviceId());
                        if (callback != null) {
                            callback.onLoading(false);
                            callback.onComplete(false, null);
                        }
                    }
                }
        );
    }

    @Override
    public void onDevicesSynced(List<String> syncedDeviceIds) {
        // Every synced id is recorded, but only the first becomes mDoorbell, so the list must not
        // be empty.
        for (String syncedDeviceId : syncedDeviceIds) {
            setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointSuccess(null, DEVICE_TYPE.doorbell, syncedDeviceId);
        }

        DoorbellSetupFlow.this.initTemporaryDoorbell(syncedDeviceIds.get(0));
        // Advances from the discovery page, and the doorbellDiscovery branch then stops discovery
        // and, with mDoorbell set, shows success.
        onNext();
    }

    @Override
    public void onDevicesSyncFailed() {
        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(null, null, null, DEVICE_TYPE.doorbell, null);
    }

    /**
     * Uses the cached DoorbellInfo when one exists. Otherwise it builds a placeholder with the
     * device id, the derived owned unique id and the selected gateway as parent.
     * onDoorbellDiscoverySuccess may replace it later.
     */
    protected void initTemporaryDoorbell(String deviceId) {

        mDoorbell = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, DoorbellInfo.class);
        if (mDoorbell == null) {
            mDoorbell = new DoorbellInfo();
            mDoorbell.setDeviceId(deviceId);
            String doorbellUniqueId = DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(deviceId);
            mDoorbell.setUniqueId(doorbellUniqueId);
            mDoorbell.setParentId(getSelectedDeviceId());
        }
    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }

    /**
     * A hook for subclasses, used as the image of the update-available and up-to-date pages.
     */
    protected int getFirmwareUpdateDrawableId() {
        return R.drawable.ic_db_led_circle;
    }

    /**
     * Subclasses return false to use the base-class naming instead of re-fetching and renaming
     * here.
     */
    protected boolean needsCustomDeviceNamingFlow() {
        return true;
    }

    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }
}
