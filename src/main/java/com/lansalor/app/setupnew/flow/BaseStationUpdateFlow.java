/*
 * Runs the base station step of the setup wizard. Background network calls and a polling thread
 * write the shared mStatus and post the flow handler's onNext, and each getNextSetupPageModel call
 * turns the current page type plus mStatus into the next page. The initial page starts
 * startBaseStationUpdateProcess(true): it fetches the base station, waits for it to be online,
 * refreshes update rules with one retry, and lets BasestationUpdateChecker decide whether an
 * update exists. Building the upgrading page starts the update, and a thread polls until the
 * update info clears. After a check or update, startBaseStationUpdateProcess(false) fetches again
 * and may run an SKU check or a country code refresh before advancing.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.BaseStationUpdateInformationalFragment;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.discovery.DiscoveryCallParameters;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.flow.basestation.BasestationUpdateChecker;
import com.lansalor.app.setupnew.fragments.SetupHelpFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.VuezoneModel;

import java.util.EventObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseStationUpdateFlow extends PrecedingProductSetupFlow {
    private static final String TAG = BaseStationUpdateFlow.class.getName();

    /**
     * Outcome of the check, update and country code steps, read by getNextSetupPageModel to pick a
     * page; None means no check is in progress, either at the start or after the check-failure
     * page reset it.
     */
    public enum FWUpdateStatusEnum {
        None,
        FWUpdateBSError,
        FWUpdateAvailable,
        FWUpdateCountryCode,
        FWUpdateUnnecessary,
        FWUpdateCheckFailed,
        FWUpdateSucceeded,
        FWUpdateFailed
    }

    /**
     * Volatile because network callbacks and the polling thread write it, while
     * getNextSetupPageModel reads it on the main thread.
     */
    private volatile FWUpdateStatusEnum mStatus = FWUpdateStatusEnum.None;
    private BaseStation mBaseStation;
    /**
     * Set once an update check has started from proceedOnceBSOnline and never cleared, so a later
     * base station change event cannot start a second check.
     */
    private boolean isUpdateCheckTriggered = false;
    /**
     * Limits checkSku to one call per flow instance; after the delayed re-fetch that follows
     * checkSku, proceedToUpdateCountryCode cannot take the SKU branch again.
     */
    private boolean isCheckSkuTriggered = false;
    /**
     * Transaction ids of the open requests, kept so stopAllProcesses can drop their listeners;
     * each completion handler sets its id back to null.
     */
    private String getBaseTransId;
    private String refreshRuleTransId;
    private String countryCodeTransId;
    private Handler mainHandler;
    private SetupFlowHandler mFlowHandler;

    /**
     * Thread that polls the device model for the end of a firmware update; triggerUpdate
     * interrupts any earlier one before starting another.
     */
    private Thread mFWUpdateThread;
    private DataModelEventClassListener eventListener;

    private BasestationUpdateChecker checker;

    /**
     * Counts refreshBSUpdateRules attempts: the first call makes the count 1, and a failure at 1 <
     * 2 retries; the second failure at 2 < 2 gives up. That is two attempts in all, and a response
     * resets the count to 0.
     */
    private final int REFRESH_UPDATE_RULES_RETRY_MAX_COUNT = 2;
    private int refreshUpdateRuleTryCount = 0;

    private void setStatus(FWUpdateStatusEnum status) {
        mStatus = status;
    }

    public BaseStationUpdateFlow(Resources res, SetupSessionModel setupSessionModel, SetupFlowHandler flowHandler, String deviceId, ProductType productTypeJustSetup) {
        super(res, setupSessionModel, flowHandler, productTypeJustSetup);

        // Bound to the main looper so that callbacks from network and worker threads post onNext
        // and their delayed steps onto the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        mFlowHandler = flowHandler;
        setSelectedDeviceId(deviceId);
        // May be null; getInitialSetupPageModel then shows an error page instead of starting any
        // request.
        mBaseStation = DeviceUtils.getInstance().getBaseStation(deviceId);
        if (mBaseStation == null) {
            ArloLog.d(TAG, "Cannot find basestation object " + deviceId, true);
        }
        setIgnoreSetupFlowInStack(true);
    }

    /**
     * Picks the page after the current one: a deferred product flow from the parent class wins,
     * and otherwise the current page type narrows the choice and mStatus picks within it.
     * Returning null leaves this flow.
     */
    @Override
    public SetupPageModel getNextSetupPageModel() {
        // In case if deferred product setup flow triggered, start it.
        SetupPageModel nextFlowPageModel = super.getNextSetupPageModel();
        if (nextFlowPageModel != null) {
            return nextFlowPageModel;
        }

        int titleResId,
                descriptionResId;
        SetupPageModel.Builder pageBuilder;
        switch (currentSetupPageModel.getSetupPageType()) {
            case gatewayDetected:
            case gatewaySelection:
            case firmwareCheck:
            case firmwareCheckFailure:
            case firmwareUpgradeFailure:
                ArloLog.d(TAG, "Firmware check/upgrade status: " + mStatus.name(), true);
                // None here follows the check-failure page, which reset the status, so its
                // search-again button restarts the whole check through the initial page.
                if (mStatus == FWUpdateStatusEnum.None) {
                    return getInitialSetupPageModel();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateAvailable || mStatus == FWUpdateStatusEnum.FWUpdateFailed || mStatus == FWUpdateStatusEnum.FWUpdateCountryCode) {

                    // The country code status is set while proceedToUpdateCountryCode already has
                    // a refresh running, so only the firmware statuses start a new update here.
                    if (mStatus != FWUpdateStatusEnum.FWUpdateCountryCode) {
                        triggerUpdate();
                    }

                    titleResId = R.string.camera_state_firmware_update_light_header;

                    // Smart hubs get their own description, others "wait till firmware is updated".
                    descriptionResId = mBaseStation.isSmartHub(mBaseStation.getModelId())? R.string.a7b0346d0a68bec7a7c3288ee022db9c9 : R.string.bs_fw_update_info_fw_updating_wait;

                    pageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class);
                    return pageBuilder.setTitle(resources.getString(titleResId))
                            .setDescription(resources.getString(descriptionResId))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setImageResourceId(mBaseStation.getDrawableIdBig())
                            .setClearStackTop(mStatus == FWUpdateStatusEnum.FWUpdateAvailable ? false : true)
                            .create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateUnnecessary) {
                    // Smart hubs get their own title, others "base station fw is up to date".
                    titleResId = mBaseStation.isSmartHub(mBaseStation.getModelId())? R.string.ab88aecfb889bc8804b5a312408de9b03 : R.string.setup_firmware_title_bs_up_to_date;

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(titleResId))
                            .setImageResourceId(mBaseStation.getDrawableIdBig())
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(3000)
                            .setGoNextOnTimeout(true).create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateCheckFailed) {

                    // Reset so that the next call, made from the failure page, sees None and
                    // starts the check again.
                    setStatus(FWUpdateStatusEnum.None);

                    return new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.fw_update_tittle_checking_for_fw_update_failed))
                            .setDescription(resources.getString(R.string.fw_update_info_checking_for_fw_update_failed))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateBSError) {
                    // Reached only after the missing base station error page times out; a null
                    // return with no following product ends the setup here.
                    setResultFollowingProductType(ProductType.none);
                    return null;
                } else {
                    ArloLog.d(TAG, "firmwareCheck: Unhandled firmware status: " + mStatus.name(), true);
                    // Leaves the switch and goes to the common exit below, which restores the
                    // screen timeout and returns null.
                    break;
                }
            case firmwareUpgrading:
                ArloLog.d(TAG, "Firmware update status: " + mStatus.name(), true);
                // The polling thread or country code request has not finished yet, so the waiting
                // page is shown again.
                if (mStatus == FWUpdateStatusEnum.FWUpdateAvailable || mStatus == FWUpdateStatusEnum.FWUpdateCountryCode) {
                    // Smart hubs get their own description, others "wait till firmware is updated".
                    descriptionResId = mBaseStation.isSmartHub(mBaseStation.getModelId())? R.string.a7b0346d0a68bec7a7c3288ee022db9c9 : R.string.bs_fw_update_info_fw_updating_wait;

                    titleResId = R.string.camera_state_firmware_update_light_header;

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupInformationalFragment.class)
                            .setTitle(resources.getString(titleResId))
                            .setDescription(resources.getString(descriptionResId))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_pulse_big)
                            .setImageResourceId(mBaseStation.getDrawableIdBig())
                            .setClearStackTop(mStatus == FWUpdateStatusEnum.FWUpdateCountryCode)
                            .create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateSucceeded) {
                    // Smart hubs get their own description, others "confirm basestation firmware updated successfully".
                    descriptionResId = mBaseStation.isSmartHub(mBaseStation.getModelId())? R.string.adf73f6e27ca8258a270e9cefb764aff8 : R.string.bs_fw_update_info_confirm_fw_updated_successfully;

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                            .setDescription(resources.getString(descriptionResId))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(false)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateUnnecessary) {
                    // Smart hubs get their own title, others "base station fw is up to date".
                    titleResId = mBaseStation.isSmartHub(mBaseStation.getModelId())? R.string.ab88aecfb889bc8804b5a312408de9b03 : R.string.setup_firmware_title_bs_up_to_date;

                    return new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(titleResId))
                            .setImageResourceId(mBaseStation.getDrawableIdBig())
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(3000)
                            .setGoNextOnTimeout(true).create();
                } else if (mStatus == FWUpdateStatusEnum.FWUpdateFailed) {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                            .setBackNavigationAvailable(false)
                            .setGoNextOnTimeout(false)
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .create();
                } else {
                    ArloLog.d(TAG, "firmwareUpgrading: Unhandled firmware status: " + mStatus.name(), true);
                    break;
                }
            case firmwareUpToDate:
            case firmwareUpgradeSuccess:
                // With no product queued to follow, the flow ends on a final page. Otherwise it
                // records the base station and hands over to the next product flow.
                ProductType toNextFlowType = getResultFollowingProductType();
                if (toNextFlowType == ProductType.none) {
                    String title = resources.getString(R.string.setup_bs_title_bs_activated);

                    // The two listed model ids get a different title string; every other model
                    // gets the default activated title.
                    if ("VMB5000".equalsIgnoreCase(mBaseStation.getModelId()) || "VMB4540".equalsIgnoreCase(mBaseStation.getModelId())) {
                        title = resources.getString(R.string.db_setup_status_your_smarthub_is_active);
                    }

                    pageBuilder = new SetupPageModel.Builder(SetupPageType.gatewayAdded, SetupInformationalFragment.class)
                            .setTitle(title)
                            .setButtonText(resources.getString(R.string.system_setup_lte_title_finish))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false);

                    // The secondary action goes through getSecondaryActionSetupPageModel, which on
                    // this page queues a camera setup to follow.
                    pageBuilder.setSecondaryActionText(resources.getString(R.string.setup_bs_footer_activity_start_adding_cam));
                    return pageBuilder.create();
                }

                // Base station page is finished at this point.
                mFlowHandler.disableScreenTimeout(false);

                // Records the base station in the session before the flow is left, matching the
                // gatewayAdded path below.
                getSetupSessionModel().addUpdateBasestation(getSelectedDeviceId());

                // Move to the next product flow that follows directly after the base station.
                return null;
            // Primary button of the final page: finishes this flow without a following product
            // unless the secondary action set one.
            case gatewayAdded:
                mFlowHandler.disableScreenTimeout(false);

                getSetupSessionModel().addUpdateBasestation(getSelectedDeviceId());
                return null;

            default:
                ArloLog.e(TAG, "Unhandled SetupPageType " + currentSetupPageModel.getSetupPageType(), true);
                break;
        }

        // Common exit for unhandled statuses and page types; restores the screen timeout that the
        // initial page disabled.
        mFlowHandler.disableScreenTimeout(false);
        return null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        if (mBaseStation == null) {
            // With this status, the page's 3000 ms auto-advance lands in the firmwareCheckFailure
            // case, which ends the flow.
            mStatus = FWUpdateStatusEnum.FWUpdateBSError;
            return new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure, SetupInformationalFragment.class)
                    .setTitle(resources.getString(R.string.base_station_settings_label_title_error))
                    .setDescription(resources.getString(R.string.error_base_station_timeout_no_response))
                    .setBackNavigationAvailable(false)
                    .setPageDisplayTimeout(3000)
                    .setGoNextOnTimeout(true).create();
        } else {
            // Prevent screen timeout for the time of the flow
            mFlowHandler.disableScreenTimeout(true);
            // Preset as the default outcome, so any onNext that reaches the checking page before
            // the check reports shows the check-failure page.
            mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
            // True makes the base station fetch lead into the online wait and the update-rules
            // check, not straight into the country code step.
            startBaseStationUpdateProcess(true);

            return new SetupPageModel.Builder(SetupPageType.firmwareCheck, BaseStationUpdateInformationalFragment.class)
                    .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                    .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                    .setImageResourceId(mBaseStation.getDrawableIdBig())
                    .setAnimationResourceId(R.raw.anim_pulse_big)
                    .setBackNavigationAvailable(true)
                    .setPageDisplayTimeout(120000).create();
        }
    }

    @Override
    public SetupPageModel getSecondaryActionSetupPageModel() {
        if (currentSetupPageModel != null) {
            switch (currentSetupPageModel.getSetupPageType()) {

                // Help page whose article URL comes from getKbArticleURLForCurrentPage, which
                // draws on getKbArticleKey below.
                case firmwareUpgradeFailure:
                    String articleUrl = getKbArticleURLForCurrentPage();
                    return new SetupPageModel.Builder(SetupPageType.help, SetupHelpFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_having_trouble))
                            .setKbArticleUrl(articleUrl)
                            .create();
                case gatewayAdded:
                    // Only fills in a following product when none is set; returning null then lets
                    // the flow move on to that camera setup.
                    if (getResultFollowingProductType() == ProductType.none){
                        setResultFollowingProductType(ProductType.wirefreeCameraUnselectedType);
                    }
                    return null;
            }
        }

        return super.getSecondaryActionSetupPageModel();
    }

    @Override
    protected String getKbArticleKey(SetupPageType whichPage) {
        switch (whichPage) {

            case firmwareUpgradeFailure:
                return "changeMe";
        }

        return null;
    }

    @Override
    public ProductType getProductType() {
        return ProductType.basestation;
    }

    @Override
    protected DiscoveryCallParameters createDiscoveryCallParameters() {
        return null;
    }

    // Starting Base Station FW update check.
    private void triggerUpdateCheck() {
        // When no check is due, the status becomes Unnecessary and the next page is the up-to-date
        // page, with no request sent.
        if (!BasestationUpdateChecker.isFWUpdateCheckRequired(mBaseStation)) {
            ArloLog.i(TAG, "Skipping Base Station Firmware Update");
            mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
            mainHandler.post(() -> {
                mFlowHandler.onNext();
            });
            return;
        }
        // Counted before the request, so the retry test in onRefreshBSUpdateRulesFailed sees this
        // attempt.
        refreshUpdateRuleTryCount++;
        refreshRuleTransId = HttpApi.getInstance().refreshBSUpdateRules(
                AppSingleton.getInstance(),
                mBaseStation,
                new IAsyncSSEResponseProcessor() {
                    @Override
                    public void parseJsonResponseObject(JSONObject Data) {
                        refreshRuleTransId = null;
                        try {
                            ArloLog.d(TAG, "APD CC Trigger basestation update response: " + Data.toString(4), true);
                            refreshUpdateRuleTryCount = 0;
                            // Waits 10 seconds after the refresh response before the checker is
                            // asked; a JSON logging error counts as a failed attempt.
                            mainHandler.postDelayed(() -> checkUpdateStatus(), 10000);
                        } catch (JSONException e) {
                            onRefreshBSUpdateRulesFailed();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void parseJsonResponseArray(JSONArray JsonArray) {
                    }

                    @Override
                    public void onHttpSSEFailed(boolean b, int errorCode, String url, String context) {
                        // SSE failures are passed into the failed-request path, so they count
                        // toward the retry limit as well.
                        onHttpFinished(false, 0, url);
                    }

                    @Override
                    public void onHttpFinished(boolean status, int Error_code, String https) {
                        if (status == true) {
                            ArloLog.d(TAG, "Trigger basestation update succeeded.", true);
                        } else {
                            ArloLog.d(TAG, "Trigger basestation update failed!", true);
                            onRefreshBSUpdateRulesFailed();
                        }
                    }

                    private void onRefreshBSUpdateRulesFailed() {
                        if (refreshUpdateRuleTryCount < REFRESH_UPDATE_RULES_RETRY_MAX_COUNT) {
                            triggerUpdateCheck();
                        } else {
                            mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                            // After the last attempt, the status stays CheckFailed and the flow
                            // still passes through the re-fetch and country code step before
                            // onNext.
                            startBaseStationUpdateProcess(false);
                            refreshRuleTransId = null;
                        }
                    }
                });
        // A null id from refreshBSUpdateRules is taken to mean no request was made; after 2
        // seconds the attempt count is reset and the check-failure page follows.
        if (refreshRuleTransId == null) {
            mainHandler.postDelayed(() -> {
                refreshUpdateRuleTryCount = 0;
                mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                mFlowHandler.onNext();
            }, 2000);
        }
    }

    private void checkUpdateStatus() {
        ArloLog.d(TAG, "checkUpdateStatus", true);
        // Kept in a field so stopAllProcesses can stop a check still running.
        checker = BasestationUpdateChecker.forDevice(mBaseStation);
        checker.start(new BasestationUpdateChecker.OnUpdateCheckedListener() {
            @Override
            public void onSuccess(boolean isUpdateAvailable) {
                if (isUpdateAvailable) {
                    mStatus = FWUpdateStatusEnum.FWUpdateAvailable;
                    // Proceed to update
                    mainHandler.post(() -> {
                        mFlowHandler.onNext();
                    });
                } else {
                    // No update: the next check time is stored, and the status goes to Unnecessary
                    // while the country code step still runs before the page changes.
                    BasestationUpdateChecker.updateNextFWCheckTime(mBaseStation);
                    mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
                    // Update process is over.
                    startBaseStationUpdateProcess(false);
                }
            }

            @Override
            public void onFailure(String message) {
                mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                mFlowHandler.onNext();
            }
        });
    }

    // Starting Base Station FW update.
    private void triggerUpdate() {
        // Check if there is FW update for the basestation
        if (mBaseStation.getAvailableUpdateInfo() == null) {
            ArloLog.d(TAG, "triggerUpdate: FW already updated", true);
            mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
            mainHandler.post(() -> {
                getFlowHandler().onNext();
            });
            return;
        }

        // Only one polling thread may watch the update; any earlier one is interrupted and
        // dropped.
        if (mFWUpdateThread != null) {
            mFWUpdateThread.interrupt();
            mFWUpdateThread = null;
        }

        try {
            new DeviceFwUpdater(mBaseStation).requestUpdate((success, errorCode, reason) -> {
                if (success) {

                    ArloLog.d(TAG, "Started Basestation FW update...", true);

                    Runnable r = () -> {

                        // Polls at most 300 times with a one-second sleep, so the wait lasts about
                        // 300 seconds before the update counts as failed.
                        for (int i = 0; i < 300; i++) {

                            // The base station is read again from the device model on each pass,
                            // since the update result only shows in the current model object.
                            BaseStation bs =
                                    DeviceUtils.getInstance().getDeviceByDeviceId(mBaseStation.getDeviceId(), BaseStation.class);

                            // The update counts as done once the model's base station has no
                            // available update info; that object then replaces the cached one.
                            if (bs != null && bs.getAvailableUpdateInfo() == null) {
                                mBaseStation = bs;
                                ArloLog.d(TAG, "Basestation FW Upgrade succeeded! Now at version " + mBaseStation.getSwVersion());
                                mStatus = FWUpdateStatusEnum.FWUpdateSucceeded;
                                BasestationUpdateChecker.updateNextFWCheckTime(mBaseStation);
                                // False sends the flow through the re-fetch and country code step,
                                // which posts the onNext that shows the success page.
                                startBaseStationUpdateProcess(false);
                                return;
                            }

                            // Logs on passes 0, 10, 20 and so on, about once every ten seconds.
                            if (i % 10 == 0) ArloLog.d(TAG, "Waiting for upgrade to complete...", true);

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached only when all 300 passes end without the update info clearing;
                        // the status is set on the main thread before the failure page is
                        // requested.
                        mainHandler.post(() -> {
                            ArloLog.d(TAG, "Basestation FW update timed out!", true);
                            mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                            mainHandler.post(() -> {
                                mFlowHandler.onNext();
                            });
                        });

                    };

                    mFWUpdateThread = new Thread(r);
                    mFWUpdateThread.start();

                } else {
                    mainHandler.post(() -> {
                        ArloLog.d(TAG, "Basestation FW update trigger failed! " + reason, true);
                        mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                        getFlowHandler().onNext();
                    });
                }
            });
        } catch (NoFwUpdateAvailableException e) {
            ArloLog.w(TAG, "No FW update found! Continuing...", true);
            mainHandler.post(() -> {
                mStatus = FWUpdateStatusEnum.FWUpdateUnnecessary;
                mainHandler.post(() -> {
                    mFlowHandler.onNext();
                });
            });
        }
    }

    /**
     * Removes the pending listeners for all three transactions and every queued main-thread
     * callback, including delayed checks and timeouts, then stops the checker and removes the data
     * model listener. The polling thread is not touched here.
     */
    public void stopAllProcesses() {
        ArloLog.d(TAG, "Stop all processes", true);
        SseUtils.removeBSListener(getBaseTransId);
        SseUtils.removeBSListener(refreshRuleTransId);
        SseUtils.removeBSListener(countryCodeTransId);
        mainHandler.removeCallbacksAndMessages(null);
        if (eventListener != null) {
            VuezoneModel.removeDataModelListener(eventListener);
        }
        if (checker != null) {
            checker.stop();
        }
    }

    /**
     * Fetches the base station and then branches on the flag: true waits for it to be online and
     * runs the update check, false goes on to the country code step.
     */
    private void startBaseStationUpdateProcess(boolean proceedToFWUpdateFlow) {
        ArloLog.d(TAG, "APD CC startBaseStationUpdateProcess proceedToFWUpdateFlow: " + proceedToFWUpdateFlow, true);
        getBaseTransId = HttpApi.getInstance().getBasestation(
                mBaseStation,
                new IAsyncSSEResponseProcessor() {
                    @Override
                    public void parseJsonResponseObject(JSONObject Data) {
                        // Feeds the response into the base station's resource parser so the later
                        // status reads see fresh values.
                        mBaseStation.getDeviceResourcesDiscoverer().parseJsonResponseObject(Data);

                        if (proceedToFWUpdateFlow) {
                            proceedOnceBSOnline(true);
                        } else {
                            proceedToUpdateCountryCode();
                        }
                    }

                    @Override
                    public void parseJsonResponseArray(JSONArray JsonArray) {
                    }

                    @Override
                    public void onHttpSSEFailed(boolean success, int errorCode, String url, String context) {
                        // Either kind of failure is handled as a finished request, so the flow
                        // advances.
                        onHttpFinished(false, errorCode, url);
                    }

                    @Override
                    public void onHttpFinished(boolean status, int Error_code, String https) {
                        getBaseTransId = null;

                        // Only failures act here, since successes continue in
                        // parseJsonResponseObject. With the flag set, the online wait still runs
                        // on the cached state; without it, the flow simply advances.
                        if (status == false) {
                            if (proceedToFWUpdateFlow) {
                                proceedOnceBSOnline(true);
                            } else {
                                mainHandler.post(() -> mFlowHandler.onNext());
                            }
                        }
                    }
                }
        );
    }

    private void proceedToUpdateCountryCode() {
        ArloLog.d(TAG, "APD CC proceedToUpdateCountryCode", true);
        // Reads the current model object, because the country code state it checks may have
        // changed since mBaseStation was cached.
        BaseStation baseStation = DeviceUtils.getInstance().getBaseStation(mBaseStation.getDeviceId());
        // The "none" state triggers one SKU check, and 5 seconds after it succeeds the base
        // station is fetched again, which brings the flow back here to read the new country code
        // state.
        if (baseStation != null && !isCheckSkuTriggered && baseStation.getUpdateCountryCode().equalsIgnoreCase("none")) {
            this.mBaseStation = baseStation;
            isCheckSkuTriggered = true;
            HttpApi.getInstance().checkSku(mBaseStation, new IAsyncSSEResponseProcessor() {
                @Override
                public void parseJsonResponseObject(JSONObject Data) {
                    ArloLog.d(TAG, "checkSku succeeded!", true);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        startBaseStationUpdateProcess(false);
                    }, 5000);
                }

                @Override
                public void parseJsonResponseArray(JSONArray JsonArray) {
                }

                @Override
                public void onHttpSSEFailed(boolean success, int errorCode, String url, String context) {
                    onHttpFinished(false, 0, url);
                }

                @Override
                public void onHttpFinished(boolean status, int Error_code, String https) {
                    if (status == false) {
                        ArloLog.d(TAG, "checkSku failed!", true);
                        new Handler(Looper.getMainLooper()).post(() -> mFlowHandler.onNext());
                    }
                }
            });
        } else if (baseStation != null && baseStation.getUpdateCountryCode().equalsIgnoreCase("updateRequired")) {
            ArloLog.d(TAG, "APD CC - Calling refreshCountryCode API");
            this.mBaseStation = baseStation;
            mainHandler.post(() -> {
                mStatus = FWUpdateStatusEnum.FWUpdateCountryCode;
                mFlowHandler.onNext();
            });
            countryCodeTransId = HttpApi.getInstance().refreshCountryCode(mBaseStation, new IAsyncSSEResponseProcessor() {
                @Override
                public void parseJsonResponseObject(JSONObject Data) {
                    /* no-op */
                }

                @Override
                public void parseJsonResponseArray(JSONArray JsonArray) {
                }

                @Override
                public void onHttpSSEFailed(boolean success, int errorCode, String url, String context) {
                    onHttpFinished(false, errorCode, url);
                }

                @Override
                public void onHttpFinished(boolean status, int Error_code, String https) {
                    countryCodeTransId = null;

                    if (status) {
                        mStatus = FWUpdateStatusEnum.FWUpdateSucceeded;
                    } else {
                        mStatus = FWUpdateStatusEnum.FWUpdateFailed;
                    }

                    // False makes the online wait advance on the first online event without
                    // starting an update check.
                    proceedOnceBSOnline(false);
                }
            });
        } else {
            // Any other state, or a repeat visit after the SKU check, just advances with the
            // status unchanged.
            mainHandler.post(() -> mFlowHandler.onNext());
        }
    }

    private void proceedOnceBSOnline(boolean performUpdateCheck) {
        ArloLog.d(TAG, "APD CC proceedOnceBSOnline", true);
        // if bs is online and it's not upgrading now then trigger update , else add the listener
        if (performUpdateCheck && mBaseStation.getConnectivityStatus() != null &&
                mBaseStation.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online
                && !mBaseStation.isDeviceUpdating()) {
            ArloLog.d(TAG, "APD CC BaseStation is online. Current activity state: " + mBaseStation.getActivityState().name(), true);
            isUpdateCheckTriggered = true;
            triggerUpdateCheck();
        } else {
            // Fires after 180000 ms (3 minutes) without an online event. Only the check path marks
            // failure; the country code path keeps the status set by its refresh.
            Runnable finishTimeoutRunnable = () -> {
                ArloLog.d(TAG, "APD CC Timeout occurred while waiting for BS to come online ", true);
                VuezoneModel.removeDataModelListener(eventListener);
                if (performUpdateCheck) {
                    mStatus = FWUpdateStatusEnum.FWUpdateCheckFailed;
                }
                mainHandler.post(() -> mFlowHandler.onNext());
            };

            eventListener = new DataModelEventClassListener() {
                @Override
                public void handleDataModelChange(EventObject event) {
                    BaseStation updBS =
                            DeviceUtils.getInstance().getDeviceByDeviceId(mBaseStation.getDeviceId(), BaseStation.class);
                    DataModelEventClass.ChangeType changeType = ((DataModelEventClass) event).getEventType();
                    // Only base station change events are acted on; other data model events leave
                    // the listener registered and the timeout pending.
                    if (changeType == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
                        // check if BS status is online && triggerUpdateCheck wasn't executed.
                        if (performUpdateCheck && !isUpdateCheckTriggered && updBS != null &&
                                updBS.getConnectivityStatus() != null && updBS.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online &&
                                updBS.getActivityState() != null && updBS.getActivityState() != IBSNotification.ActivityState.upgradeInProgress) {
                            ArloLog.d(TAG, "BaseStation is now online! Current activity state " + updBS.getActivityState().name());
                            mBaseStation = updBS;
                            isUpdateCheckTriggered = true;
                            // stop waiting for the base station to come online
                            VuezoneModel.removeDataModelListener(this);
                            mainHandler.removeCallbacks(finishTimeoutRunnable);
                            triggerUpdateCheck();
                        }
                        // get updated basestation details
                        else if (updBS != null && updBS.getConnectivityStatus() != null &&
                                updBS.getConnectivityStatus() == GatewayArloSmartDevice.ConnectivityStatus.online) {

                            mBaseStation = updBS;
                            VuezoneModel.removeDataModelListener(this);
                            mainHandler.removeCallbacks(finishTimeoutRunnable);
                            mainHandler.post(() -> mFlowHandler.onNext());
                        }
                    }
                }
            };

            VuezoneModel.addDataModelListener(eventListener);

            mainHandler.postDelayed(finishTimeoutRunnable, 180000);
        }
    }
}
