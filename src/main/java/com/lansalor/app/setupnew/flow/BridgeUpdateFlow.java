/*
 * Drives the bridge firmware-update pages of setup as a small state machine. Each call to
 * getNextSetupPageModel looks at the type of the page now shown and at mStatus, which outside code
 * sets through setStatus after a check or update, and builds the next page. The flow starts on a
 * checking page and moves to an update-available, up-to-date or check-failed page. From
 * update-available it goes to an updating page whose outcome leads to a success or failure page.
 * It ends on an active-bridge page unless it was opened from the lights flow, and pages built by
 * the parent class take precedence over all of these.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupBridgeActiveFragment;
import com.lansalor.app.setupnew.fragments.SetupBridgeUpdateCheck;
import com.lansalor.app.setupnew.fragments.SetupBridgeUpdateFragment;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.setupnew.widgets.SetupAnimationPosition;

public class BridgeUpdateFlow extends SetupFlow {

    private static final String TAG = BridgeUpdateFlow.class.getName();

    // The status of Bridge update
    public enum BridgeUpdateStatusEnum {
        None,
        FWUpdateAvailable,
        FWUpdateUnnecessary,
        FWUpdateCheckFailed,
        FWUpdateSucceeded,
        FWUpdateFailed,
    }

    /**
     * Read on every transition and changed inside this class only when a check failure resets it.
     * While it is None, leaving the checking page builds the checking page again, so the check
     * repeats until a result is set.
     */
    private BridgeUpdateStatusEnum mStatus = BridgeUpdateStatusEnum.None;

    private String serialNumber;
    private boolean isFromLightsFlow;

    public BridgeUpdateFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler handler, String serialNumber, boolean isFromLightsFlow) {
        super(resources, setupSessionModel, handler);
        this.isFromLightsFlow = isFromLightsFlow;
        if (setupSessionModel != null) {
            // Puts a fixed model ID on the session; skipped when no session is given.
            setupSessionModel.setModelID("ABB1000");
        }
        this.serialNumber = serialNumber;
        setIgnoreSetupFlowInStack(true);
    }

    public void setStatus(BridgeUpdateStatusEnum status) {
        this.mStatus = status;
    }

    @Override
    public SetupPageModel getNextSetupPageModel() {
        // A page from the parent class wins; only when it returns null does the switch below
        // decide.
        SetupPageModel setupPageModel = super.getNextSetupPageModel();
        if (setupPageModel != null) {
            return setupPageModel;
        }

        SetupPageModel.Builder nextSetupPageBuilder = null;
        switch (currentSetupPageModel.getSetupPageType()) {
            // The check page, the check-failure page and the update-failure page share one
            // decision. Example: after an update fails, status is FWUpdateFailed, so pressing the
            // button on the failure page leads back to the update-available page to try again.
            case firmwareCheck:
            case firmwareCheckFailure:
            case firmwareUpgradeFailure:
                ArloLog.d(TAG, "Firmware check/upgrade status: " + mStatus.name(), true);
                if (mStatus == BridgeUpdateStatusEnum.FWUpdateAvailable || mStatus == BridgeUpdateStatusEnum.FWUpdateFailed) {

                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareAvailable, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_available))
                            .setDescription(resources.getString(R.string.bridge_fw_update_info_fw_update_found))
                            .setImageResourceId(R.drawable.img_onboarding_bridge)
                            .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f))
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.setup_firmware_cta_update_firmware));

                } else if (mStatus == BridgeUpdateStatusEnum.FWUpdateUnnecessary) {
                    // FW update unnecessary. Just display the latest details
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareUpToDate, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.setup_firmware_dialog_header))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setPageDisplayTimeout(4 * 1000)
                            .setGoNextOnTimeout(true);
                } else if (mStatus == BridgeUpdateStatusEnum.FWUpdateCheckFailed) {
                    // Firmware status not checked
                    setStatus(BridgeUpdateStatusEnum.None);

                    // Status was reset to None just above, so when the user searches again from
                    // this failure page, the else branch below rebuilds the checking page instead
                    // of showing this failure page again.
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareCheckFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.fw_update_tittle_firmware_status_not_checked))
                            .setDescription(resources.getString(R.string.fw_update_info_firmware_status_could_not_check))
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.setup_firmware_link_try_again_later));
                } else {
                    // Reached for None and also for FWUpdateSucceeded, which shows the checking
                    // page again.
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupBridgeUpdateCheck.class)
                            .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                            .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                            .setAnimationResourceId(R.raw.anim_searching)
                            .setBackNavigationAvailable(false);
                }
                break;
            case firmwareAvailable:
                // The update-available page has a single way out: the updating page, which does
                // not advance on timeout and waits for the status to be set.
                nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareUpgrading, SetupBridgeUpdateFragment.class)
                        .setTitle(resources.getString(R.string.camera_state_firmware_update_light_header))
                        .setDescription(resources.getString(R.string.bridge_fw_update_info_updating_five_mintues))
                        .setBackNavigationAvailable(false)
                        .setAnimationResourceId(R.raw.anim_pulse_big)
                        .setImageResourceId(R.drawable.img_onboarding_bridge)
                        .setAnimationPosition(new SetupAnimationPosition(0.5f, 0.5f))
                        .setSecondaryActionText(resources.getString(R.string.fw_update_info_the_bridge_blinking_sequence))
                        .setGoNextOnTimeout(false);
                break;
            case firmwareUpgrading:
                ArloLog.d(TAG, "Firmware update status: " + mStatus.name(), true);
                // The updating page moves on by outcome: success leads to a completion page, and
                // failure to a failure page whose button returns through the shared check case
                // above.
                if (mStatus == BridgeUpdateStatusEnum.FWUpdateSucceeded) {
                    // Firmware update succeeded
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareUpgradeSuccess, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_completed))
                            .setAnimationResourceId(R.raw.anim_search_positive)
                            .setBackNavigationAvailable(false)
                            .setButtonText(resources.getString(R.string.activity_continue));
                    break;
                } else if (mStatus == BridgeUpdateStatusEnum.FWUpdateFailed) {
                    // Firmware update failed
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareUpgradeFailure, SetupInformationalFragment.class)
                            .setTitle(resources.getString(R.string.bs_fw_update_title_fw_update_incompleted))
                            .setBackNavigationAvailable(false)
                            .setAnimationResourceId(R.raw.anim_search_negative)
                            .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                            .setSecondaryActionText(resources.getString(R.string.system_setup_powered_cam_label_info_camera_telling_me));
                    break;
                }
                ArloLog.e(TAG, "firmwareUpgrading: Unhandled firmware status", true);
                // An unhandled status continues to the final page
            case firmwareUpgradeSuccess:
            // The up-to-date page has no button but a display timeout of 4 * 1000 with
            // go-next-on-timeout set, so it advances on its own into this case.
            case firmwareUpToDate:
                // From the lights flow no finish page is built, so null is returned and this flow
                // produces no further page.
                if (!isFromLightsFlow) {
                    nextSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.finish, SetupBridgeActiveFragment.class)
                            .setTitle(resources.getString(R.string.setup_bridge_tittle_your_arlo_bridge_now_active))
                            .setImageResourceId(R.drawable.img_onboarding_confirm)
                            .setBackNavigationAvailable(false)
                            .setSecondaryActionText(resources.getString(R.string.setup_bridge_button_start_adding_lights))
                            .setButtonText(resources.getString(R.string.activity_continue));
                }
                break;
            default:
                // Page types this switch does not list, including finish, are logged and yield
                // null.
                ArloLog.e(TAG, "Unhandled SetupPageType " + currentSetupPageModel.getSetupPageType(), true);
                break;
        }
        return nextSetupPageBuilder != null ? nextSetupPageBuilder.create() : null;
    }

    @Override
    protected SetupPageModel getInitialSetupPageModel() {
        // Same checking page as the else branch above, so the first check and a repeated check
        // look the same.
        SetupPageModel.Builder initialSetupPageBuilder = new SetupPageModel.Builder(SetupPageType.firmwareCheck, SetupBridgeUpdateCheck.class)
                .setTitle(resources.getString(R.string.bridge_fw_update_title_checking_for_updates))
                .setDescription(resources.getString(R.string.bridge_fw_update_info_wait_till_update_found))
                .setAnimationResourceId(R.raw.anim_searching)
                .setBackNavigationAvailable(false);
        return initialSetupPageBuilder.create();
    }

    @Override
    public ProductType getProductType() {
        return ProductType.bridge;
    }

    /**
     * Stored unchanged from the constructor and only read back through this getter.
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isFromLightsFlow () {
        return isFromLightsFlow;
    }
}
