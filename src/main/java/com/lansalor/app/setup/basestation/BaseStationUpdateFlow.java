/*
 * Runs the firmware step of a base station setup wizard as a state machine, in which background
 * callbacks write the shared mStatus and then call onNext, and getNextSetupPageModel turns the
 * current page type plus mStatus into the next page. The initial page starts a chain: fetch the
 * base station, wait until it is online, refresh update rules, check for an update, then either
 * run the update and poll for completion or go on to a country code check. The country code branch
 * calls checkSku at most once and may call refreshCountryCode, after which it waits for the base
 * station to come back online. Callbacks from requests and the polling thread hop onto mainHandler
 * before moving the wizard on, and stopAllProcesses cancels the pending requests, the listener and
 * the queued callbacks.
 */
package com.lansalor.app.setup.basestation;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.R;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.discovery.DiscoveryCallParameters;
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow;
import com.lansalor.app.setup.flow.PrecedingProductSetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupHelpFragment;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.async.Cancellable;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.basestation.UpdateCountryCodeStatus;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import java.util.EventObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup flow that checks for and applies base station firmware and country code updates before the
 * following product is set up; a null return from getNextSetupPageModel ends this flow.
 */
public class BaseStationUpdateFlow extends PrecedingProductSetupFlow {
    private static final String TAG = BaseStationUpdateFlow.class.getName();

    /**
     * Progress of the check or update; background callbacks set it before calling onNext, and the
     * page chosen next depends on it.
     */
    public enum FWUpdateStatusEnum{
        None,FWUpdateBSError,FWUpdateAvailable,FWUpdateCountryCode,FWUpdateUnnecessary, FWUpdateCheckFailed,FWUpdateSucceeded,FWUpdateFailed,
    }

    private DataModelEventClassListener eventListener;
    private static final int UPDATE_TIMEOUT = 300;
    /**
     * Volatile because the polling thread and network callbacks write it while page building reads
     * it on the main thread.
     */
    protected volatile FWUpdateStatusEnum mStatus = FWUpdateStatusEnum.None;
    /**
     * Set once the update rule refresh has been started, so that later base station change events
     * do not start a second check.
     */
    protected boolean isUpdateCheckTriggered = false;
    /**
     * Makes sure checkSku runs at most once per flow, so that re-entering the country code step
     * after the delayed re-fetch cannot loop.
     */
    private boolean isCheckSkuTriggered = false;
    protected static final int ONLINE_TIMEOUT = 120;
    private BasestationUpdateChecker checker;
    private Thread mFWUpdateThread;
    protected BaseStation mBaseStation;
    protected SetupFlowHandler mFlowHandler;
    private Cancellable refreshRuleRequest;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private Cancellable countryCodeRequest;
    private Cancellable baseRequest;
    /**
     * Defaults to base; it is only stored here and handed back through getFlowType.
     */
    private BaseOrWifiSelectionSetupFlow.FlowType flowType = BaseOrWifiSelectionSetupFlow.FlowType.base;
    private String deviceIdToRemoved = "";
    /**
     * Caps update rule refresh attempts: the counter reaches 1 on the first call and 2 on the
     * retry, and at 2 the next failure gives up.
     */
    private final int REFRESH_UPDATE_RULES_RETRY_MAX_COUNT = 2;
    private int refreshUpdateRuleTryCount = 0;

    /**
     * Looks up the base station by serial number; when none is found, mBaseStation stays null and
     * the initial page becomes an error page instead of starting the check.
     */
    public BaseStationUpdateFlow(Resources resources,
                                 SetupSessionModel setupSessionModel,
                                 SetupFlowHandler flowHandler,
                                 String baseStationSerialNumber,
                                 ProductType followingProductType) {
        super(resources, setupSessionModel, flowHandler, followingProductType);
        mFlowHandler = flowHandler;
        setSelectedDeviceId(baseStationSerialNumber);

        mBaseStation = DeviceUtils.getInstance().getBaseStation(baseStationSerialNumber);
        if (mBaseStation == null)
        {
            ArloLog.d(TAG, "Cannot find basestation object " + baseStationSerialNumber, true);
        }
        // Keeps this flow out of the setup back stack until the final activation page clears the
        // flag.
        setIgnoreSetupFlowInStack(true);
    }

    /**
     * Same as the main constructor, but also records a device id that callers can read back
     * through getDeviceIdToRemoved.
     */
    public BaseStationUpdateFlow(Resources resources,
                                 SetupSessionModel setupSessionModel,
                                 SetupFlowHandler flowHandler,
                                 String baseStationSerialNumber,
                                 ProductType followingProductType,
                                 String deviceIdRemoved) {
        this(resources, setupSessionModel, flowHandler, baseStationSerialNumber, followingProductType);
        deviceIdToRemoved = deviceIdRemoved;
    }

    public BaseOrWifiSelectionSetupFlow.FlowType getFlowType() {
        return flowType;
    }

    public void setFlowType(BaseOrWifiSelectionSetupFlow.FlowType flowType) {
        this.flowType = flowType;
    }

    public String getDeviceIdToRemoved() {
        return deviceIdToRemoved;
    }

    private void setStatus(FWUpdateStatusEnum status)
    {
        mStatus = status;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // A page supplied by the parent flow takes precedence; this flow's own routing only runs
        // when the parent returns null.
        SetupPageModel nextSetupPageModel = super.getNextSetupPageModel();

        if (nextSetupPageModel != null)
        {
            return nextSetupPageModel;
        }

        // Routing depends on both the page being left and mStatus, which callbacks set just before
        // they call onNext.
        switch (currentSetupPageModel.getSetupPageType())
        {
            case gatewayDetected:
            case gatewaySelection:
            // The check, failure and gateway pages share one set of status rules, so pressing
            // retry on a failure page comes back through here.
            case firmwareCheck:
            case firmwareCheckFailure:
            case firmwareUpgradeFailure:
                ArloLog.d(TAG, "Firmware check/upgrade status: " + mStatus.name(), true);
                // None is set after a check failure page is shown, so leaving that page restarts
                // the whole check through the initial page.
                if (mStatus == FWUpdateStatusEnum.None) {
                    return getInitialSetupPageModel();
                }

                // Failed is grouped with Available so that retrying from the upgrade failure page
                // starts the update again; the country code case only shows progress, because its
                // request is already running.
                if (mStatus == FWUpdateStatusEnum.FWUpdateAvailable || mStatus == FWUpdateStatusEnum.FWUpdateFailed || mStatus == FWUpdateStatusEnum.FWUpdateCountryCode) {
                    if (mStatus != FWUpdateStatusEnum.FWUpdateCountryCode) {
                        triggerUpdate();
                    }
                    String updateProgressInfo = getFWUpdatingDescription();

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.camera_state_firmware_update_light_header))
                            .setDescription(updateProgressInfo)
                            .setContentDescription(resources.getString(R.string.auto_fw_updating))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_pulse_big) // update animation
                            .setImageResourceId(getFwUpdateImageId())
                            .setClearStackTop(mStatus == FWUpdateStatusEnum.FWUpdateAvailable ? false : true)
                            .create();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateUnnecessary)
                {
                    final String title = getFWUpdateUnneccessaryTitle();
                    return new SetupPageModel.Builder( SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                                .setTitle(title)
                                .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
                                .setImageResourceId(getFwUpdateImageId()).setBackNavigationAvailable(false)
                                .setPageDisplayTimeout(3000).setGoNextOnTimeout(true)
                                .create();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateCheckFailed)
                {
                    // Resetting to None means the next onNext from this failure page reruns the
                    // initial check.
                    setStatus(FWUpdateStatusEnum.None);
                    return new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.fw_update_tittle_checking_for_fw_update_failed))
                            .setDescription(resources.getString(com.lansalor.commonresources.R.string.fw_update_info_checking_for_fw_update_failed))
                            .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
                            .setAnimationResourceId(R.raw.anim_search_negative).setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_firmware_link_try_again_later))
                            .create();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateBSError)
                {
                    // A missing base station ends the flow with no following product.
                    setResultFollowingProductType(ProductType.none);
                    return null;
                }
                else
                {
                    ArloLog.d(TAG, "firmwareCheck: Unhandled firmware status: " + mStatus.name(), true);
                }
                break;
            // While the upgrading page is shown, its outcome pages are chosen from the status that
            // the polling thread or country code callbacks left behind.
            case firmwareUpgrading:
                ArloLog.d(TAG, "Firmware update status: " + mStatus.name(), true);
                // Re-entering with the same status shows the progress page again; here the stack
                // top is cleared only for the country code refresh, which is the reverse of the
                // rule above.
                if (mStatus == FWUpdateStatusEnum.FWUpdateAvailable || mStatus == FWUpdateStatusEnum.FWUpdateCountryCode) {
                    String updateProgressInfo = getFWUpdatingDescription();

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.camera_state_firmware_update_light_header))
                            .setDescription(updateProgressInfo)
                            .setContentDescription(resources.getString(R.string.auto_fw_updating))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_pulse_big) // update animation
                            .setImageResourceId(getFwUpdateImageId())
                            .setClearStackTop(mStatus != FWUpdateStatusEnum.FWUpdateCountryCode ? false : true)
                            .create();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateSucceeded)
                {
                    final String description = getFWUpdateSucceededDescription();
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess,
                            SetupInformationalFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_completed))
                            .setDescription(description)
                            .setContentDescription(resources.getString(R.string.auto_fw_updated))
                            .setImageResourceId(R.drawable.result_success).setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(false)
                            .setButtonText(resources.getString(com.lansalor.app.R.string.global_button_continue))
                            .create();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateFailed)
                {
                    return getFWUpdateFailedSetupPageModel();
                }
                else if(mStatus == FWUpdateStatusEnum.FWUpdateUnnecessary)
                {
                    final String title = getFWUpdateUnneccessaryTitle();
                    return new SetupPageModel.Builder( SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(title)
                            .setContentDescription(resources.getString(R.string.auto_fw_up_to_date))
                            .setImageResourceId(getFwUpdateImageId()).setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(3000).setGoNextOnTimeout(true)
                            .create();
                }
                else
                {
                    ArloLog.d(TAG, "firmwareUpgrading: Unhandled firmware status: " + mStatus.name(), true);
                }
                break;
            // Finish on the activation page ends the flow with no following product and records
            // the base station as updated in the session.
            case gatewayAdded:
                mFlowHandler.disableScreenTimeout(false);
                setResultFollowingProductType(ProductType.none);
                getSetupSessionModel().addUpdateBasestation(getSelectedDeviceId());
                return null;
            case firmwareUpgradeSuccess:
            case firmwareUpToDate:
                // With no following product, the flow ends on an activation page; otherwise it
                // ends at once so setup continues with the following product.
                if (getResultFollowingProductType() == ProductType.none) {
                    setupSessionModel.getOnboardingFlowTrackingRepo().trackOnboardingFinished(DEVICE_TYPE.basestation, selectedDeviceId);
                    // The activation page may stay in the back stack, unlike the earlier pages of
                    // this flow.
                    setIgnoreSetupFlowInStack(false);
                    String title = resources.getString(com.lansalor.commonresources.R.string.setup_bs_title_bs_activated);

                    // The smart hub title is used only for these two model ids, compared without
                    // regard to case.
                    if ("VMB5000".equalsIgnoreCase(mBaseStation.getModelId()) || "VMB4540".equalsIgnoreCase(mBaseStation.getModelId())) {
                        title = resources.getString(com.lansalor.commonresources.R.string.db_setup_status_your_smarthub_is_active);
                    }

                    final SetupPageModel.Builder smartHubPageBuilder = new SetupPageModel.Builder(SetupPageType.gatewayAdded,
                            SetupInformationalFragment.class)
                            .setTitle(title)
                            .setContentDescription(resources.getString(R.string.auto_device_active))
                            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_lte_title_finish))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false);

                    // The secondary action on this page is handled in
                    // getSecondaryActionSetupPageModel, which can switch the result to camera
                    // setup.
                    smartHubPageBuilder.setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.setup_bs_footer_activity_start_adding_cam));

                    return smartHubPageBuilder.create();
                }
                mFlowHandler.disableScreenTimeout(false);
                getSetupSessionModel().addUpdateBasestation(getSelectedDeviceId());
                return null;
            default:
                ArloLog.e(TAG, "Unhandled SetupPageType " + currentSetupPageModel.getSetupPageType());
                break;
        }

        // Every path that falls out of the switch ends the flow and lets the screen time out
        // again.
        mFlowHandler.disableScreenTimeout(false);
        return null;
    }

    /**
     * Has no secondary action text; the help page for this type is still built in
     * getSecondaryActionSetupPageModel, and the main button leads back through the Failed rule to
     * a new update attempt.
     */
    protected SetupPageModel getFWUpdateFailedSetupPageModel() {
        return new SetupPageModel.Builder( SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
        .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_fw_update_incompleted))
        .setContentDescription(resources.getString(R.string.auto_fw_update_failed))
        .setBackNavigationAvailable(false)
        .setGoNextOnTimeout(false)
        .setImageResourceId(R.drawable.result_fail)
        .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
        .create();
    }

    /**
     * Relies on mBaseStation being set; the pages that call this are only built after the initial
     * page has passed its null check.
     */
    protected int getFwUpdateImageId() {
        return mBaseStation.getDrawableIdBig();
    }

    /**
     * Picks a smart hub specific text when the model id marks a smart hub, and the generic base
     * station text otherwise; the two helpers below follow the same rule.
     */
    protected String getFWUpdatingDescription() {
        if(mBaseStation.isSmartHub(mBaseStation.getModelId()))
        {
            return resources.getString(com.lansalor.commonresources.R.string.a7b0346d0a68bec7a7c3288ee022db9c9);
        }
        else
        {
            return resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_info_fw_updating_wait);
        }
    }

    protected String getFWUpdateUnneccessaryTitle() {
        if(mBaseStation.isSmartHub(mBaseStation.getModelId()))
        {
            return resources.getString(com.lansalor.commonresources.R.string.ab88aecfb889bc8804b5a312408de9b03);
        }
        else
        {
            return resources.getString(com.lansalor.commonresources.R.string.setup_firmware_title_bs_up_to_date);
        }
    }

    protected String getFWUpdateSucceededDescription() {
        if(mBaseStation.isSmartHub(mBaseStation.getModelId()))
        {
            return resources.getString(com.lansalor.commonresources.R.string.adf73f6e27ca8258a270e9cefb764aff8);
        }
        else
        {
            return resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_info_confirm_fw_updated_successfully);
        }
    }

    /**
     * Lets the caller hold a request that stopAllProcesses will cancel, just like the requests
     * started here.
     */
    public void setBaseRequest(Cancellable baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Without a base station, the error page moves on by itself after 3000 ms, and the BSError
        // status then ends the flow.
        if ( null == mBaseStation) {
            mStatus = FWUpdateStatusEnum.FWUpdateBSError;
            return new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure,
                    SetupInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.base_station_settings_label_title_error))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.error_base_station_timeout_no_response))
                    .setContentDescription(resources.getString(R.string.auto_devie_error_try_again))
                    .setBackNavigationAvailable(false)
                    .setPageDisplayTimeout(3000)
                    .setGoNextOnTimeout(true)
                    .create();


        } else {
            // The screen is kept on for the whole check and update; each path that ends the flow
            // turns this off again.
            mFlowHandler.disableScreenTimeout(true);
            // Preset to CheckFailed so that any onNext reached before a result comes in shows the
            // check failure page.
            mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
            // Starts the fetch, then the wait for the base station to be online, then the check;
            // results come back through mStatus and onNext.
            startUpdateProcess(true);

            return new SetupPageModel.Builder(SetupPageType.firmwareCheck,
                    BaseStationUpdateInformationalFragment.class)
                    .setTitle(resources.getString(com.lansalor.commonresources.R.string.aaf7aa0c3aa7ef9cbafd8487ba84b2e87))
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.abe1bdf31d4f80ad8d33460613f2f2591))
                    .setContentDescription(resources.getString(R.string.auto_check_for_update))
                    .setImageResourceId(getFwUpdateImageId())
                    .setAnimationResourceId(R.raw.anim_pulse_big)
                    .setBackNavigationAvailable(true)
                    .setPageDisplayTimeout(ONLINE_TIMEOUT * 1000)
                    .create();
        }
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {
                // The failure page's secondary action opens a help page with the knowledge base
                // link for the current page.
                case firmwareUpgradeFailure:
                    final String kbUrl = getKbArticleURLForCurrentPage();
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(com.lansalor.commonresources.R.string.bs_fw_update_title_having_trouble))
                            .setContentDescription(resources.getString(R.string.auto_having_trouble))
                            .setKbArticleUrl(kbUrl)
                            .create();
                // Choosing to add a camera switches the result to camera setup, but only if no
                // following product was already set, and then ends this flow.
                case gatewayAdded:
                    if (getResultFollowingProductType() == ProductType.none) {
                        setResultFollowingProductType(ProductType.wirefreeCameraUnselectedType);
                    }
                    return null;
            }
        }
        return super.getSecondaryActionSetupPageModel();
    }

    /**
     * Only the firmware upgrade failure page has a knowledge base key; every other page type
     * returns null, meaning no article.
     */
    @Override
    protected String getKbArticleKey(SetupPageType setupPageType) {
        switch (setupPageType) {
            case firmwareUpgradeFailure:
                return  "changeMe";
            default:
                return null;
        }
    }

    @Override
    public ProductType getProductType() {
        return ProductType.basestation;
    }

   /**
    * When a check is due, asks the base station to refresh its update rules and then waits 10 s
    * before checking for an update; when no check is due, marks the firmware as up to date and
    * moves on.
    */
   protected void triggerUpdateCheck(){
       if(BasestationUpdateChecker.isFWUpdateCheckRequired(mBaseStation)) {
           // Counted per attempt and reset on success; onRefreshBSUpdateRulesFailed compares it
           // with REFRESH_UPDATE_RULES_RETRY_MAX_COUNT.
           refreshUpdateRuleTryCount++;

           refreshRuleRequest = DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation)
                   .refreshUpdateRules(new DeviceMessageCallback() {
                       @Override
                       public void onSuccess(JSONObject response) {
                           ArloLog.d(TAG, "Trigger refreshBSUpdateRules update succeeded.", true);
                           refreshRuleRequest = null;

                           try {
                               ArloLog.d(TAG, "APD CC Trigger refreshBSUpdateRules update response: " + response.toString(4), true);
                               refreshUpdateRuleTryCount = 0;
                               // The update status is read 10000 ms after the refresh succeeds,
                               // through mainHandler, so stopAllProcesses can still cancel it.
                               mainHandler.postDelayed(() -> {
                                   checkUpdateStatus();
                               }, 10000);
                           } catch (JSONException e) {
                               onRefreshBSUpdateRulesFailed();
                               e.printStackTrace();
                           }
                       }

                       @Override
                       public void onError(DeviceMessengerException error) {
                           ArloLog.d(TAG, "Trigger refreshBSUpdateRules update failed!", true);
                           refreshRuleRequest = null;
                           onRefreshBSUpdateRulesFailed();
                       }

                       private void onRefreshBSUpdateRulesFailed() {
                           // With a maximum of 2, a first failure (count 1) retries, and a second
                           // failure (count 2) sets CheckFailed and goes on to the country code
                           // step without a firmware check.
                           if (refreshUpdateRuleTryCount < REFRESH_UPDATE_RULES_RETRY_MAX_COUNT) {
                               triggerUpdateCheck();
                           } else {
                               mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                               startUpdateProcess(false);
                           }
                       }
                   });
           // A null handle means the request was not started, so after 2000 ms the counter is
           // reset and the check failure page is shown.
           if (refreshRuleRequest == null) {
               mainHandler.postDelayed(() -> {
                   refreshUpdateRuleTryCount = 0;
                   mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                   onNext();
               }, 2000);
           }
       }else{
           ArloLog.i(TAG, "Skipping Base Station Firmware Update");
           mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
           mainHandler.post(() -> onNext());
       }
    }

    /**
     * Asks a BasestationUpdateChecker for the device whether an update exists and turns the answer
     * into a status, updating the next check time on success and clearing it on failure.
     */
    private void checkUpdateStatus() {
        ArloLog.d(TAG, "checkUpdateStatus", true);
        // Kept in a field so that stopAllProcesses can stop a check that is still running.
        checker = BasestationUpdateChecker.forDevice(mBaseStation);
        checker.start(new BasestationUpdateChecker.OnUpdateCheckedListener() {
            @Override
            public void onSuccess(boolean hasUpdateBeenFound) {
                if (hasUpdateBeenFound) {
                    // Update found: move on so the next page starts the update process
                    mStatus = FWUpdateStatusEnum.FWUpdateAvailable;
                    mainHandler.post(() -> onNext());
                } else {
                    // Re-fetches the device before recording the check time and going on, so the
                    // country code step sees current data.
                    DevicesFetcher.callGetDevice(mBaseStation.getUniqueId(), (isSuccess, error, context) -> {
                        // Update next FW Update check time after a successful FW Update check against that Base Station
                        BasestationUpdateChecker.updateNextFWCheckTime(mBaseStation);
                        mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
                        // Where the country code check applies, onNext is reached through
                        // startUpdateProcess(false) and the country code step instead of directly.
                        if (requiresCountryCodeCheck()) {
                            startUpdateProcess(false);
                        } else {
                            mainHandler.post(() -> onNext());
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                // Clear next FW Update check time if FW Update check against that Base Station has not been successful
                BasestationUpdateChecker.clearNextFWCheckTime(mBaseStation);
                mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                // Unlike the other branches, this calls onNext on the listener's thread without
                // posting to mainHandler.
                onNext();
            }
        });
    }

    /**
     * Starts an update only when the cached base station reports available update info, then
     * watches on a background thread for that info to disappear; the result reaches onNext through
     * mStatus.
     */
    private void triggerUpdate() {
        if( null !=  mBaseStation.getAvailableUpdateInfo()) {
            // Interrupts and drops any earlier polling thread before a retry starts a new one.
            if (mFWUpdateThread != null) {
                mFWUpdateThread.interrupt();
                mFWUpdateThread = null;
            }
            try {
                DeviceFwUpdater updater = new DeviceFwUpdater(mBaseStation);
                updater.requestUpdate((isSuccess, error, context) -> {
                    if (isSuccess) {
                        ArloLog.d(TAG, "Started Basestation FW update...", true);

                        Runnable r = () -> {
                            // Checks the latest cached copy of the device once per second for at
                            // most UPDATE_TIMEOUT tries, 300 × 1000 ms, about five minutes.
                            for (int i = 0; i < UPDATE_TIMEOUT; i++) {
                                BaseStation updatedBaseStation = DeviceUtils.getInstance().getDeviceByDeviceId(mBaseStation.getDeviceId(),BaseStation.class);
                                // Available update info that has disappeared from the refreshed
                                // device is taken to mean the update finished.
                                if (null != updatedBaseStation && null == updatedBaseStation.getAvailableUpdateInfo()) {
                                    DevicesFetcher.callGetDevice(mBaseStation.getUniqueId(), (isSuccess1, error1, context1) -> {
                                        // Adopts the refreshed device only after callGetDevice
                                        // returns, so the logged version and the next check time
                                        // use the newer data.
                                        mBaseStation = updatedBaseStation;
                                        ArloLog.d(TAG, "Basestation FW Upgrade succeeded! Now at version " + mBaseStation.getSwVersion());
                                        mStatus = FWUpdateStatusEnum.FWUpdateSucceeded;

                                        // Update current FW Update check time after successful completion of FW Update against that Base Station
                                        BasestationUpdateChecker.updateNextFWCheckTime(mBaseStation);
                                        if (requiresCountryCodeCheck()) {
                                            startUpdateProcess(false);
                                        } else {
                                            mainHandler.post(() -> onNext());
                                        }
                                    });
                                    // Leaves the polling loop at once; the success path continues
                                    // inside the callGetDevice callback.
                                    return;
                                } else {
                                    // Logs about every ten seconds: at i = 0, 10, 20 and so on.
                                    if (i % 10 == 0)
                                        ArloLog.d(TAG, "Waiting for upgrade to complete...", true);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Reached only when all 300 polls pass without success, which marks
                            // the update as failed.
                            mainHandler.post(() -> {
                                ArloLog.d(TAG, "Basestation FW update timed out!", true);
                                mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                                mainHandler.post(() -> onNext());
                            });
                        };
                        mFWUpdateThread = new Thread(r);
                        mFWUpdateThread.start();
                    } else {
                        mainHandler.post(() -> {
                            ArloLog.d(TAG, "Basestation FW update trigger failed! " + error, true);
                            mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                            onNext();
                        });
                    }
                });
            } catch (NoFwUpdateAvailableException e) {
                ArloLog.w(TAG, "No FW update found! Continuing...");
                mainHandler.post(() -> {
                    mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
                    mainHandler.post(() -> onNext());
                });
            }
        } else {
            // If Available FW info does not exist in device, then device FW is already updated.
            ArloLog.d(TAG, "triggerUpdate: FW already updated", true);
            mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
            mainHandler.post(() -> onNext());
        }
    }

    /**
     * Cancels the outstanding fetch, rule refresh and country code requests, drops every queued
     * mainHandler callback, including delayed checks and timeouts, and stops any listener and
     * checker.
     */
    public void stopAllProcesses()
    {
        ArloLog.d(TAG, "Stop all processes", true);
        if(null != baseRequest)
        {
            baseRequest.cancel();
            baseRequest = null;
        }
        if(null != refreshRuleRequest)
        {
            refreshRuleRequest.cancel();
            refreshRuleRequest = null;
        }
        if(null != countryCodeRequest)
        {
            countryCodeRequest.cancel();
            countryCodeRequest = null;
        }
        // Passing null removes every callback and message queued on mainHandler, not only the ones
        // this flow posted.
        mainHandler.removeCallbacksAndMessages(null);
        if (null != eventListener) {
            VuezoneModel.removeDataModelListener(eventListener);
        }
        if( null != checker) {
            checker.stop();
        }
    }

    /**
     * Overridable entry to the fetch chain; true leads to the online wait and the firmware check,
     * false to the country code step.
     */
    protected void startUpdateProcess(boolean checkFW) {
        startBaseStationUpdateProcess(checkFW);
    }

    /**
     * Fetches the base station and hands the response to its resource discoverer, then branches on
     * checkFW.
     */
    private void startBaseStationUpdateProcess(boolean checkFW) {
        ArloLog.d(TAG, "APD CC startBaseStationUpdateProcess proceedToFWUpdateFlow: "  + checkFW, true);
        baseRequest = DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation)
                .getBasestation(new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        baseRequest = null;
                        mBaseStation.getDeviceResourcesDiscoverer().onSuccess(response);

                        if (checkFW) {
                            proceedOnceBSOnline(true);
                        } else {
                            proceedToUpdateCountryCode();
                        }
                    }

                    @Override
                    public void onError(DeviceMessengerException error) {
                        baseRequest = null;
                        // With checkFW, a failed fetch still goes on to wait for the base station
                        // to be online, using the cached state; without checkFW it moves on.
                        if (checkFW) {
                            proceedOnceBSOnline(true);
                        } else {
                            mainHandler.post(() -> onNext());
                        }
                    }
                });
    }
    /**
     * Re-reads the base station and acts on its country code status: checkSku if NONE and not done
     * yet, refreshCountryCode if UPDATE_REQUIRED, otherwise moves on.
     */
    private void proceedToUpdateCountryCode() {
        ArloLog.d(TAG, "APD CC proceedToUpdateCountryCode", true);
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(mBaseStation.getDeviceId());
        // After checkSku succeeds, the delayed re-fetch comes back here, and isCheckSkuTriggered
        // then skips this branch so the refreshed status picks the path.
        if (null != baseStation && !isCheckSkuTriggered && baseStation.getUpdateCountryCode() == UpdateCountryCodeStatus.NONE) {
            mBaseStation = baseStation;
            isCheckSkuTriggered = true;
            DeviceFirmwareApiUtils.getFirmwareApi(baseStation).checkSku(new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ArloLog.d(TAG, "checkSku succeeded!", true);
                    // Waits 5000 ms after checkSku before fetching the base station again and
                    // re-running this step.
                    new Handler(Looper.getMainLooper()).postDelayed(()->{
                        startBaseStationUpdateProcess(false);
                    }, 5000);
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    ArloLog.d(TAG, "checkSku failed!", true);
                    new Handler(Looper.getMainLooper()).post(() -> onNext());
                }
            });
        } else if (null != baseStation && baseStation.getUpdateCountryCode() == UpdateCountryCodeStatus.UPDATE_REQUIRED) {
            ArloLog.d(TAG, "APD CC - Calling refreshCountryCode API");
            mBaseStation = baseStation;
            // The progress page is shown first through the CountryCode status; the request below
            // runs alongside it, and its result is shown after the base station reports online
            // again.
            mainHandler.post(() -> {
                mStatus = FWUpdateStatusEnum.FWUpdateCountryCode;
                onNext();
            });
            countryCodeRequest = DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation)
                    .refreshCountryCode(new DeviceMessageCallback() {
                         @Override
                         public void onSuccess(JSONObject response) {
                             countryCodeRequest = null;
                             mStatus = FWUpdateStatusEnum.FWUpdateSucceeded;
                             // With false, proceedOnceBSOnline always waits for a base station
                             // change event, so this Succeeded status is shown only after the
                             // device reports online or the wait times out.
                             proceedOnceBSOnline(false);
                         }

                        @Override
                        public void onError(DeviceMessengerException error) {
                             countryCodeRequest = null;
                             mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                             proceedOnceBSOnline(false);
                        }
                    });
        } else {
            mainHandler.post(() -> onNext());
        }
    }
    
    /**
     * Either starts the update check at once or waits for the base station to come online, with a
     * timeout; with checkFW false it only waits and then calls onNext.
     */
    protected void proceedOnceBSOnline(boolean checkFW) {
        ArloLog.d(TAG, "APD CC proceedOnceBSOnline", true);
        // The immediate path needs checkFW, a non-null online connectivity status and no update in
        // progress; if any of these fails, the code below waits for change events instead.
        if (checkFW &&
                mBaseStation.getConnectivityStatus() != null
                && mBaseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online
                && !mBaseStation.isDeviceUpdating()) {
            ArloLog.d(TAG, "APD CC BaseStation is online. Current activity state: " + mBaseStation.getActivityState().name(), true);
            isUpdateCheckTriggered = true;
            triggerUpdateCheck();
            return;
        }
        // The timeout sets CheckFailed only when checking firmware, so a country code result
        // already in mStatus is kept.
        Runnable r = () -> {
            ArloLog.d(TAG, "APD CC Timeout occurred while waiting for BS to come online ", true);
            VuezoneModel.removeDataModelListener(eventListener);
            if (checkFW) {
                mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
            }
            mainHandler.post(() -> onNext());
        };

        // Kept in a field so that the timeout and stopAllProcesses can remove it; each call
        // replaces the earlier reference.
        eventListener = new DataModelEventClassListener() {
            @Override
            public void handleDataModelChange(EventObject e) {
                BaseStation baseStation = DeviceUtils.getInstance().getDeviceByDeviceId(mBaseStation.getDeviceId(), BaseStation.class);
                final DataModelEventClass event = (DataModelEventClass) e;
                if (event.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {

                    // Starts the check only once, and only after the device is online and not
                    // upgrading; isUpdateCheckTriggered stops repeated events from starting it
                    // again.
                    if (checkFW &&
                            !isUpdateCheckTriggered && null != baseStation
                            && baseStation.getConnectivityStatus() != null
                            && baseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online
                            && baseStation.getActivityState() != null
                            && baseStation.getActivityState() != ActivityState.upgradeInProgress) {
                        ArloLog.d(TAG, "BaseStation is now online! Current activity state " + baseStation.getActivityState().name());
                        mBaseStation = baseStation;
                        isUpdateCheckTriggered = true;
                        VuezoneModel.removeDataModelListener(this);
                        mainHandler.removeCallbacks(r);
                        triggerUpdateCheck();
                    } else {
                        // Any other online event, including every one when checkFW is false,
                        // adopts the fresh device and moves on without a check.
                        if (null != baseStation && baseStation.getConnectivityStatus() != null && baseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online) {
                            mBaseStation = baseStation;
                            VuezoneModel.removeDataModelListener(this);
                            mainHandler.removeCallbacks(r);
                            mainHandler.post(() -> onNext());
                        }
                    }
                }
            }
        };

        VuezoneModel.addDataModelListener(eventListener);
        // Waits ONLINE_TIMEOUT × 1000 × 1.5 = 180000 ms, 60 s longer than the check page's own
        // display timeout.
        mainHandler.postDelayed(r, (long) (ONLINE_TIMEOUT * 1000 * 1.5));

    }

    /**
     * Returns null, so this flow gives no discovery call parameters.
     */
    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return null;
    }

    /**
     * Always true here, so every successful check or update goes on to the country code step;
     * subclasses can override this.
     */
    protected boolean requiresCountryCodeCheck() {
        return true;
    }

    @Override
    public boolean shouldDelayDiscovery() {
        return false;
    }

}
