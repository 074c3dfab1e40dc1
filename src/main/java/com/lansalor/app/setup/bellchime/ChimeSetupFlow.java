/*
 * Runs the chime onboarding wizard: each call to getNextSetupPageModel looks at the type of the
 * page just shown and builds the next one, going through power and LED checks, discovery through a
 * base station, naming, a firmware check with an optional upgrade, and finally pairing with owned
 * doorbells. Discovery uses a DeviceAdder started against baseStationId, an SSE listener and a
 * 120-second timer, and either a sync callback or the timer stops it and advances the wizard.
 * State shared across steps is kept in fields: the found chime, the selected doorbell IDs, the
 * expected firmware version and the update flags. Network callbacks and the polling thread post
 * onNext to the main looper to move the wizard on. A chime passed to setChime before the first
 * page is requested skips straight to doorbell pairing.
 */
package com.lansalor.app.setup.bellchime;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.devices.DeviceUniqueIdUtilsKt;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.doorbell.DoorbellUtilsKt;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.args.CameraSelectionSetupFlowArgs;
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
import com.lansalor.app.setup.fragment.SetupDeviceSelectionFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the wizard step source and also as an SSE notification listener, as the device list
 * source for the selection fragment, and as the sync listener that DeviceAdder reports to.
 */
public class ChimeSetupFlow extends DeviceDiscoverySetupFlow
        implements INotificationListener, SetupDeviceSelectionFragment.DevicesForSelectionProvider, OnDeviceSyncedListener {

    private static final String TAG = ChimeSetupFlow.class.getSimpleName();

    /**
     * Null until discovery syncs a chime or setChime supplies one. The polling thread in
     * startChimeUpdate writes it while the main thread reads it, which is why it is volatile.
     * Whether it is null decides between the discovery path and the pairing path.
     */
    private volatile ChimeInfo mChime;

    /**
     * Built once with the chime model IDs, started by startDiscovery and stopped by stopDiscovery;
     * it reports results through onDevicesSynced and onDevicesSyncFailed.
     */
    private final DeviceAdder deviceAdder;

    /**
     * Doorbell device IDs to link with the chime. It is filled automatically when exactly one
     * owned doorbell exists, or from the user's picks in onDevicesSelected. As a set, adding the
     * same ID twice leaves one entry.
     */
    private Set<String> selectedDoorbells;

    /**
     * ID of the hub the chime is added through. It starts as the constructor argument and is
     * replaced by the chime's parent on the pairing-only path or by a gateway selection.
     * Discovery, WPS and the firmware API calls all use it.
     */
    private String baseStationId;
    /**
     * Current firmware polling thread, kept so a retry can interrupt the old poller before
     * starting a new one.
     */
    private Thread fwUpgradeThread;
    /**
     * Version from the updateAvailable response; polling counts the upgrade as done only when the
     * chime's software version equals this string.
     */
    private String expectedVersion;
    /**
     * Set to true only by the checkChimeUpdate callback; the firmwareCheck step reads it to choose
     * between upgrading and the up-to-date page.
     */
    private boolean mHasUpdateAvailable;
    /**
     * Read by the firmwareUpgrading step to choose the success or failure page; the update trigger
     * and polling callbacks set it before they call onNext.
     */
    private boolean mUpdateSuccess;

    private SetupFlowHandler mFlowHandler;
    /**
     * Set when the user taps the add-doorbell secondary action and cleared on the finish button;
     * the host reads it through isDoorBellFlowShouldBeStarted.
     */
    private boolean isDoorBellFlowShouldBeStarted;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this flow must be
     * created on a thread that has a looper, normally the main thread.
     */
    private final Handler timeoutHandler = new Handler();
    /**
     * Discovery deadline posted by startDiscovery and removed by stopDiscovery.
     */
    private Runnable timeoutRunnable;

    /**
     * Resets all flow state and wires the device adder; selectedDeviceId is the base station ID
     * passed in, and it becomes the hub used for discovery.
     */
    public ChimeSetupFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler, String selectedDeviceId) {
        super(resources, setupSessionModel, flowHandler);
        this.selectedDoorbells = new HashSet<>();
        this.fwUpgradeThread = null;
        this.expectedVersion = null;
        this.mHasUpdateAvailable = false;
        this.mUpdateSuccess = false;

        this.isDoorBellFlowShouldBeStarted = false;

        baseStationId = selectedDeviceId;
        setSelectedDeviceId(baseStationId);
        mFlowHandler = flowHandler;
        // The chime model IDs serve both as the adder's filter and as the input to the model-based
        // detector.
        Set<String> modelIds = DeviceSupport.getInstance().getDeviceDescription(getProductType()).getModelIds();
        // Combines a detector keyed on the chimes resource path with one keyed on model IDs, so a
        // new chime can be recognised by either.
        deviceAdder = new DeviceAdder(modelIds, this, new ComposedNewDeviceDetector(
                new LegacyNewDeviceDetector(DeviceResource.Chimes.INSTANCE.getValue()),
                new NewDeviceDetector(modelIds)
        ));
        // Fires 120 seconds after discovery starts if nothing synced. It stops discovery and calls
        // onNext while mChime is still null, so the doorbellDiscovery step shows the
        // discoveryFailed page.
        timeoutRunnable = () -> {
            stopDiscovery(null);
            onNext();
        };
    }

    /**
     * Disables the screen timeout for the whole flow; the finish and default branches of
     * getNextSetupPageModel turn it back on.
     */
    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        mFlowHandler.disableScreenTimeout(true);
        // A preset chime means it is already added, so its parent becomes the hub and the wizard
        // jumps to doorbell pairing without power, discovery or firmware pages.
        if (mChime != null) {
            baseStationId = mChime.getParentId();
            setSelectedDeviceId(baseStationId);
            return getManagePairedDoorbellsSetupPage();
        }
        return powerChime();
    }

    /**
     * First page of the discovery path, also shown again after "search again". The flag that
     * clears the stack top keeps retries from piling up on the back stack.
     */
    private SetupPageModel powerChime() {
        return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_plug_chime_into_outlet))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_plug_chime_into_outlet))
                .setContentDescription(resources.getString(R.string.auto_plug_your_device))
                .setHelpVisible(true)
                .setImageResourceId(R.drawable.img_onboarding_chime_plug)
                .setClearStackTop(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .create();
    }

    /**
     * The base flow gets the first say, and the chime steps below run only when it returns null.
     * The usual order is powerDevice, chimeCheckLight, doorbellDiscovery, discoverySuccess,
     * nameDevice, firmwareCheck, then either firmwareUpToDate or firmwareUpgrading, then pairing
     * and finish.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        final SetupPageModel sharedPageModel = super.getNextSetupPageModel();
        if (sharedPageModel != null) {
            return sharedPageModel;
        }

        // The switch keys on the page that was just shown, so each case builds the page that
        // follows it.
        switch (currentSetupPageModel.getSetupPageType()) {
            case powerDevice:
                return new SetupPageModel.Builder(SetupPageType.chimeCheckLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_make_sure_led_lit_white))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_make_sure_led_lit_white))
                        .setContentDescription(resources.getString(R.string.auto_other_things))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .setButtonContentDescription(resources.getString(R.string.auto_continue))
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.74f))
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .create();
            // The discovery page reuses the doorbellDiscovery page type for the chime search.
            case chimeCheckLight:
                return createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery);
            // Reached after onDevicesSynced, with mChime set, or after the 120-second timer, with
            // mChime null. Stopping here again cancels any pending timer and the adder whichever
            // way the step was reached.
            case doorbellDiscovery:
                stopDiscovery(null);
                if (mChime != null) {
                    // Auto-advances after 3000 ms to naming and blocks back navigation, because
                    // going back to a finished search would restart discovery for a chime already
                    // found.
                    return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_chime_found))
                            .setContentDescription(resources.getString(R.string.auto_device_found))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setGoNextOnTimeout(true)
                            .setPageDisplayTimeout(3000)
                            .setBackNavigationAvailable(false)
                            .create();
                }
                return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_no_arlo_found))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_body_powered_on_correctly))
                        .setContentDescription(resources.getString(R.string.auto_no_device_found))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.result_fail)
                        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                        .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                        .setClearStackTop(true)
                        .setBackNavigationAvailable(false)
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.system_settings_device_button_title_factory_reset))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                        .create();
            // Search again restarts from the power page rather than going straight back to
            // discovery.
            case discoveryFailed:
                return powerChime();
            // Naming is tracked under selectedDeviceId, which holds the base station ID set
            // through setSelectedDeviceId.
            case discoverySuccess:
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceNamingPresented(DEVICE_TYPE.chime, selectedDeviceId);
                return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_name_your_chime))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.db_setup_info_create_unique_name))
                        .setContentDescription(resources.getString(R.string.auto_name_your_device))
                        .create();
            // Starts the asynchronous update check. Its callback calls onNext after 3 seconds,
            // which moves the wizard off this button-less page with no back navigation.
            case nameDevice:
                checkChimeUpdate();
                return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.abe1bdf31d4f80ad8d33460613f2f2591))
                        .setContentDescription(resources.getString(R.string.auto_check_for_update))
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                        .setBackNavigationAvailable(false)
                        .setKeepScreenOn(true)
                        .create();
            // By the time the check callback calls onNext, mHasUpdateAvailable already holds the
            // result, so this branch sees the final answer.
            case firmwareCheck:
                if (mHasUpdateAvailable) {
                    startChimeUpdate();
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_updating_fw))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_firmware_update_info_currently_updating))
                            .setContentDescription(resources.getString(R.string.auto_fw_updating))
                            .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                            .setBackNavigationAvailable(false)
                            .setKeepScreenOn(true)
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_title_arlo_device_up_to_date))
                            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
                            .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .setPageDisplayTimeout(3000)
                            .create();
                }
            // Reached through onNext posted by the polling thread or by the update trigger
            // callbacks, each of which sets mUpdateSuccess first.
            case firmwareUpgrading:
                if (mUpdateSuccess) {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_completed))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_firmware_update_info_successfully_updated))
                            .setContentDescription(resources.getString(R.string.auto_fw_updated))
                            .setImageResourceId(R.drawable.result_success)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .setButtonContentDescription(resources.getString(R.string.auto_continue))
                            .create();
                } else {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_incompleted))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_firmware_update_info_failed_to_update))
                            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
                            .setImageResourceId(R.drawable.result_fail)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
                            .setSecondaryActionContentDescription(resources.getString(R.string.auto_factory_reset))
                            .create();
                }
            // The primary button on the failure page retries the upgrade and shows the upgrading
            // page again; startChimeUpdate interrupts any earlier poller.
            case firmwareUpgradeFailure:
                startChimeUpdate();
                return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_updating_fw))
                        .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_firmware_update_info_currently_updating))
                        .setContentDescription(resources.getString(R.string.auto_fw_updating))
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                        .setBackNavigationAvailable(false)
                        .setKeepScreenOn(true)
                        .create();
            // Both ways out of the firmware steps lead to the same doorbell pairing decision.
            case firmwareUpgradeSuccess:
            case firmwareUpToDate:
                return getManagePairedDoorbellsSetupPage();
            // settingUp, the single-doorbell page, and cameraSelection, the multi-doorbell page,
            // both pair when at least one doorbell is selected. If the user selects none, the SSE
            // listener is removed and the finish page appears without any pairing.
            case settingUp:
            case cameraSelection:
                if (!selectedDoorbells.isEmpty()) {
                    return pairChimeWithDoorbells();
                }
                SseUtils.removeSSEListener(this);
                return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                        .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_chime_is_now_active))
                        .setContentDescription(resources.getString(R.string.auto_device_active))
                        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.geo_setup_complete_pg_button_text_finish))
                        .setButtonContentDescription(resources.getString(R.string.auto_finish))
                        .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_add_new_doorbell))
                        .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
                        .setImageResourceId(R.drawable.img_onboarding_confirm)
                        .setBackNavigationAvailable(false)
                        .create();
            // The finish button clears the doorbell-flow flag and restores the screen timeout;
            // returning null gives no further page.
            case finish:
                isDoorBellFlowShouldBeStarted = false;
                mFlowHandler.disableScreenTimeout(false);
                return null;
            // Any other page type also restores the screen timeout and returns no next page.
            default:
                mFlowHandler.disableScreenTimeout(false);
                return null;
        }
    }

    /**
     * Back navigation stays available so the user can leave the search. Clearing the stack top
     * keeps repeated searches from stacking up.
     */
    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType setupPageType) {
        return new SetupPageModel.Builder(setupPageType, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_looking_for_arlo))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
                .setContentDescription(resources.getString(R.string.auto_looking_for_device))
                .setAnimationResourceId(R.raw.anim_searching)
                .setClearStackTop(true)
                .create();
    }

    /**
     * Collects provisioned doorbells owned by the user, limited to the current location when
     * locations are enabled, and picks a page by how many there are. With 0 it tracks completion
     * and shows finish. With 1 it pre-selects that doorbell and shows a confirmation page with its
     * name. With 2 or more it shows a selection page listing all their IDs.
     */
    private SetupPageModel getManagePairedDoorbellsSetupPage() {
        List<ArloSmartDevice> pairedDoorbells = Stream.of(DeviceUtils.getInstance().getDevicesByModule(DoorbellModule.class))
                .filter(doorbell -> doorbell.getUserRole() == USER_ROLE.OWNER && doorbell.getState() == DEVICE_STATE.provisioned)
                .filter(device -> {
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        return DeviceUtils.isDeviceBelongToCurrentSelectedLocation(device,
                                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                                UserLocationModuleUtilKt.provideUserLocationsRepository());
                    } else {
                        return true;
                    }
                })
                .toList();
        // No doorbell to pair, so the wizard ends here, and tracking runs only when a device ID is
        // known.
        if (pairedDoorbells.isEmpty()) {
            if (selectedDeviceId != null) {
                setupSessionModel.getOnboardingFlowTrackingRepo().trackOnboardingFinished(DEVICE_TYPE.chime, selectedDeviceId);
            }
            return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_chime_is_now_active))
                    .setContentDescription(resources.getString(R.string.auto_device_active))
                    .setAnimationResourceId(R.raw.anim_search_positive)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                    .setButtonContentDescription(resources.getString(R.string.auto_finish))
                    .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_add_new_doorbell))
                    .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
                    .create();
        } else if (pairedDoorbells.size() == 1) {
            // With exactly one candidate no choice is needed, so it is added to selectedDoorbells
            // now and the settingUp Continue button pairs it.
            ArloSmartDevice doorbell = pairedDoorbells.get(0);
            selectedDoorbells.add(doorbell.getDeviceId());
            String friendlyName = doorbell.getDeviceName();
            return new SetupPageModel.Builder(SetupPageType.settingUp, SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_detect_dynamic_name_doorbell, friendlyName))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_detect_dynamic_name_doorbell, friendlyName))
                    .setContentDescription(resources.getString(R.string.auto_device_detected))
                    .setImageResourceId(doorbell.getDrawableIdBig())
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .create();
        } else {
            // Every candidate ID is passed in the selection arguments, and the user's picks return
            // through onDevicesSelected.
            List<String> selectLaterIds = Stream.of(pairedDoorbells)
                    .map(ProductDeviceModule::getDeviceId)
                    .toList();
            return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupDeviceSelectionFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_select_doorbell_to_pair))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.chime_setup_info_select_doorbell_to_pair))
                    .setContentDescription(resources.getString(R.string.auto_select_device_to_pair))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                    .setSetupFlowArgs(new CameraSelectionSetupFlowArgs(true, false, true, ProductType.doorbell, new ArrayList<>(selectLaterIds)))
                    .create();
        }
    }

    /**
     * First refreshes the hub's record with callGetDevice, ignoring that call's success flag, then
     * asks the hub's firmware API for the chime's update info. It needs mChime to be non-null,
     * which holds after discovery. Both the success and error callbacks post onNext 3000 ms later
     * on the main looper, so the firmwareCheck page always moves on.
     */
    private void checkChimeUpdate() {
        DevicesFetcher.callGetDevice(DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(baseStationId), ((success, errorCode, errorMessage) -> {
            DeviceFirmwareApiUtils.getFirmwareApi(DeviceUtils.getInstance().getBaseStation(baseStationId)).getDeviceUpdateInfo(DeviceResource.Chimes.INSTANCE, mChime.getDeviceId(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ArloLog.d(TAG, "checkChimeUpdate success = " + true);
                    try {
                        // For a response like {"updateAvailable":{"version":"V"}}, expectedVersion
                        // becomes V and the flag is set. A missing or null updateAvailable, or one
                        // without a version, leaves the flag unchanged, and a JSON error is only
                        // printed before the wizard still advances.
                        if (response.has("updateAvailable") && !response.isNull("updateAvailable")) {
                            JSONObject update = response.getJSONObject("updateAvailable");
                            if (update.has("version")) {
                                expectedVersion = update.getString("version");
                                ArloLog.d(TAG, "Detected new FW update available: Version " + expectedVersion);
                                mHasUpdateAvailable = true;
                            }
                        }
                        if (!mHasUpdateAvailable) {
                            ArloLog.d(TAG, "No chime FW update available.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The 3-second delay keeps the check page on screen before the next step is
                    // chosen.
                    new Handler(Looper.getMainLooper()).postDelayed(ChimeSetupFlow.this::onNext, 3000L);
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    ArloLog.d(TAG, "checkChimeUpdate success = " + false);
                    new Handler(Looper.getMainLooper()).postDelayed(ChimeSetupFlow.this::onNext, 3000L);
                }
            });
        }));
    }

    /**
     * Asks DeviceFwUpdater to start the update and, if the trigger succeeds, polls on a worker
     * thread until the chime reports the expected version. A NoFwUpdateAvailableException from the
     * constructor counts as success, and a failed trigger counts as failure. Every result is
     * handed to onNext on the main looper.
     */
    private void startChimeUpdate() {
        mUpdateSuccess = true;
        // An earlier poller is interrupted so that only the newest one can advance the wizard; the
        // interrupted thread returns from its sleep without calling onNext.
        if (fwUpgradeThread != null) {
            fwUpgradeThread.interrupt();
            fwUpgradeThread = null;
        }
        // A main-looper handler lets the worker thread and the network callbacks all call onNext
        // on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            DeviceFwUpdater updater = new DeviceFwUpdater(mChime);
            updater.requestUpdate((success, errorCode, errorMessage) -> {
                if (success) {
                    ArloLog.d(TAG, "Started chime FW update...");
                    // Polls at most 300 times with a 1-second sleep, about 5 minutes, and logs on
                    // passes 0, 10 and so on up to 290, which gives 30 progress lines.
                    Runnable task = new Runnable() {
                        public void run() {
                            // Poll once a second until the chime reports the expected version
                            for (int i = 0; i < 300; i++) {
                                // Looks the chime up again on each pass, because the version check
                                // needs the latest cached record rather than the object held when
                                // polling began. A missing record keeps the previous mChime.
                                ChimeInfo refreshedChime = DeviceUtils.getInstance().getDeviceByDeviceId(mChime.getDeviceId(), ChimeInfo.class);
                                if (refreshedChime != null) {
                                    mChime = refreshedChime;
                                }
                                // Success needs an exact string match. If expectedVersion were
                                // null, equals would return false on every pass and the loop would
                                // end in the timeout branch.
                                if (mChime != null && mChime.getSwVersion() != null && mChime.getSwVersion().equals(expectedVersion)) {
                                    ArloLog.d(TAG, "Chime FW Upgrade succeeded! Now at version " + mChime.getSwVersion());
                                    mUpdateSuccess = true;
                                    handler.post(ChimeSetupFlow.this::onNext);
                                    return;
                                }
                                if (i % 10 == 0) {
                                    ArloLog.d(TAG, "Waiting for upgrade to complete...", true);
                                }
                                // Interruption ends the poller without posting onNext, so a retry
                                // that replaced it does not receive a second result.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            // After all 300 passes end without a match, the upgrade is treated as
                            // failed on the main thread, which leads to the failure page.
                            handler.post(() -> {
                                ArloLog.d(TAG, "Doorbell FW update timed out!");
                                mUpdateSuccess = false;
                                ChimeSetupFlow.this.onNext();
                            });
                        }
                    };
                    // The reference is kept so the next startChimeUpdate call can interrupt this
                    // thread.
                    fwUpgradeThread = new Thread(task);
                    fwUpgradeThread.start();
                } else {
                    ArloLog.w(TAG, "Error: " + errorMessage);
                    handler.post(() -> {
                        ArloLog.d(TAG, "Chime FW update trigger failed!");
                        mUpdateSuccess = false;
                        ChimeSetupFlow.this.onNext();
                    });
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            // With no update to install, the wizard moves on as if the upgrade had succeeded.
            ArloLog.w(TAG, "No FW update found! Continuing...");
            handler.post(() -> {
                mUpdateSuccess = true;
                ChimeSetupFlow.this.onNext();
            });
        }
    }

    /**
     * For each selected doorbell it finds the provisioned module and that doorbell's chime group
     * on its base station, skipping the doorbell if either is missing. It adds this chime's ID to
     * the group and sends the whole group to the hub. Requests go out without waiting, and the
     * finish page is returned at once whatever their outcome.
     */
    private SetupPageModel pairChimeWithDoorbells() {
        if (!selectedDoorbells.isEmpty()) {
            for (String doorbellID : selectedDoorbells) {
                ArloLog.d(TAG, "Associating chime ID " + mChime.getDeviceId() + " with doorbell ID " + doorbellID);
                DoorbellModule doorbell = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(doorbellID, DoorbellModule.class);
                if (doorbell == null) {
                    continue;
                }

                BaseStation basestation = doorbell.getParentBasestation();
                DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(basestation, doorbellID);
                if (group == null) {
                    continue;
                }

                // A null chime set is replaced by an empty one. Chimes already in the group are
                // kept, and adding this chime again has no effect.
                Set<String> chimes = group.getChimes();
                if (chimes == null) {
                    chimes = new HashSet<>();
                }
                chimes.add(mChime.getDeviceId());
                group.setChimes(chimes);
                // Sends the whole updated group rather than only the new chime, so the hub
                // receives the full membership.
                DeviceFirmwareApiUtils.getFirmwareApi(basestation).setDoorbellChimeGroup(group, new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        ArloLog.d(TAG, "Successfully associated chime with doorbell " + doorbellID);
                        try {
                            if (object.has("properties")) {
                                // Properties in the reply are parsed into the parent base station
                                // so its cached doorbell and chime grouping matches the hub.
                                doorbell.getParentBasestation().parsePropertiesJsonObject(object.getJSONObject("properties"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(DeviceMessengerException error) {

                    }
                });
            }
        }

        // Same finish page as the empty-selection branch, with a secondary action for adding a
        // doorbell.
        return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.chime_setup_tittle_chime_is_now_active))
                .setContentDescription(resources.getString(R.string.auto_device_active))
                .setButtonText(resources.getString(com.lansalor.commonresources.R.string.geo_setup_complete_pg_button_text_finish))
                .setButtonContentDescription(resources.getString(R.string.auto_finish))
                .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.activity_add_new_doorbell))
                .setSecondaryActionContentDescription(resources.getString(R.string.auto_add_new_device))
                .setImageResourceId(R.drawable.img_onboarding_confirm)
                .setBackNavigationAvailable(false)
                .create();
    }

    /**
     * Handles secondary buttons. On discoveryFailed it opens the factory reset help article. On
     * firmwareUpgradeFailure the "try later" button skips the upgrade and goes to doorbell
     * pairing. On cameraSelection or finish it marks that a doorbell flow should follow and
     * returns no page.
     */
    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        ArloLog.d(TAG, "getSecondaryActionSetupPageModel " + currentSetupPageModel.getSetupPageType().name());
        switch (currentSetupPageModel.getSetupPageType()) {
            case discoveryFailed:
                return getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("factoryReset"));
            case firmwareUpgradeFailure:
                return getManagePairedDoorbellsSetupPage();
            case cameraSelection:
            case finish:
                ArloLog.d(TAG, "Starting doorbell flow");
                isDoorBellFlowShouldBeStarted = true;
                return null;
            default:
                return null;
        }
    }

    /**
     * Lets the host learn, after this flow returns null, whether the user chose to add a new
     * doorbell.
     */
    public boolean isDoorBellFlowShouldBeStarted(){
        return isDoorBellFlowShouldBeStarted;
    }

    /**
     * Maps page types to help article keys; any page type not listed has no article.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case powerDevice:
                return "ledNotBlinking";
            case discoveryFailed:
                return "connectionFailed";
            case ledLight:
                return "led";
            case factoryReset:
                return "factoryReset";
            default:
                return null;
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.chime;
    }

    /**
     * Only logs a doorbell button press. A press means a resource under the doorbells path, the Is
     * action, the buttonPressed type and a true value. Any exception from reading the notification
     * is caught and logged so the SSE dispatch is not interrupted.
     */
    @Override
    public void onNotification(final IBSNotification notification) {

        try {
            if (notification.getResource() != null && notification.getResource().getValue().startsWith(DeviceResource.Doorbells.INSTANCE.getValue()) && notification.getAction() == DeviceAction.Is.INSTANCE && notification.getType() == IBSNotification.NotificationType.buttonPressed && notification.getBooleanValue()) {
                ArloLog.d(TAG, "Doorbell button pressed! ");
            }
        } catch (Exception e) {
            ArloLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Uses the cached record for the synced ID when there is one. Otherwise it builds a minimal
     * ChimeInfo holding the ID, an owned unique ID made the same way as in checkChimeUpdate, and
     * the current hub as parent. onDeviceNameSelected later swaps it for the fetched record.
     */
    private void initTemporaryChime(String chimeDeviceId) {
        mChime = DeviceUtils.getInstance().getDeviceByDeviceId(chimeDeviceId, ChimeInfo.class);

        if (mChime == null) {
            mChime = new ChimeInfo();
            mChime.setDeviceId(chimeDeviceId);
            String uniqueId = DeviceUniqueIdUtilsKt.generateOwnedDeviceUniqueId(chimeDeviceId);
            mChime.setUniqueId(uniqueId);
            mChime.setParentId(baseStationId);
        }
    }

    /**
     * Discovery is limited to chime model IDs; the second parameter is left null.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return new DiscoveryCallParameters(DeviceSupport.getInstance().getDeviceDescription(ProductType.chime).getModelIds(), null);
    }

    /**
     * This flow has no account client flow.
     */
    @Override
    public AccountClientFlow getAccountClientFlow() {
        return null;
    }

    /**
     * Supplies the selection list for the current page. gatewaySelection gives owned, provisioned
     * devices whose type is basestation, cameraSelection gives the doorbells pairable with mChime,
     * and other pages give an empty list. The list is then narrowed to the current location when
     * locations are enabled.
     */
    @Override
    public List<ArloSmartDevice> getDevicesForSelection() {
        List<ArloSmartDevice> result = new ArrayList<>();
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            result.addAll(Stream.of(DeviceUtils.getInstance().getDevices(BaseStation.class))
                    .filter(baseStation -> baseStation.isOwnerRole() && baseStation.getState() == DEVICE_STATE.provisioned && baseStation.getDeviceType() == DEVICE_TYPE.basestation).toList());
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraSelection) {
            result.addAll(DoorbellUtilsKt.getPairableDoorbellModules(mChime));
        }

        result = UserLocationsStateUtils.isLocationsEnabled() ? Stream.of(result).filter(
                device -> DeviceUtils.isDeviceBelongToCurrentSelectedLocation(device,
                        UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                        UserLocationModuleUtilKt.provideUserLocationsRepository())).toList() : result;

        return result;
    }

    /**
     * On gatewaySelection it takes the first selected base station as the hub, or null if none was
     * picked. On cameraSelection it adds every selected ID to the doorbells already chosen.
     */
    @Override
    public void onDevicesSelected(Set<ArloSmartDevice> selectedSmartDevices) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            baseStationId = Stream.of(selectedSmartDevices)
                    .filter(device -> device.getDeviceType() == DEVICE_TYPE.basestation)
                    .map(ProductDeviceModule::getDeviceId).findFirst().orElse(null);
            setSelectedDeviceId(baseStationId);
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraSelection) {
            Stream.of(selectedSmartDevices)
                    .map(ProductDeviceModule::getDeviceId)
                    .forEach(id -> selectedDoorbells.add(id));
        }
    }

    /**
     * Sends the WPS listen command only when the hub is in the cache, but starts the adder either
     * way. It registers the SSE listener only if it is not already registered and arms the
     * 120-second timeout.
     */
    @Override
    public void startDiscovery(OperationCallback callback) {
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(baseStationId);

        if (baseStation != null) {
            sendWPSListenerCommandToBaseStation(baseStation);
        }
        deviceAdder.start(baseStationId);

        if (!SseUtils.isSSEListenerAdded(this)) {
            SseUtils.addSSEListener(this);
        }
        timeoutHandler.postDelayed(timeoutRunnable, 120000L);
    }

    /**
     * One transaction ID is shared by the request and the failure tracking so both can be matched.
     * A successful reply needs no action.
     */
    public void sendWPSListenerCommandToBaseStation(BaseStation baseStation) {
        final ArloContext arloContext = ArloContext.withNewTransId();
        DeviceFirmwareApiUtils.getFirmwareApi(baseStation).enableWPS(DEVICE_TYPE.chime, new DeviceMessageCallback() {
            @Override
            public void onError(DeviceMessengerException error) {
                setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(
                        arloContext, error.getMessage(), error.getHttpErrorCode(), DEVICE_TYPE.chime, null);
            }

            @Override
            public void onSuccess(JSONObject object) {
            }
        }, arloContext.getTransactionId());
    }

    /**
     * Called by the timeout, by onDevicesSynced and by the doorbellDiscovery step, so it can run
     * more than once per search. removeCallbacks removes every pending post of the timeout
     * runnable.
     */
    @Override
    public void stopDiscovery(OperationCallback callback) {
        deviceAdder.stop();

        SseUtils.removeSSEListener(this);

        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Fetches the chime record with mChime's unique ID, takes the cached record if one now exists,
     * then renames the device and reports the result to the callback and to tracking. If the fetch
     * fails, it shows the server message, or a generic retry text when there is none, and
     * completes the callback with failure.
     */
    @Override
    public void onDeviceNameSelected(String deviceName, final OperationCallback callback) {
        DevicesFetcher.callGetDevice(mChime.getUniqueId(), ((success, errorCode, errorMessage) -> {
            final ArloContext arloContext = ArloContext.withNewTransId();
            if (success) {
                ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(mChime.getDeviceId(), ChimeInfo.class);
                if (chimeInfo != null) {
                    mChime = chimeInfo;
                }
                ArloLog.d(TAG, "onDeviceNameSelected: Chime unique ID: " + mChime.getUniqueId() + ", Parent ID: " + mChime.getParentId());
                HttpApi.getInstance().renameSmartDevice(deviceName, mChime, arloContext, new IAsyncResponseCallback() {
                    @Override
                    public void onSuccess(int id) {
                        if (callback != null) {
                            callback.onLoading(false);
                            callback.onComplete(true, null);
                        }
                        setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointSuccess(arloContext, DEVICE_TYPE.chime, mChime.getDeviceId());
                    }

                    @Override
                    public void onError(int id, String errMessage, String httpErrorCode) {
                        if (callback != null) {
                            callback.onLoading(false);
                            callback.onComplete(false, resources.getString(R.string.error_unexpected));
                        }
                        setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, errMessage, httpErrorCode, DEVICE_TYPE.chime, mChime.getDeviceId());
                    }
                });

            } else {
                // A fetch failure is tracked against selectedDeviceId, the hub ID, because no
                // chime record was retrieved.
                VuezoneModel.reportUIError(null, errorMessage != null ? errorMessage : AppSingleton.getInstance().getString(R.string.error_try_again));
                setupSessionModel.getOnboardingFlowTrackingRepo().trackClaimDeviceCheckpointFailure(arloContext, errorMessage, null, DEVICE_TYPE.chime, selectedDeviceId);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(false, null);
                }
            }
        }));
    }

    /**
     * Supplying a chime before the first page is requested makes getInitialSetupPageModel take the
     * pairing-only path.
     */
    public void setChime(ChimeInfo chime) {
        mChime = chime;
    }

    /**
     * Tracks every synced ID, but only the first becomes mChime, so the list must not be empty.
     * Discovery stops before onNext so the timeout cannot fire afterwards, and the
     * doorbellDiscovery step then finds mChime set and shows the success page.
     */
    @Override
    public void onDevicesSynced(List<String> deviceIds) {
        for(String chimeId : deviceIds) {
            setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointSuccess(null, DEVICE_TYPE.chime, chimeId);
        }

        stopDiscovery(null);

        initTemporaryChime(deviceIds.get(0));

        onNext();
    }

    /**
     * Only tracks the failure; discovery goes on until the timeout or an explicit stop.
     */
    @Override
    public void onDevicesSyncFailed() {
        setupSessionModel.getOnboardingFlowTrackingRepo().trackDeviceDiscoveryCheckpointFailure(null, null, null, DEVICE_TYPE.chime, null);
    }

    /**
     * Discovery begins without a delay.
     */
    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }
}
