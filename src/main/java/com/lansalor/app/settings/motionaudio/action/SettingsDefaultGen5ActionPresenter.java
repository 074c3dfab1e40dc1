/*
 * Builds the video, snapshot and do-nothing choices and an optional description row for a rule
 * action, changing them according to how the action device can record. Each builder works out
 * RuleRecordAvailability from the action device again on every call. With LOCAL_ONLY, the
 * recording items stay usable but carry a tinted error icon, and the description shows a hint
 * whose link opens a support article. With UNAVAILABLE, the recording items are disabled and
 * deselected and do-nothing is selected. If a cloud storage plan can also be bought, the
 * description offers an upgrade link to subscription settings.
 */
package com.lansalor.app.settings.motionaudio.action;

import android.content.Intent;

import com.lansalor.app.R;
import com.lansalor.app.devices.state.StorageStateUtilsKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.modes.ModesOnlyLocalRecordingHintDescriptionItemFactory;
import com.lansalor.app.modes.action.ModeWizardActionView;
import com.lansalor.app.modes.action.RuleRecordAvailability;
import com.lansalor.app.service.ServicePlanUtils;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.storage.StorageState;
import com.lansalor.devices.storage.StorageType;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;

public class SettingsDefaultGen5ActionPresenter extends SettingsDeviceActionPresenter<ArloSmartDevice> {

    public SettingsDefaultGen5ActionPresenter(ArloSmartDevice trigger, ArloSmartDevice action) {
        super(trigger, action);
    }

    @Override
    protected BaseRule.ActionProxyType getAction() {
        return null;
    }

    /**
     * Nothing is cached, so video, snapshot, do-nothing and description each call calculate
     * separately for the current action device.
     */
    private RuleRecordAvailability getRecordAvailability() {

        return RuleRecordAvailability.calculate(getActionDevice());
    }


    @Override
    protected EntryItemCheck createItemCheckVideo() {

        EntryItemCheck item = super.createItemCheckVideo();

        RuleRecordAvailability availability = getRecordAvailability();

        // LOCAL_ONLY leaves the item selectable and only adds an error icon tinted with the
        // primary color. UNAVAILABLE locks the item and clears its selection. Any other
        // availability returns the base item unchanged.
        if (availability == RuleRecordAvailability.LOCAL_ONLY) {
            item.setSupportImageDrawableId(com.lansalor.commonresources.R.drawable.ic_devices_error);
            item.setSupportImageColorFilter(getView().getColorFromAttr(com.lansalor.app.R.attr.uiColorPrimary));
        } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
            item.setEnabled(false);
            item.setClickable(false);
            item.setEditable(false);
            item.setSelected(false);
        }

        return item;
    }

    @Override
    protected EntryItemCheck createItemCheckSnapshot() {

        EntryItemCheck item = super.createItemCheckSnapshot();

        RuleRecordAvailability availability = getRecordAvailability();

        // Uses the same rules as the video item, so both recording choices look and behave alike
        // for each availability.
        if (availability == RuleRecordAvailability.LOCAL_ONLY) {
            item.setSupportImageDrawableId(com.lansalor.commonresources.R.drawable.ic_devices_error);
            item.setSupportImageColorFilter(getView().getColorFromAttr(com.lansalor.app.R.attr.uiColorPrimary));
        } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
            item.setEnabled(false);
            item.setClickable(false);
            item.setEditable(false);
            item.setSelected(false);
        }

        return item;
    }

    @Override
    protected EntryItemCheck createItemCheckDoNothing() {

        EntryItemCheck item = super.createItemCheckDoNothing();

        // Makes up for video and snapshot being deselected when recording is unavailable, so one
        // choice still appears selected.
        if (getRecordAvailability() == RuleRecordAvailability.UNAVAILABLE)
            item.setSelected(true);

        return item;
    }

    @Override
    protected DescriptionItem createDescription() {
        // Without an attached view there are no colors or navigator to build the row from, so no
        // description is shown.
        if (getView() == null)
            return null;

        ModeWizardActionView view = getView();
        RuleRecordAvailability recordAvailability = getRecordAvailability();
        StorageState storageState = StorageStateUtilsKt.getStorageStateForDeviceOrParent(getActionDevice());
        DescriptionItem item = null;

        // The local-only hint needs a storage state, because the message depends on its type. If
        // the device and its parent have none, the result stays null.
        if (recordAvailability == RuleRecordAvailability.LOCAL_ONLY && storageState != null) {
            String message = getOnlyLocalRecordingHintMessage(storageState.getType());
            item = new ModesOnlyLocalRecordingHintDescriptionItemFactory(message, view.getColorFromAttr(com.lansalor.app.R.attr.uiColorPrimary),
                    getString(R.string.link_learn_more),
                    view.getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                    this::showOnlyLocalRecordingHintDialog).create();
        } else if (recordAvailability == RuleRecordAvailability.UNAVAILABLE && canPurchaseCloudStoragePlan()) {
            ClickableStringBuilder builder = new ClickableString();
            builder.append(getString(com.lansalor.commonresources.R.string.smart_setup_info_upgrade_cloud_storage));
            builder.append(" ");
            // The lambda's parameter is ignored. Tapping the link opens the settings activity with
            // a fast-forward extra that goes straight to subscription settings.
            builder.appendLink(Unit -> {
                Intent intent = new Intent(getView().getNavigator().getContext(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                getView().getNavigator().startActivity(intent);
            }, getString(com.lansalor.commonresources.R.string.marketing_label_upgrade_now),
                    getView().getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent), false);
            item = new DescriptionItem(builder.build());
        }
        // Null whenever neither branch matches, for example when recording is unavailable but no
        // cloud storage plan can be bought.
        return item;
    }

    private boolean canPurchaseCloudStoragePlan() {
        // When locations are enabled, the check that covers locations is used instead of the
        // general one.
        if (UserLocationsStateUtils.isLocationsEnabled())
            return ServicePlanUtils.canPurchasePlanWithCloudStorageForLocations();

        return ServicePlanUtils.canPurchasePlanWithCloudStorage();
    }

    private String getOnlyLocalRecordingHintMessage(StorageType storageType) {
        // Only USB storage has its own message. Every other storage type falls through to the SD
        // card message.
        switch (storageType) {
            case USB:
                return getString(com.lansalor.commonresources.R.string.a7d61bdaa375849c1b047febba6863970);
        }

        return getString(com.lansalor.commonresources.R.string.mode_rule_info_clips_will_be_stored_in_sd);
    }

    /**
     * Show kb article to learn more about local storage
     */

    private void showOnlyLocalRecordingHintDialog() {
        // The article lookup needs DeviceSupport to be initialized, so the dialog is built in a
        // deferred callback. The view is checked again inside it because it may have gone by the
        // time the callback runs.
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                PopupWebSupportDialog popupDialog;
                popupDialog = PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.VIDEOS_TO_SD_CARD_4K.toString()));
                if (getView() != null)
                    getView().displayDialog(popupDialog);
            }
        });
    }
}
