/*
 * Guides a user through adding a chime, or re-pairing an existing one, step by step: powering it,
 * checking its LED, discovering it through the gateway, checking and installing firmware, naming
 * it and pairing it with doorbells. getNextSetupPageModel chooses each page from the current page
 * type together with shared state fields: mChime, selectedDoorbells, mHasUpdateAvailable,
 * expectedVersion and mUpdateSuccess. Those fields are filled by asynchronous work (DeviceAdder
 * sync, the update check, the firmware monitor thread), which then calls onNext on the flow
 * handler from the main looper. Discovery must be started and stopped in pairs, because
 * startDiscovery arms a 120-second timeout and an SSE listener that stopDiscovery removes.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.module.ProductDeviceModule;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.DeviceSupport;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.args.CameraSelectionSetupFlowArgs;
import com.lansalor.app.setupnew.discovery.ComposedNewDeviceDetector;
import com.lansalor.app.setupnew.discovery.DeviceAdder;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.discovery.LegacyNewDeviceDetector;
import com.lansalor.app.setupnew.discovery.NewDeviceDetector;
import com.lansalor.app.setupnew.discovery.OnDeviceSyncedListener;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupDeviceDiscoveryFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceNameFragment;
import com.lansalor.app.setupnew.fragments.SetupDeviceSelectionFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.app.utils.VuezoneModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the discovery setup flow, the SSE notification listener, the device source for the
 * selection fragment, and the listener that DeviceAdder notifies when a new chime syncs.
 */
public class ChimeSetupFlow extends DeviceDiscoverySetupFlow implements INotificationListener, SetupDeviceSelectionFragment.DevicesForSelectionProvider, OnDeviceSyncedListener {
    static final String TAG = ChimeSetupFlow.class.getSimpleName();
    /**
     * Built in the constructor, started by startDiscovery and stopped by stopDiscovery; it reports
     * found devices back through onDevicesSynced.
     */
    private final DeviceAdder deviceAdder;

    private SetupFlowHandler mFlowHandler;
    /**
     * Volatile because the firmware monitor thread reassigns it while the main thread reads it. It
     * stays null until onDevicesSynced or setChime fills it, and whether it is null decides
     * between the found and failed discovery pages and whether the flow starts at doorbell
     * pairing.
     */
    volatile ChimeInfo mChime;
    /**
     * Gateway the chime belongs to; replaced by the chime's parent on the repair path or by the
     * user's choice on the gateway selection page.
     */
    private String baseStationId;
    /**
     * Doorbell ids to pair with the chime; as a set, picking the same doorbell twice adds it once,
     * and an empty set means the flow finishes without pairing.
     */
    private Set<String> selectedDoorbells = new HashSet<>();
    /**
     * Current firmware monitor thread, kept so a retry can interrupt the previous one.
     */
    private Thread fwUpgradeThread = null;
    /**
     * Version reported by the update check; the monitor thread treats the update as done only when
     * the chime's software version equals this string exactly.
     */
    String expectedVersion = null;
    /**
     * Set only by the update check response and read by the firmwareCheck step to choose between
     * updating and up to date.
     */
    boolean mHasUpdateAvailable = false;
    /**
     * Read by the firmwareUpgrading step to choose between the success and failure pages.
     */
    boolean mUpdateSuccess = false;
    /**
     * Raised when the user chooses to add a doorbell from the finish or selection page, and
     * exposed to the caller through isDoorBellFlowShouldBeStarted.
     */
    private boolean isDoorBellFlowShouldBeStarted = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this flow, so the
     * discovery timeout runs on that thread.
     */
    private final Handler timeoutHandler = new Handler();
    private Runnable timeoutRunnable;


    /**
     * Records the gateway both locally and as the selected device before anything else, so
     * discovery and the update check have an id to work with.
     */
    public ChimeSetupFlow(Resources resources, SetupSessionModel setupSession, SetupFlowHandler flowHandler, String baseStationId) {
        super(resources, setupSession, flowHandler);
        this.baseStationId = baseStationId;
        setSelectedDeviceId(baseStationId);
        mFlowHandler = flowHandler;
        // The chime model ids serve twice: as DeviceAdder's filter and as input to the model-id
        // based detector.
        Set<String> modelIds = DeviceSupport.getInstance().getDeviceDescription(getProductType()).getModelIds();
        // Two detectors are combined here: one keyed to the gateway's chimes resource name and one
        // to the chime model ids.
        deviceAdder = new DeviceAdder(
                modelIds,
                this,
                new ComposedNewDeviceDetector(
                        new LegacyNewDeviceDetector(HttpApi.BS_RESOURCE.chimes.name()),
                        new NewDeviceDetector(modelIds)));

        // Fires 120 s after startDiscovery unless stopDiscovery cancels it; with mChime still
        // null, the resulting onNext makes the doorbellDiscovery step return the failed page.
        timeoutRunnable = () -> {
            stopDiscovery(null);
            flowHandler.onNext();
        };
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Keeps the screen on during setup; it is switched back on at finish and whenever no next
        // page exists.
        mFlowHandler.disableScreenTimeout(true);
        // Repair path: if setChime supplied a chime beforehand, the power, discovery, firmware and
        // naming steps are skipped, and the chime's parent becomes the gateway for pairing.
        if(mChime != null) {
            baseStationId = mChime.getParentId();
            setSelectedDeviceId(baseStationId);
            return getManagePairedDoorbellsSetupPage();
        }
        return powerChime();
    }

    private SetupPageModel powerChime() {
        return new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.chime_setup_tittle_plug_chime_into_outlet))
                .setDescription(resources.getString(R.string.chime_setup_info_plug_chime_into_outlet))
                .setHelpVisible(true)
                .setImageResourceId(R.drawable.img_onboarding_chime_plug)
                .setClearStackTop(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .create();
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The base class's answer takes precedence; only when it returns null does the switch
        // below pick the page from the current page type.
        final SetupPageModel superNext = super.getNextSetupPageModel();
        if (superNext != null) {
            return superNext;
        }
        switch (currentSetupPageModel.getSetupPageType()) {
            case powerDevice:
                // Second step; its primary button leads to the discovery page.
                return new SetupPageModel.Builder(SetupPageType.ledLight, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.chime_setup_tittle_make_sure_led_lit_white))
                        .setDescription(resources.getString(R.string.chime_setup_info_make_sure_led_lit_white))
                        .setHelpVisible(true)
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                        .setAnimationResourceId(R.raw.anim_pulse)
                        .setButtonText(resources.getString(R.string.activity_continue))
                        .create();
            case ledLight:
                // Entering discovery; the fragment for this page is what triggers startDiscovery
                // and stopDiscovery on this flow.
                return (createDeviceDiscoverySetupPageModel(SetupPageType.doorbellDiscovery));
            case doorbellDiscovery:
                // Discovery is stopped whether or not a chime was found, which also cancels the
                // timeout so it cannot call onNext a second time.
                stopDiscovery(null);
                if(mChime != null){
                    // Success page advances by itself after 4000 ms to the discoverySuccess step,
                    // which starts the update check.
                    return new SetupPageModel.Builder(SetupPageType.discoverySuccess, SetupInformationalFragment.class)
                            .setBackNavigationAvailable(false)
                            .setTitle(resources.getString(R.string.chime_setup_tittle_chime_found))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4000)
                            .setGoNextOnTimeout(true)
                            .create();
                }
                // Failure page: its primary button goes back to the power step through the
                // discoveryFailed case, and its secondary action opens the factory-reset help
                // article.
                return new SetupPageModel.Builder(SetupPageType.discoveryFailed, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.setup_bs_title_no_arlo_found))
                        .setDescription(resources.getString(R.string.system_setup_cam_body_powered_on_correctly))
                        .setHelpVisible(true)
                        .setAnimationResourceId(R.raw.anim_search_negative)
                        .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                        .setClearStackTop(true)
                        .setBackNavigationAvailable(false)
                        .setSecondaryActionText(resources.getString(R.string.system_settings_device_button_title_factory_reset))
                        .create();
            case discoveryFailed:
                return (powerChime());
            case discoverySuccess:
                // The update check is started before its page is returned; its callback calls
                // onNext about 3 s after the response, and the firmwareCheck step then reads
                // mHasUpdateAvailable.
                checkChimeUpdate();
                return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                        .setBackNavigationAvailable(false)
                        .create();
            case firmwareCheck:
                if (mHasUpdateAvailable) {
                    // The update is triggered before its page is shown; the trigger, the monitor
                    // thread or the no-update exception each call onNext, and the
                    // firmwareUpgrading step then reads mUpdateSuccess.
                    startChimeUpdate();
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
                            .setDescription(resources.getString(R.string.chime_firmware_update_info_currently_updating))
                            .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                            .setBackNavigationAvailable(false)
                            .create();
                } else {
                    // Nothing to install: this page advances by itself after 3000 ms to the naming
                    // step.
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_firmware_title_arlo_device_up_to_date))
                            .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(true)
                            .setPageDisplayTimeout(3000)
                            .create();
                }
            case firmwareUpgrading:
                // mUpdateSuccess is true unless the trigger failed or the monitor timed out.
                if(mUpdateSuccess) {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                            .setDescription(resources.getString(R.string.chime_firmware_update_info_successfully_updated))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                } else {
                    // Primary button retries the update through the firmwareUpgradeFailure case;
                    // the secondary action skips straight to doorbell pairing.
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                            .setDescription(resources.getString(R.string.chime_firmware_update_info_failed_to_update))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later))
                            .create();
                }
            case firmwareUpgradeSuccess:
            case firmwareUpToDate:
                // Both an installed update and an up-to-date chime lead to naming; the name itself
                // is sent by onDeviceNameSelected.
                return new SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment.class)
                        .setTitle(resources.getString(R.string.chime_setup_tittle_name_your_chime))
                        .setDescription(resources.getString(R.string.db_setup_info_create_unique_name))
                        .create();
            case nameDevice:
                // After naming, the pairing page depends on how many owned, provisioned doorbells
                // exist.
                return getManagePairedDoorbellsSetupPage();
            case firmwareUpgradeFailure:
                // Retry: startChimeUpdate interrupts any earlier monitor thread before starting a
                // new one.
                startChimeUpdate();
                return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                        .setTitle(resources.getString(R.string.bs_fw_update_title_updating_fw))
                        .setDescription(resources.getString(R.string.chime_firmware_update_info_currently_updating))
                        .setImageResourceId(R.drawable.img_onboarding_chime_litwhite)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.762f))
                        .setBackNavigationAvailable(false)
                        .create();
            // Reached from the single-doorbell confirmation page (doorbell preselected) or from
            // the selection page (filled by onDevicesSelected); either way the set decides whether
            // pairing requests are sent.
            case settingUp:
            case cameraSelection:
                if(!selectedDoorbells.isEmpty()) {
                    return pairChimeWithDoorbells();
                } else {
                    SseUtils.removeSSEListener(this);
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.chime_setup_tittle_chime_is_now_active))
                            .setButtonText(resources.getString(R.string.geo_setup_complete_pg_button_text_finish))
                            .setSecondaryActionText(resources.getString(R.string.activity_add_new_doorbell))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .create();
                }
            // Finishing restores the screen timeout and exits, then falls through to the shared
            // tail and returns null.
            case finish:
                mFlowHandler.disableScreenTimeout(false);
                setupFlowHandler.exit();
        }
        // Reached by finish and by any page type this switch does not handle; both end with no
        // next page.
        mFlowHandler.disableScreenTimeout(false);
        return null;
    }



    @Override
    protected SetupPageModel createDeviceDiscoverySetupPageModel(SetupPageType pageType) {
        // Back navigation stays available here, unlike most later pages, and the stack is cleared
        // above this page.
        return new SetupPageModel.Builder(pageType, SetupDeviceDiscoveryFragment.class)
                .setBackNavigationAvailable(true)
                .setTitle(resources.getString(R.string.setup_bs_title_looking_for_arlo))
                .setDescription( resources.getString(R.string.setup_bs_info_give_us_a_minute))
                .setAnimationResourceId(R.raw.anim_searching)
                .setClearStackTop(true)
                .create();
    }

    private SetupPageModel getManagePairedDoorbellsSetupPage() {
        // Owned, provisioned doorbells across all gateways are counted here, while
        // getDevicesForSelection also requires the doorbell's parent to be the current gateway.
        List<DoorbellInfo> doorbells = Stream.of(DeviceUtils.getInstance().<DoorbellInfo>getDevices(DoorbellInfo.class))
                .filter((db) ->
                        db.getUserRole() == USER_ROLE.OWNER &&
                        db.getState() == ArloSmartDevice.DEVICE_STATE.provisioned)
                .toList();
        // No eligible doorbell: the flow finishes with no pairing step.
        if (doorbells.isEmpty()) {
            return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(resources.getString(R.string.chime_setup_tittle_chime_is_now_active))
                    .setAnimationResourceId(R.raw.anim_search_positive)
                    .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                    .setSecondaryActionText(resources.getString(R.string.activity_add_new_doorbell))
                    .create();
        } else if (doorbells.size() == 1) {
            // Exactly one doorbell: it is selected automatically and the settingUp page shows its
            // name in the title and description; Continue then pairs it through the settingUp
            // case.
            selectedDoorbells.add(doorbells.get(0).getDeviceId());
            String dbName = doorbells.get(0).getDeviceName();
            return new SetupPageModel.Builder(SetupPageType.settingUp, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.chime_setup_tittle_detect_dynamic_name_doorbell, dbName))
                    .setDescription(resources.getString(R.string.chime_setup_info_detect_dynamic_name_doorbell, dbName))
                    .setImageResourceId(R.drawable.img_onboarding_doorbell_front_litwhite)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create();
        } else {
            // Two or more doorbells: their ids go to the selection fragment, which gets the device
            // objects from getDevicesForSelection and reports the choice to onDevicesSelected.
            List<String> dbIds = Stream.of(doorbells).map(ProductDeviceModule::getDeviceId).toList();
            return new SetupPageModel.Builder(SetupPageType.cameraSelection, SetupDeviceSelectionFragment.class)
                    .setTitle(resources.getString(R.string.chime_setup_tittle_select_doorbell_to_pair))
                    .setDescription(resources.getString(R.string.chime_setup_info_select_doorbell_to_pair))
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setSetupFlowArgs(new CameraSelectionSetupFlowArgs(true,
                                                                       false,
                                                                       true,
                                                                       ProductType.doorbell,
                                                                       new ArrayList<>(dbIds)))
                    .create();
        }
    }

    private void checkChimeUpdate() {
        // First refreshes the gateway through callGetDevice, then asks that gateway's chimes
        // resource whether an update exists for mChime; the update query runs whatever the refresh
        // result was.
        DevicesFetcher.callGetDevice(baseStationId, (deviceId, appCallbackReturn, errorMsg) -> {
            BaseStation parent = DeviceUtils.getInstance().getBaseStation(baseStationId);
            HttpApi.getInstance().getDeviceUpdateAvailable(parent, HttpApi.BS_RESOURCE.chimes, mChime.getDeviceId(), new IAsyncSSEResponseProcessor() {
                @Override
                public void onHttpSSEFailed(boolean appCallbackReturn, int errorCode, String errorReason, String command) {
                    // No-op
                }

                @Override
                public void onHttpFinished(boolean success, int resCode, String errMsg) {
                    ArloLog.d(TAG, "checkChimeUpdate success = "+success);
                    if(!success) {
                        // On a failed request the flow still advances after 3 s;
                        // mHasUpdateAvailable then keeps its current value, which is false unless
                        // an earlier check set it, so the up-to-date page follows.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> getFlowHandler().onNext(), 3000);
                    }
                }

                @Override
                public void parseJsonResponseObject(JSONObject response){
                    try
                    {
                        // The flag is raised only for a non-null updateAvailable object that has a
                        // version key; anything else leaves it and expectedVersion unchanged.
                        if(response.has("updateAvailable") && !response.isNull("updateAvailable"))
                        {
                            JSONObject fwUpdate = response.getJSONObject("updateAvailable");
                            if(fwUpdate.has("version")){
                                expectedVersion = fwUpdate.getString("version");
                                ArloLog.d(TAG, "Detected new FW update available: Version "+expectedVersion);
                                mHasUpdateAvailable = true;
                            }
                        }
                        if(!mHasUpdateAvailable)
                        {
                            ArloLog.d(TAG, "No chime FW update available.");
                        }
                    }
                    catch(JSONException e)
                    {
                        // A parse error is only printed; the flow still advances below with
                        // whatever flag value was reached.
                        e.printStackTrace();
                    }
                    // The 3000 ms delay keeps the checking page visible, and posting to the main
                    // looper makes onNext run on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> getFlowHandler().onNext(), 3000);
                }

                @Override
                public void parseJsonResponseArray(JSONArray response) {
                    // No-op
                }
            });
        });
    }

    private void startChimeUpdate() {
        //Startup the update
        mUpdateSuccess = true;
        // Interrupting the previous monitor makes it return without calling onNext, so after a
        // retry only one thread can advance the flow.
        if(fwUpgradeThread != null) {
            fwUpgradeThread.interrupt();
            fwUpgradeThread = null;
        }
        // Every onNext from the update callback and the monitor thread goes through this
        // main-looper handler.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            // The catch below covers the case where creating the updater or requesting the update
            // reports that no update is available.
            new DeviceFwUpdater(mChime).requestUpdate((success, code, message) -> {
                if (success)
                {
                    ArloLog.d(TAG, "Started chime FW update...");
                    fwUpgradeThread = new Thread(new Runnable() {
                        @Override
                        public void run()
                        {
                            //Start monitoring for upgrade every 1 second
                            int count = 0;
                            // 300 passes with a 1000 ms sleep each give roughly a five-minute
                            // limit.
                            while(count < 300) // 5 minutes timeout
                            {
                                // The chime is re-read from the cache on every pass, so a cached
                                // device list that updates shows the new version. If the device is
                                // missing, the previous mChime is kept and the next pass tries again.
                                ChimeInfo refreshedChime = DeviceUtils.getInstance().getDeviceByDeviceId(mChime.getDeviceId(), ChimeInfo.class);
                                if (refreshedChime != null) {
                                    mChime = refreshedChime;
                                }
                                // Success needs an exact string match with expectedVersion; if
                                // expectedVersion is null, no version matches and the loop runs
                                // until the timeout.
                                if(mChime != null && mChime.getSwVersion() != null && mChime.getSwVersion().equals(expectedVersion))
                                {
                                    ArloLog.d(TAG, "Chime FW Upgrade succeeded! Now at version " + mChime.getSwVersion());
                                    mUpdateSuccess = true;
                                    // Posted to the main looper like the timeout and failure paths.
                                    handler.post(() -> getFlowHandler().onNext());
                                    return;
                                }
                                // Logs on passes 0, 10, 20 and so on, roughly once every ten
                                // seconds.
                                if(count%10 == 0) {
                                    ArloLog.d(TAG, "Waiting for upgrade to complete...", true);
                                }
                                try
                                {
                                    Thread.sleep(1000); // 1 second
                                    count++;
                                }
                                catch(InterruptedException e)
                                {
                                    e.printStackTrace();
                                    // An interrupt ends monitoring with no onNext call, which is
                                    // what startChimeUpdate relies on when it replaces the thread.
                                    return;
                                }
                            }

                            // All 300 passes ended without a match: the update counts as failed,
                            // so onNext leads to the firmwareUpgradeFailure page.
                            handler.post(() -> {
                                ArloLog.d(TAG, "Doorbell FW update timed out!");
                                mUpdateSuccess = false;
                                getFlowHandler().onNext();
                            });
                        }
                    });
                    fwUpgradeThread.start();
                } else {
                    // The gateway refused to start the update: marked as failed on the main
                    // thread, so the failure page with its retry follows.
                    ArloLog.e(TAG, "Error: " + message);
                    handler.post(() -> {
                        ArloLog.d(TAG, "Chime FW update trigger failed!");
                        mUpdateSuccess = false;
                        getFlowHandler().onNext();
                    });
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            //Not much we can do about this, allow the flow to continue
            ArloLog.w(TAG, "No FW update found! Continuing...");
            // No update to install counts as success, so the flow moves on to the update-completed
            // page.
            handler.post(() -> {
                mUpdateSuccess = true;
                getFlowHandler().onNext();
            });
        }
    }

    private SetupPageModel pairChimeWithDoorbells() {
        if(!selectedDoorbells.isEmpty())
        {
            // One gateway lookup serves every selected doorbell, because all groups are read from
            // and written to that gateway.
            BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(baseStationId);
            for(String doorbellID : selectedDoorbells)
            {
                ArloLog.d(TAG, "Associating chime ID "+mChime.getDeviceId()+" with doorbell ID "+ doorbellID);
                // Each doorbell's chime group is looked up on the gateway; doorbells without a
                // group are skipped with no request and no error.
                DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(baseStation, doorbellID);
                if(group == null)
                {
                    continue;
                }
                // The chime id joins the group's current chimes, or a new set if the group has
                // none; as a set, a repeated pairing adds nothing.
                Set<String> chimes = group.getChimes();
                if(chimes == null)
                {
                    chimes = new HashSet<>();
                }
                chimes.add(mChime.getDeviceId());
                group.setChimes(chimes);
                // Requests are sent without waiting for replies; the finish page below is returned
                // at once, and only successes are logged.
                HttpApi.getInstance().setDoorbellChimeGroup(baseStation, group, new IAsyncSSEResponseProcessor() {
                    @Override
                    public void onHttpSSEFailed(boolean appCallbackReturn, int errorCode, String errorReason, String command) {
                        // No-op
                    }

                    @Override
                    public void onHttpFinished(boolean success, int resCode, String errMsg) {
                        if(success) {
                            ArloLog.d(TAG, "Successfully associated chime with doorbell "+doorbellID);
                        }
                    }

                    @Override
                    public void parseJsonResponseObject(JSONObject response) {
                        // No-op
                    }

                    @Override
                    public void parseJsonResponseArray(JSONArray response) {
                        // No-op
                    }
                });
            }
        }
        return new SetupPageModel.Builder(SetupPageType.finish, SetupInformationalFragment.class)
                .setTitle(resources.getString(R.string.chime_setup_tittle_chime_is_now_active))
                .setButtonText(resources.getString(R.string.geo_setup_complete_pg_button_text_finish))
                .setSecondaryActionText(resources.getString(R.string.activity_add_new_doorbell))
                .setImageResourceId(R.drawable.img_onboarding_confirm)
                .setBackNavigationAvailable(false)
                .create();
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        // Handles the secondary action button of the current page; null means no new page is
        // shown.
        ArloLog.d(TAG, "getSecondaryActionSetupPageModel " + currentSetupPageModel.getSetupPageType().name());
        switch (currentSetupPageModel.getSetupPageType()) {
            case discoveryFailed:
                // Opens the factory-reset help article named in the chime's device description.
                return (getHelpSetupPageModel(getDeviceDescription().getKbArticleUrl("factoryReset")));
            case firmwareUpgradeFailure:
                // Skips the firmware update and moves on to doorbell pairing, bypassing the naming
                // step.
                return getManagePairedDoorbellsSetupPage();
            // The "add new doorbell" action on the finish or selection page only raises the flag
            // and returns null; the caller reads it through isDoorBellFlowShouldBeStarted.
            case finish:
            case cameraSelection:
                ArloLog.d(TAG, "Starting doorbell flow");
                isDoorBellFlowShouldBeStarted = true;
                break;
        }
        return null;
    }

    public boolean isDoorBellFlowShouldBeStarted() {
        return isDoorBellFlowShouldBeStarted;
    }

    @Override
    protected String getKbArticleKey(SetupPageType pageType) {
        // Maps a page to its help article key; pages without an entry get null.
        switch (pageType) {
            case powerDevice:
                return "ledNotBlinking";
            case ledLight:
                return "led";
            case discoveryFailed:
                return "connectionFailed";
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

    @Override
    public void onNotification(IBSNotification notification) {
        try
        {
            // Only notifications whose resource starts with the doorbells resource name are
            // handled; everything else returns at once.
            if(notification.getResource() == null || !notification.getResource().startsWith(HttpApi.BS_RESOURCE.doorbells.name()))
            {
                return;
            }
            // A doorbell button press is only logged; no flow state changes here, and any
            // exception is logged and swallowed.
            if (notification.getAction() == IBSNotification.ACTION.IS) {
                if (notification.getType() == IBSNotification.NotificationType.buttonPressed) {
                    if (notification.getBooleanValue()) {
                        ArloLog.d(TAG, "Doorbell button pressed! ");
                    }
                }
            }
        }
        catch(Exception e)
        {
            ArloLog.d(TAG, e.getMessage());
        }
    }

    private void initTemporaryChime(String chimeID) {
        // Takes the chime from the device cache when it is there; otherwise builds a placeholder
        // with the new id and the current gateway as parent, so later calls on mChime have both
        // values.
        this.mChime = DeviceUtils.getInstance().getDeviceByDeviceId(chimeID, ChimeInfo.class);

        if (mChime == null) {
            this.mChime = new ChimeInfo();
            this.mChime.setDeviceId(chimeID);
            this.mChime.setParentId(baseStationId);
        }
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        // Asks for discovery of chime model ids only, the same set the constructor gives
        // DeviceAdder.
        return new DiscoveryCallParameters(DeviceSupport.getInstance().getDeviceDescription(ProductType.chime).getModelIds(), null);
    }

    @Override
    public List<ArloSmartDevice> getDevicesForSelection() {
        // The list depends on the current page: owned, provisioned gateways for gatewaySelection,
        // owned and provisioned doorbells under the current gateway for cameraSelection, and an
        // empty list otherwise.
        List<ArloSmartDevice> devices = new ArrayList<>();
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            devices.addAll(Stream.of(DeviceUtils.getInstance().<BaseStation>getDevices(BaseStation.class))
                    .filter((baseStation) ->
                            baseStation.isOwnerRole() &&
                            baseStation.getState() == ArloSmartDevice.DEVICE_STATE.provisioned &&
                            baseStation.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation)
                    .toList());
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraSelection) {
            devices.addAll(Stream.of(DeviceUtils.getInstance().<DoorbellInfo>getDevices(DoorbellInfo.class))
                    .filter((db) ->
                            db.getUserRole() == USER_ROLE.OWNER &&
                            db.getParentBasestation() != null &&
                            db.getParentBasestation().getDeviceId().equals(baseStationId) &&
                            db.getState() == ArloSmartDevice.DEVICE_STATE.provisioned)
                    .toList());
        }
        return devices;
    }

    @Override
    public void onDevicesSelected(Set<ArloSmartDevice> selectedCustomDevices) {
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.gatewaySelection) {
            // Keeps the first selected device whose type is basestation, or null when none is, and
            // makes it the selected device.
            baseStationId = Stream.of(selectedCustomDevices)
                    .filter((device) -> device.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.basestation)
                    .map(ProductDeviceModule::getDeviceId)
                    .findFirst()
                    .orElse(null);
            setSelectedDeviceId(baseStationId);
        } else if (currentSetupPageModel.getSetupPageType() == SetupPageType.cameraSelection) {
            // Ids are added to the existing set without clearing it, so doorbells chosen earlier
            // stay selected.
            Stream.of(selectedCustomDevices).map(ProductDeviceModule::getDeviceId).forEach((selectedDoorbells::add));
        }
    }

    @Override
    public void startDiscovery(OperationCallback callback) {
        // The WPS command goes out only if the gateway is in the device cache; DeviceAdder, SSE
        // and the timeout start either way.
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(baseStationId);
        if (baseStation != null) {
            sendWPSListenerCommandToBaseStation(baseStation, null);
        }

        deviceAdder.start(baseStationId);

        SseUtils.startSse();
        // The listener check prevents registering this flow twice when discovery is restarted.
        if(!SseUtils.isSSEListenerAdded(this))
        {
            SseUtils.addSSEListener(this);
        }

        // Arms the 120000 ms (two-minute) timeout; stopDiscovery cancels it.
        timeoutHandler.postDelayed(timeoutRunnable, 120000L);
    }

    public void sendWPSListenerCommandToBaseStation(BaseStation baseStation, IAsyncSSEResponseProcessor callback) {
        // Asks the gateway to accept a chime over WPS; startDiscovery passes a null callback.
        HttpApi.getInstance().enableWPSOnGatewayDevice(baseStation, ArloSmartDevice.DEVICE_TYPE.chime , callback);
    }

    @Override
    public void stopDiscovery(OperationCallback callback) {
        // Undoes each part of startDiscovery: the adder, the SSE listener and the pending timeout.
        // It is called both by the doorbellDiscovery step and by the timeout itself.
        deviceAdder.stop();
        SseUtils.removeSSEListener(this);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void onDeviceNameSelected(String name, OperationCallback callback) {
        // The chime is refreshed first so the rename uses the server's parent and unique id. If
        // the refresh fails, an error is reported and the callback is told of the failure.
        DevicesFetcher.callGetDevice(mChime.getDeviceId(), (deviceId, appCallbackReturn, errorMsg) -> {
            if (appCallbackReturn) {
                // A cache miss keeps the current mChime, so the rename still goes ahead with the
                // older data.
                ChimeInfo chimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(mChime.getDeviceId(), ChimeInfo.class);
                if (chimeInfo != null) {
                    mChime = chimeInfo;
                }
                ArloLog.d(TAG, "onDeviceNameSelected: Chime unique ID: " + mChime.getUniqueId() + ", Parent ID: " + mChime.getParentId());
                HttpApi.getInstance().renameSmartDevice(name, mChime,
                        (success, resCode, errMsg) -> {
                            if (callback != null) {
                                callback.onLoading(false);
                                // On failure the callback gets the generic unexpected-error
                                // string; on success it gets null.
                                callback.onComplete(success, success ? null : resources.getString(R.string.error_unexpected));
                            }
                        });
            } else {
                // Falls back to a generic operation-failed message when the refresh returned none.
                VuezoneModel.reportUIError(null, errorMsg == null ? AppSingleton.getInstance().getString(R.string.error_operation_failed) : errorMsg);
                if (callback != null) {
                    callback.onLoading(false);
                    callback.onComplete(false, null);
                }
            }
        });
    }

    /**
     * Must be called before the first page is built for getInitialSetupPageModel to take the
     * repair path.
     */
    public void setChime(ChimeInfo chimeToRepair) {
        mChime = chimeToRepair;
    }

    @Override
    public void onDevicesSynced(List<String> newDevices) {
        // Only the first new device id becomes the chime; onNext then reaches the
        // doorbellDiscovery step with mChime set, which shows the found page.
        initTemporaryChime(newDevices.get(0));
        getFlowHandler().onNext();
    }

    @Override
    public void onDevicesSyncFailed() {

    }

    @Override
    public AccountClientFlow getAccountClientFlow() {
        // This flow supplies no account client flow.
        return null;
    }
}
