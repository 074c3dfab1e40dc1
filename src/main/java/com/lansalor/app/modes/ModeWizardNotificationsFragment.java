/*
 * Shows the notifications step of the rule-creation wizard: a styled sentence that sums up the
 * rule's trigger and action, followed by a list of check rows for push notifications and email
 * alerts. onCreate takes the rule being created from the location, works out the analytics flag
 * and replaces the rule's temporary emails with the user's own address. onCreateView builds the
 * summary and the adapter, and refreshListOfItems fills in the rows. Each check row is mapped to
 * its handlers in two maps, one for toggles and one for the edit action, and the fragment's
 * listener callbacks dispatch through those maps. The toolbar Next button is enabled only while
 * some device, push or email action is on, and it opens the rule editor.
 */
package com.lansalor.app.modes;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasAnalyticsPlanInteractor;
import com.lansalor.app.modes.emails.ModeWizardEmailsFragment;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.SettingsRuleEditorFragment;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.spannable.ClickableHrefString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The fragment is its own listener for checkbox clicks, edit clicks and row taps, so toggles from
 * both the checkbox and the row end up in onCheckClick.
 */
public class ModeWizardNotificationsFragment extends ModeWizardBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener, OnSettingEditClickListener {
    private static final String TAG = "ModeWizardNotificationsFragment";
    /**
     * onActivityResult checks for this request code, and a result carrying it rebuilds the list
     * from the rule.
     */
    private static final int REFRESH_REQUEST_CODE = 11001;

    private BaseRule rule;
    private EntryAdapter mAdapter;
    private ArrayList<Item> items;
    /**
     * Toggle handlers for each row, keyed by the row object. The map is cleared and refilled on
     * every refresh because the rows are created again each time.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfConsumerItems = new HashMap<>();
    /**
     * Handlers for a row's edit action. Only the email row registers one, and it opens the email
     * recipients step.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfSettingsConsumerItems = new HashMap<>();
    /**
     * True only when the location has an analytics plan and the trigger device is a camera with
     * the smart feature on. When true, it adds the recommendation row under the checks.
     */
    private boolean isAnalyticsEnabled = false;

    public ModeWizardNotificationsFragment() {
        super(R.layout.mode_wizard_notifications);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Every later method in this fragment reads this rule.
            rule = location.getCreatingRule();
            // The plan check depends on whether locations are enabled: if so, the interactor asks
            // the service-plan and location repositories; if not, the model's account-wide plan
            // flag is used. The camera and smart-feature checks must also hold.
            isAnalyticsEnabled = (UserLocationsStateUtils.isLocationsEnabled() ? new IsCurrentSelectedLocationHasAnalyticsPlanInteractor(
                    ServicePlanModuleUtilKt.provideServicePlanRepository(),
                    UserLocationModuleUtilKt.provideUserLocationsRepository(),
                    PreferencesManagerProvider.getPreferencesManager()
            ).invoke() : VuezoneModel.hasActiveAnalyticsPlans())
                    && rule.getTriggerDevice() != null && rule.getTriggerDevice() instanceof CameraInfo &&
                    ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice());
            // The rule's temporary recipients are replaced by a set that holds only the signed-in
            // user's email.
            HashSet<String> set = new HashSet<String>(1);
            set.add(VuezoneModel.getUserEmail());
            rule.setTempEmails(set);
        } catch (Exception ex) {
            // If reading the rule or the plan state fails, the trace is printed and onBack leaves
            // this step.
            ex.printStackTrace();
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        int textColor;

        ArloTextView notificationsTextView = contentView.findViewById(R.id.mode_wizard_notifications_text);

        // The action label is the first match in this order: video, snapshot, light, siren,
        // otherwise do-nothing. For example, a rule with both snapshot and siren on is shown as
        // snapshot.
        String resultString;
        if (rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.recordVideo)) {
            resultString = getResourceString(R.string.mode_wiz_label_record_video);
        } else if (rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.recordSnapshot)) {
            resultString = getResourceString(R.string.mode_wiz_label_take_snapshot);
        } else if (rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.lightOn)) {
            resultString = getResourceString(R.string.mode_rule_label_action_turn_on_light);
        } else if (rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.sirenAlert)) {
            resultString = getResourceString(R.string.mode_wiz_label_trigger_siren);
        } else {
            resultString = getResourceString(R.string.mode_wiz_label_do_nothing);
        }

        SpannableString spannableString;

        // The _g3 templates, which also name the action device, are used only when the action
        // device exists, has an id, and that id differs from the trigger device's id (compared
        // case-insensitively). Otherwise the shorter templates name only the trigger device.
        if (rule.getActionDevice(actionDeviceId) != null && rule.getActionDevice(actionDeviceId).getUniqueId() != null && !rule.getActionDevice(actionDeviceId).getUniqueId().equalsIgnoreCase(rule.getTriggerDevice().getUniqueId())) {
            // With both motion and audio on, the "either" template is used with both words.
            // Otherwise the single template names motion if it is enabled, else audio.
            if (rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion) && rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio)) {
                String str = getResources().getString(R.string.mode_wiz_label_rule_either_trigger_summary_g3,
                        rule.getTriggerDevice().getDeviceName(),
                        getResourceString(R.string.mode_wiz_common_word_motion),
                        getResourceString(R.string.mode_wiz_common_word_audio),
                        resultString,
                        rule.getActionDevice(actionDeviceId).getDeviceName());
                spannableString = new SpannableString(str);

                textColor = AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary);
                // The action device name is styled here because only the _g3 templates contain it.
                VuezoneModel.applyColorAndStyleSpan(spannableString, rule.getActionDevice(actionDeviceId).getDeviceName(), textColor, true);
            } else {
                String str = getResources().getString(R.string.mode_wiz_label_rule_single_trigger_summary_g3,
                        rule.getTriggerDevice().getDeviceName(),
                        getResourceString((rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) ? R.string.mode_wiz_common_word_motion : R.string.mode_wiz_common_word_audio),
                        resultString,
                        rule.getActionDevice(actionDeviceId).getDeviceName());
                spannableString = new SpannableString(str);

                textColor = AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary);
                VuezoneModel.applyColorAndStyleSpan(spannableString, rule.getActionDevice(actionDeviceId).getDeviceName(), textColor, true);
            }
        } else {
            if (rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion) && rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio)) {
                String str = getResources().getString(R.string.mode_wiz_label_rule_either_trigger_summary,
                        rule.getTriggerDevice().getDeviceName(),
                        getResourceString(R.string.mode_wiz_common_word_motion),
                        getResourceString(R.string.mode_wiz_common_word_audio),
                        resultString);
                spannableString = new SpannableString(str);
            } else {
                String str = getResources().getString(R.string.mode_wiz_label_rule_single_trigger_summary,
                        rule.getTriggerDevice().getDeviceName(),
                        getResourceString((rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) ? R.string.mode_wiz_common_word_motion : R.string.mode_wiz_common_word_audio),
                        resultString);
                spannableString = new SpannableString(str);

                textColor = AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary);
                // The single-trigger word is styled in this branch as well as by the shared
                // styling below.
                VuezoneModel.applyColorAndStyleSpan(spannableString, getResourceString(rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion) ? R.string.mode_wiz_common_word_motion : R.string.mode_wiz_common_word_audio), textColor, true);
            }
        }

        // Styling applied to every variant: the trigger device name and the action label, then
        // each enabled trigger word, all in the theme's primary text color.
        textColor = AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorPrimary);
        VuezoneModel.applyColorAndStyleSpan(spannableString, rule.getTriggerDevice().getDeviceName(), textColor, true);
        VuezoneModel.applyColorAndStyleSpan(spannableString, resultString, textColor, true);
        if (rule.getTriggerEnabled(BaseRule.TriggerProxyType.motion)) {
            VuezoneModel.applyColorAndStyleSpan(spannableString, getResourceString(R.string.mode_wiz_common_word_motion), textColor, true);
        }
        if (rule.getTriggerEnabled(BaseRule.TriggerProxyType.audio)) {
            VuezoneModel.applyColorAndStyleSpan(spannableString, getResourceString(R.string.mode_wiz_common_word_audio), textColor, true);
        }

        notificationsTextView.setText(spannableString);

        // The adapter wraps this list directly, so refreshListOfItems changes the same list in
        // place and then notifies the adapter instead of replacing the list.
        items = new ArrayList<>();
        mAdapter = new EntryAdapter(getActivity(), items);
        mAdapter.setOnCheckClickedListener(this);
        mAdapter.setOnEditClickListener(this);

        refreshListOfItems();

        ListView notificationsListView = contentView.findViewById(R.id.mode_wizard_notifications_listview);
        notificationsListView.setAdapter(mAdapter);
        notificationsListView.setOnItemClickListener(this);

        // Sets the initial enabled state of Next from the rule's current actions.
        refreshRightCmd();

        return contentView;
    }

    private void refreshListOfItems() {
        // The rows and both handler maps are cleared together, so no handler stays mapped to a
        // discarded row.
        items.clear();
        mapOfConsumerItems.clear();
        mapOfSettingsConsumerItems.clear();

        // A null trigger device counts as having the smart feature and audio detection both off.
        boolean isArloSmartEnabled = rule.getTriggerDevice() == null ? false
                : ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice());
        boolean isAudioAlertsEnabled = rule.getTriggerDevice() == null ? false
                : ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice());

        EntryItemCheck check = new EntryItemCheck(getResourceString(R.string.mode_wiz_label_push_notification_title), null);
        check.setClickable(true);
        // The push and email states are read with a null device id, while the summary and
        // refreshRightCmd use actionDeviceId.
        check.setSelected(rule.getActionEnabled(null, BaseRule.ActionProxyType.pushNotification));
        check.setCustomLayout(true);
        check.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        DescriptionItem disabledTextItem = null;

        // With Arlo Smart and audio detection on, push notifications are locked on
        if (isArloSmartEnabled && isAudioAlertsEnabled) {
            // The row is forced to selected whatever the rule holds. A linked note leading to the
            // device's notification settings is kept so it can be added at the end of the list.
            check.setClickable(false);
            check.setEditable(false);
            check.setEnabled(false);
            check.setSelected(true);

            disabledTextItem = createSmartNotificationDescription(getResourceString(R.string.afcd89a34663dfffddd3d1cb8d0a88618), rule.getTriggerUniqueId());
        }
        items.add(check);
        // The push toggle copies the row's selection into the rule's push action and redraws the
        // list.
        mapOfConsumerItems.put(check, checkClicked -> {
            ModeWizardNotificationsFragment.this.
                    rule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, checkClicked.isSelected());
            mAdapter.notifyDataSetChanged();
        });

        // The email row has an edit control only when recipient management is allowed and the row
        // is selected. For example, if management is allowed but the box is unchecked, the row is
        // clickable but has no edit control.
        boolean canManageRecipients = FeaturesAccessUtils.isEmailListManagementAllowed();
        check = new EntryItemCheck(getResourceString(R.string.mode_wiz_label_email_alerts), null);
        check.setClickable(canManageRecipients);
        check.setSelected(rule.getActionEnabled(null, BaseRule.ActionProxyType.sendEmail));
        check.setEditable(canManageRecipients && check.isSelected() ? true : false);
        check.setEnabled(canManageRecipients);
        check.setCustomLayout(true);
        check.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        items.add(check);
        mapOfConsumerItems.put(check, checkClicked -> {
            ModeWizardNotificationsFragment.this.rule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, checkClicked.isSelected());
            // The edit control follows the checkbox, so unchecking email also removes the way into
            // the recipients screen.
            checkClicked.setEditable(checkClicked.isSelected());
            mAdapter.notifyDataSetChanged();
        });
        // The edit action opens the email recipients step with the default wizard arguments and
        // MODE_WIZARD set to true.
        mapOfSettingsConsumerItems.put(check, checkClicked -> {
            Bundle bundle = getDefaultBundle();
            bundle.putBoolean("com.lansalor.app.MODE_WIZARD", true);
            startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardEmailsFragment.class));
        });

        // Row order: push, email, the optional recommendation text, then the optional
        // locked-notification note.
        if (isAnalyticsEnabled) {
            items.add(new DescriptionItem(getResourceString(R.string.arlo_smart_rule_summary_label_push_notifications_recommended)));
        }

        if (disabledTextItem != null) {
            items.add(disabledTextItem);
        }

        // This redraw covers both the first build and rebuilds after an activity result.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a description whose whole text is one link in the theme's accent color. Tapping it
     * opens the settings activity, fast-forwarded to manage and notification settings for the
     * given device unique id.
     */
    private DescriptionItem createSmartNotificationDescription(String pushNotificationDescription, String uniqueId) {
        ClickableStringBuilder clickableHrefString = new ClickableHrefString();

        clickableHrefString.appendLink(
                view -> {
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_AND_NOTIFICATIONS_SETTINGS);
                    Bundle bundle = new Bundle(1);
                    bundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId);
                    intent.putExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", bundle);
                    this.startActivity(intent);
                },
                pushNotificationDescription,
                AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent),
                false);

        return new DescriptionItem(clickableHrefString.build());
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The toolbar action button shows the Next label and runs handleNextAction.
        arloToolbar.showActionButton(getNextString(), ModeWizardNotificationsFragment.this::handleNextAction);
    }

    private void handleNextAction() {
        // After the default wizard arguments are added, MODE_WIZARD is forced to true before the
        // rule editor is opened.
        Bundle bundle = getDefaultBundle();
        bundle.putBoolean("com.lansalor.app.MODE_WIZARD", true);
        this.startNextFragment(new SupportFragmentKlassBundle(bundle, SettingsRuleEditorFragment.class));
    }

    @Override
    public void onCheckClick(final EntryItemCheck myCheck) {
        // The row's toggle handler runs first, so the rule already holds the new value before the
        // siren check and the Next refresh read it.
        ICheckClickedListener check = mapOfConsumerItems.get(myCheck);
        if (check != null) {
            check.onCheckClick(myCheck);
        }

        showConfirmationDialogIfNeeded(myCheck);

        refreshRightCmd();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A tap on the row flips its selection first, then follows the same path as a checkbox
        // click.
        final EntryItemCheck myCheck = (EntryItemCheck) parent.getItemAtPosition(position);
        myCheck.setSelected(!myCheck.isSelected());
        onCheckClick(myCheck);
    }

    private void showConfirmationDialogIfNeeded(final EntryItemCheck itemCheck) {
        // The prompt appears only when the action device has the siren enabled and the row has
        // just been unchecked. The listener passed to the alert selects the row again and reruns
        // its toggle handler, which turns the action back on in the rule.
        if ((rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.sirenAlert) && !itemCheck.isSelected())) {
            Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            alert.show(getResourceString(R.string.mode_wiz_prompt_confirm_disable_notification_method),
                    getString(R.string.mode_wiz_alarm_is_loud_message),
                    null,
                    (dialog, which) -> {
                        itemCheck.setSelected(true);//UI set item again to be checked.
                        ICheckClickedListener checkClicked = mapOfConsumerItems.get(itemCheck);
                        if (checkClicked != null) {
                            checkClicked.onCheckClick(itemCheck);
                        }
                    });
        }
    }

    private void refreshRightCmd() {
        // Next is enabled when at least one of these is on for actionDeviceId: any device action,
        // push or email. With all of them off, the wizard cannot move on.
        if (!(rule.hasEnabledDeviceActions(actionDeviceId) ||
                rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.pushNotification) ||
                rule.getActionEnabled(actionDeviceId, BaseRule.ActionProxyType.sendEmail))) {
            setToolbarActionEnabled(false);
        } else {
            setToolbarActionEnabled(true);
        }
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        if (item instanceof EntryItemCheck) {
            // Only rows with an edit handler respond, which among the rows built here is just the
            // email row.
            ICheckClickedListener check = mapOfSettingsConsumerItems.get(item);
            if (check != null) {
                check.onCheckClick((EntryItemCheck) item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_REQUEST_CODE) {
            // Rebuilding the list reads the push and email states from the rule again.
            refreshListOfItems();
        }
    }

    @Override
    public boolean shouldKeepWizardOnReturn() {
        return true;
    }

}
