/*
 * Drives the bridge firmware setup pages, choosing each next page from the current page's type and
 * the status held in mStatus. SetupBridgeUpdateCheck writes that status through setStatus before
 * advancing the flow. Pages run from checking, through an update offer and the update itself, to a
 * result page and a finish page. A page chosen by the parent class always takes priority. The
 * add-lights action on the finish page sets a flag that is read after the flow moves on.
 */
package com.lansalor.app.setup.bridge;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.setup.enums.SetupPageType;
import com.lansalor.app.setup.flow.SetupFlow;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.setup.widget.SetupAnimationPosition;

public class BridgeUpdateFlow extends SetupFlow {

    private static final String TAG = BridgeUpdateFlow.class.getName();
    private String serialNumber;
    /**
     * When true, the success and up-to-date cases skip the finish page and getNextSetupPageModel
     * returns null.
     */
    private boolean isFromLightsFlow;
    /**
     * Set only by onAddLightClick, just before the flow advances, so it can be read through
     * shouldStartLightOnboarding at the next step.
     */
    private boolean shouldStartLightOnboarding = false;

    /**
     * None is both the starting value and the value after a check failure has been shown.
     * Firmware-check pages treat it, like FWUpdateSucceeded, as a request to check again.
     */
    public enum BridgeUpdateStatusEnum {
        None,
        FWUpdateAvailable,      // FW update available, ready to be initiated by the user
        FWUpdateUnnecessary,    // No urgent update needed, user can continue
        FWUpdateCheckFailed,    // Firmware check could not complete, cannot proceed
        FWUpdateSucceeded,      // FW update was successful
        FWUpdateFailed          // FW update failed, should retry
    }

    /**
     * Written through setStatus by the setup pages and read each time the next page is chosen.
     */
    private BridgeUpdateFlow.BridgeUpdateStatusEnum mStatus = BridgeUpdateFlow.BridgeUpdateStatusEnum.None;

    public BridgeUpdateFlow(Resources resources, SetupSessionModel sessionModel, SetupFlowHandler flowHandler, String serialNumber, boolean bLightFlow) {
        super(resources, sessionModel, flowHandler);
        this.isFromLightsFlow = bLightFlow;
        // setup model id
        if (sessionModel != null) {
            // The session gets a fixed model ID before any page is built; a null session is
            // skipped.
            sessionModel.setModelID("ABB1000");
        }
        this.serialNumber = serialNumber;
        this.setIgnoreSetupFlowInStack(true);
    }

    public  void setStatus(BridgeUpdateStatusEnum status) {
        mStatus = status;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // The switch below runs only when the parent class returns null.
        SetupPageModel _nextSetupPageModel = super.getNextSetupPageModel();
        if (_nextSetupPageModel != null) {
            return _nextSetupPageModel;
        }

        // The next page depends on both the current page type and mStatus, so the status must be
        // set before the flow is advanced.
        switch (currentSetupPageModel.getSetupPageType()) {
            case firmwareCheck:
            case firmwareCheckFailure:
            case firmwareUpgradeFailure:
                SetupPageModel.Builder builder;
                ArloLog.d(TAG, "Firmware check/upgrade status: " + mStatus.name(), true);

                // A failed update leads back to the update offer, so retrying from the failure
                // page re-runs the update and not the check. Example: on firmwareUpgradeFailure
                // with FWUpdateFailed, this branch yields firmwareAvailable, whose next page is
                // firmwareUpgrading.
                if (mStatus == BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateAvailable || mStatus == BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed) {
                    builder = new SetupPageModel.Builder(SetupPageType.firmwareAvailable, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_available))
                            .setDescription(resources.getString(R.string.bridge_fw_update_info_fw_update_found))
                            .setImageResourceId(R.drawable.img_onboarding_bridge)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f))
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.setup_firmware_cta_update_firmware));
                } else if (mStatus == BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateUnnecessary) {
                    // This page has a display timeout of 4000 with go-next-on-timeout set, so it
                    // advances on its own without a button.
                    builder = new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_firmware_dialog_header))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4000)
                            .setGoNextOnTimeout(true);
                } else if (mStatus == BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateCheckFailed) {
                    // Status is reset to None before the failure page is built, so the next
                    // request from that page sees None and gets a fresh firmwareCheck page instead
                    // of this failure page again.
                    setStatus(BridgeUpdateFlow.BridgeUpdateStatusEnum.None);
                    builder = new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.fw_update_tittle_firmware_status_not_checked))
                            .setDescription(resources.getString(R.string.fw_update_info_firmware_status_could_not_check))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later));
                } else {
                    // None and FWUpdateSucceeded both land here: a new check page backed by
                    // SetupBridgeUpdateCheck, which resets the status when it is created.
                    builder = new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupBridgeUpdateCheck.class)
                            .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                            .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .setBackNavigationAvailable(false);
                }
                return builder.create();
            case firmwareAvailable:
                // Go-next-on-timeout is off, so this page does not advance on a timer.
                return new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupBridgeUpdateFragment.class)
                        .setTitle(resources.getString(R.string.camera_state_firmware_update_light_header))
                        .setDescription(resources.getString(R.string.bridge_fw_update_info_updating_five_mintues))
                        .setBackNavigationAvailable(false)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setImageResourceId(R.drawable.img_onboarding_bridge)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f))
                        .setSecondaryActionText(resources.getString(R.string.fw_update_info_the_bridge_blinking_sequence))
                        .setGoNextOnTimeout(false)
                        .create();
            case firmwareUpgrading:
                ArloLog.d(TAG, "Firmware update status: " + mStatus.name(), true);

                // Only FWUpdateSucceeded and FWUpdateFailed get a result page here.
                if (mStatus == BridgeUpdateStatusEnum.FWUpdateSucceeded) {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                } else if (mStatus == BridgeUpdateFlow.BridgeUpdateStatusEnum.FWUpdateFailed) {
                    return new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me))
                            .create();
                } else {
                    // Any other status is logged and drops through to the finish-page case below,
                    // the same way a successful update does.
                    ArloLog.e(TAG, "firmwareUpgrading: Unhandled firmware status");
                }
                // falls through to the finish page
            case firmwareUpgradeSuccess:
            case firmwareUpToDate:
                // Coming from the lights flow, no finish page is built; the break leads to the
                // null return at the end.
                if (!isFromLightsFlow) {
                    // The secondary action on this page is handled by SetupBridgeActiveFragment,
                    // which calls onAddLightClick.
                    return new SetupPageModel.Builder(SetupPageType.finish, SetupBridgeActiveFragment.class)
                            .setTitle(resources.getString(R.string.setup_bridge_tittle_your_arlo_bridge_now_active))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setSecondaryActionText(resources.getString(R.string.setup_bridge_button_start_adding_lights))
                            .setButtonText(resources.getString(R.string.activity_continue))
                            .create();
                }
                break;
            default:
                ArloLog.e(TAG, "Unhandled SetupPageType " + currentSetupPageModel.getSetupPageType());
                // Unknown page types are logged and yield null.
                return null;
        }
        return null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Matches the fallback branch for firmware-check pages, so starting the flow and checking
        // again show the same check page.
        return new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupBridgeUpdateCheck.class)
                .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                .setAnimationResourceId(R.raw.anim_searching)
                .setBackNavigationAvailable(false)
                .create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.bridge;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isFromLightsFlow() {
        return isFromLightsFlow;
    }

    public boolean shouldStartLightOnboarding() {
        return shouldStartLightOnboarding;
    }

    /**
     * Called from SetupBridgeActiveFragment. The flag is set before onNext so it is already true
     * when the handler moves on.
     */
    void onAddLightClick() {
        shouldStartLightOnboarding = true;
        getFlowHandler().onNext();
    }
}
