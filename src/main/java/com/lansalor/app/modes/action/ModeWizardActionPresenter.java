/*
 * Builds and drives the action step of a mode-rule wizard: for the rule's action device it lists
 * the possible actions (record, floodlight, snapshot, light, siren, chime sounds) as checkable
 * rows and writes the user's choices into the shared rule. The constructor preselects a default
 * action from the device capabilities, and bind attaches the view listeners and calls setup. setup
 * rebuilds the whole item list and two maps from row object to handler on every run. Row taps
 * reach the consumer map, whose handlers change the rule and call setup again, while edit taps
 * reach the settings map to open a detail fragment; onAction then picks the next wizard screen
 * from whichever action ended up enabled.
 */
package com.lansalor.app.modes.action;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.devices.state.StorageStateUtilsKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasAnalyticsPlanInteractor;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardNotificationsFragment;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.modes.ModesOnlyLocalRecordingHintDescriptionItemFactory;
import com.lansalor.app.modes.floodlight.ModeWizardFloodlightFragment;
import com.lansalor.app.modes.light.ModeWizardLightFragment;
import com.lansalor.app.modes.melody.chime.ModeWizardMelodyFragment;
import com.lansalor.app.modes.record.ModeWizardRecordFragment;
import com.lansalor.app.modes.siren.ModeWizardSirenFragment;
import com.lansalor.app.service.ServicePlanUtils;
import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.storage.StorageState;
import com.lansalor.devices.storage.StorageType;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.utils.preferences.AppPreferencesManager;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own edit, item and check listener, so all three view callbacks end in the handler
 * maps that setup fills.
 */
public class ModeWizardActionPresenter extends ModeWizardPresenter<ModeWizardActionView> implements OnSettingEditClickListener,
        SettingsListView.OnItemClickListener, ICheckClickedListener {

    private final static String TAG = "ModeWizardActionPresenter";
    /**
     * Height given to the separator inserted before the optional siren row, which setup moves to
     * the end of the list.
     */
    private static final int OPTIONAL_SIREN_SEPARATOR_HEIGHT = 15;
    /**
     * Selection handlers keyed by the row object. They are cleared and refilled on every setup, so
     * only rows of the latest list map to a handler, and lookups rely on the view passing back the
     * same item instance.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfConsumerItems = new HashMap<>();
    /**
     * Edit-control handlers keyed by row; setup registers one only for the record, floodlight and
     * siren rows, each opening that action's detail fragment.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfSettingsConsumerItems = new HashMap<>();

    /**
     * Computed once in the constructor and not refreshed by setup; when true, setup appends a hint
     * that the rule needs video recording to work.
     */
    private boolean                                    isAnalyticsEnabled;
    
    /**
     * Decides the analytics flag and seeds the rule with a default action for the action device,
     * so the first setup already shows one row selected.
     */
    public ModeWizardActionPresenter(ModeWizardArguments arguments, ServicePlanRepository servicePlanRepository, UserLocationsRepository userLocationsRepository, AppPreferencesManager appPreferencesManager) {
        super(arguments);

        // The plan check depends on locations mode: with locations the interactor checks the
        // currently selected location, otherwise the global model is asked for any active
        // analytics plan.
        final boolean hasAnalyticsPlans;
        if(UserLocationsStateUtils.isLocationsEnabled()){
            final IsCurrentSelectedLocationHasAnalyticsPlanInteractor
                    isCurrentSelectedLocationHasAnalyticsPlanInteractor =
                    new IsCurrentSelectedLocationHasAnalyticsPlanInteractor(servicePlanRepository, userLocationsRepository, appPreferencesManager);
            hasAnalyticsPlans = isCurrentSelectedLocationHasAnalyticsPlanInteractor.invoke();

        } else {
            hasAnalyticsPlans = VuezoneModel.hasActiveAnalyticsPlans();
        }

        // True only when an analytics plan exists, the action device is a CameraInfo, and the
        // smart-feature check passes for that device.
        isAnalyticsEnabled =   hasAnalyticsPlans && getRule().getActionDevice(getActionDeviceId()) != null
                && getRule().getActionDevice(getActionDeviceId()) instanceof CameraInfo
                && ArloSmartUtils.isArloSmartEnabledForDevice(getRule().getActionDevice(getActionDeviceId()));

        
        // Enables at most one default action, in fixed priority: light, recording, snapshot, then
        // the three sound kinds, which all map to playTrack. Only the first matching capability
        // default wins; for example, a device whose defaults include both recording and snapshot
        // gets only recordVideo enabled.
        if (getRule().getActionDevice(getActionDeviceId()) != null) {
            DeviceCapabilities cap = getRule().getActionDevice(getActionDeviceId()).getDeviceCapabilities();

            if(cap != null) {

                if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.LightOnAction)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.lightOn, true);
                }
                else if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.RecordingAction)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo, true);
                    // Recording is switched straight back off when RuleRecordAvailability reports
                    // UNAVAILABLE, so a device with nowhere to store clips starts with no main
                    // action and the do-nothing row selected.
                    if (!isRecordOnAvailabile()) {
                        getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo, false);
                    }
                }
                else if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.SnapshotAction)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordSnapshot, true);
                }
                else if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.SoftSirenAction)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack, true);
                }
                else if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.HomePresenceAction)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack, true);
                }
                else if (cap.hasAutomationActionDefault(DeviceCapabilities.AutomationAction.Melody)) {
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack, true);
                }

                boolean hasAutomatedStopDefault = false;
                // Any exception from the capability query is logged and treated as no
                // automated-stop default, which leads to FixedTime below.
                try {
                    hasAutomatedStopDefault = cap.hasRecordingActionDefault(DeviceCapabilities.RecordingAction.AutomatedStop);
                } catch (Exception e) {
                    ArloLog.e(TAG, "Exception e: ", e);
                }

                // A stop type is set only when recording ended up enabled: AutomatedStop if the
                // device defaults to it, FixedTime otherwise. setup later reads it to choose the
                // record row subtitle.
                if (getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo)) {
                    if (hasAutomatedStopDefault)
                        getRule().setStopType(getActionDeviceId(), DeviceCapabilities.RecordingAction.AutomatedStop);
                    else
                        getRule().setStopType(getActionDeviceId(), DeviceCapabilities.RecordingAction.FixedTime);
                }
            }
        }
    }

    @Override
    public void bind(ModeWizardActionView view) {
        // super.bind must run before setup, because setup returns early while getView() is null.
        super.bind(view);
        view.setOnEditClickListener(this);
        view.setOnItemClickListener(this);
        view.setOnCheckClickListener(this);

        setup();

        // The chime sound repository is loaded only for devices offering a siren sound, home
        // presence or melody action; its callback sets the default track and runs setup a second
        // time.
        DeviceCapabilities cap = getActionDevice() != null ? getActionDevice().getDeviceCapabilities() : null;

        if (cap != null && (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.SoftSirenAction)
                || cap.hasAutomationAction(DeviceCapabilities.AutomationAction.HomePresenceAction)
                || cap.hasAutomationAction(DeviceCapabilities.AutomationAction.Melody))){
            initChimeSoundRepository();
        }
    }

    /**
     * Rebuilds the message and the full row list from the current rule state. Rows never keep
     * their own state between runs: each handler changes the rule and calls setup, and selection
     * is read back from the rule.
     */
    private void setup() {
        if (getView() == null) {
            return;
        }

        ModeWizardActionView view = getView();

        // Both maps are emptied first because every run creates new row objects; handlers of the
        // previous rows would otherwise stay reachable.
        mapOfSettingsConsumerItems.clear();
        mapOfConsumerItems.clear();

        // update message
        SpannableString message;
        // With both motion and audio triggers the either-trigger template gets both labels plus
        // the trigger device name. Otherwise the single-trigger template gets the motion label if
        // motion is enabled, else the audio label. Each inserted piece is then found in the text
        // and styled with the primary text colour; for example, an audio-only rule highlights the
        // audio label and the device name.
        if (getRule().getTriggerEnabled(BaseRule.TriggerProxyType.motion) && getRule().getTriggerEnabled(BaseRule.TriggerProxyType.audio)) {
            String templateMessage = this.getString(R.string.mode_wiz_subtittle_either_trigger, this.getString(R.string.mode_rule_edit_label_motion_detected), this.getString(R.string.mode_rule_edit_label_audio_detected), getRule().getTriggerDevice().getDeviceName());
            message = new SpannableString(templateMessage);
            VuezoneModel.applyColorAndStyleSpan(message, this.getString(R.string.mode_rule_edit_label_motion_detected), view.getColorIdFromAttr(android.R.attr.textColorPrimary), true);
            VuezoneModel.applyColorAndStyleSpan(message,  this.getString(R.string.mode_rule_edit_label_audio_detected), view.getColorIdFromAttr(android.R.attr.textColorPrimary), true);
            VuezoneModel.applyColorAndStyleSpan(message,  getRule().getTriggerDevice().getDeviceName(), view.getColorIdFromAttr(android.R.attr.textColorPrimary), true);
        } else {
            String triggerDetected = this.getString(getRule().getTriggerEnabled(BaseRule.TriggerProxyType.motion) ? R.string.mode_rule_edit_label_motion_detected : R.string.mode_rule_edit_label_audio_detected);
            String templateMessage = this.getString(R.string.mode_wiz_subtittle_single_trigger, triggerDetected, getRule().getTriggerDevice().getDeviceName());
            message = new SpannableString(templateMessage);
            VuezoneModel.applyColorAndStyleSpan(message, this.getString(getRule().getTriggerEnabled(BaseRule.TriggerProxyType.motion) ? R.string.mode_rule_edit_label_motion_detected : R.string.mode_rule_edit_label_audio_detected), view.getColorIdFromAttr(android.R.attr.textColorPrimary), true);
            VuezoneModel.applyColorAndStyleSpan(message, getRule().getTriggerDevice().getDeviceName(), view.getColorIdFromAttr(android.R.attr.textColorPrimary), true);
        }
        view.setMessage(message);

        List<Item> items = new ArrayList<>();

        // Action rows are built when there is a current action device, or when the mode being
        // created still has free provisioned devices that could take the rule's action.
        boolean hasActions = (getActionDevice() != null)
                || (!VuezoneModel.getFreeProvisionedDevicesForRuleAction(getLocation().getCreatingMode(), getRule()).isEmpty());

        DeviceCapabilities cap = null;
        if (getActionDevice() != null) {
            cap = getActionDevice().getDeviceCapabilities();
        }
        // Availability is computed once per rebuild and drives the do-nothing default, disabling
        // the record and snapshot rows, and the storage hints at the end.
        RuleRecordAvailability availability = RuleRecordAvailability.calculate(getActionDevice());

        // add "do nothing" option
        EntryItemCheck itemDoNothing = new EntryItemCheck(getString(R.string.mode_wiz_label_do_nothing), null);
        // The do-nothing row is selected whenever recording is unavailable, otherwise only when
        // the rule has no enabled main action for the device.
        itemDoNothing.setCircleIcon(true);
        itemDoNothing.setClickable(true);
        itemDoNothing.setCustomLayout(true);
        itemDoNothing.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        if (availability == RuleRecordAvailability.UNAVAILABLE) {
            itemDoNothing.setSelected(true);
        } else {
            itemDoNothing.setSelected(getRule().getEnabledMainAction(getActionDeviceId()) == null);
        }
        // Selecting do-nothing clears every main action. Deselecting it changes nothing in the
        // rule, so if no action is enabled the rebuild marks it selected again, giving
        // radio-button behaviour.
        mapOfConsumerItems.put(itemDoNothing, checkedItem -> {
            if (checkedItem.isSelected()) {
                setActionStateForItems(null, getActionDeviceId());
            }
            setup();
        });
        // The row is shown only when the rule has main supported actions for the device, although
        // its handler is registered either way.
        if (getRule().hasMainSupportedActions(getActionDeviceId()))
            items.add(itemDoNothing);

        if (hasActions) {

            // record
            boolean isRecordingAction = false;
            // With no capabilities, cap is null and the call throws; the exception is caught and
            // logged, and the flag stays false, so the row is left out. Snapshot and light below
            // use the same pattern.
            try {
                isRecordingAction = cap.hasRecordingAction();
            } catch (NullPointerException e) {
                ArloLog.e(TAG, "NullPointerException e: ", e);
            }
            if (isRecordingAction) {
                // The subtitle defaults to the automatic-duration label; with a FixedTime stop it
                // shows the timeout instead, for example a 30 second timeout gives "30 sec".
                String recordSubtitle = getString(R.string.mode_wiz_label_record_duration_auto);
                if (getRule().getStopType(getActionDeviceId()) == DeviceCapabilities.RecordingAction.FixedTime) {
                    recordSubtitle = getRule().getRecordingTimeout(getActionDeviceId()) + " sec";
                }
                EntryItemCheck itemRecord = new EntryItemCheck(getString(R.string.mode_wiz_label_record_video), null);
                itemRecord.setSubtitle(recordSubtitle);
                itemRecord.setSelected(getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo));

                itemRecord.setClickable(true);
                itemRecord.setEnabled(true);
                // The edit control appears only while recording is selected, so recording settings
                // can be opened only for an enabled recording action.
                itemRecord.setEditable(itemRecord.isSelected());
                // A circle (radio-style) icon marks recording as an exclusive choice; when the
                // rule treats recording as optional for this device, the default check style is
                // kept.
                itemRecord.setCircleIcon(!getRule().isActionOptional(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo));

                //get support warnings
                if (availability == RuleRecordAvailability.LOCAL_ONLY) {
                    itemRecord.setSupportImageDrawableId(R.drawable.ic_devices_error);
                    itemRecord.setSupportImageColorFilter(view.getColorFromAttr(R.attr.brand_warning_yellow));
                } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
                    //disable item
                    itemRecord.setClickable(false);
                    itemRecord.setSelected(false);
                    itemRecord.setEnabled(false);
                    itemRecord.setEditable(false);
                }

                //create a listener for click to apply radio button effect
                itemRecord.setCustomLayout(true);
                itemRecord.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                // Selecting while recording is available makes recordVideo the only main action.
                // Any other case, including a deselect, just turns recordVideo off and leaves
                // other actions alone.
                mapOfConsumerItems.put(itemRecord, checkedItem -> {
                    if (checkedItem.isSelected() && isRecordOnAvailabile())
                        setActionStateForItems(BaseRule.ActionProxyType.recordVideo, getActionDeviceId());
                    else
                        getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo, false);
                    setup();
                });
                //create the settings handler
                mapOfSettingsConsumerItems.put(itemRecord, checkedItem -> {
                    Bundle args = getDefaultBundle();
                    view.getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardRecordFragment.class));
                });
                //add item to the list
                items.add(itemRecord);
            }

            // floodlight
            if (cap != null && cap.hasFloodlightAction()) {
                // Floodlight is toggled on its own rather than through setActionStateForItems, so
                // it can stay on beside a main action. Its duration subtitle and edit control
                // appear only while it is on and recording is off; with recording enabled neither
                // shows.
                EntryItemCheck itemFloodlight = new EntryItemCheck(getString(R.string.a20df44a033ba3006b373208b82198150), null);
                if (!getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo) && getRule().isFloodlightOn(getActionDeviceId())) {
                    itemFloodlight.setSubtitle(getRule().getFloodlightDuration(getActionDeviceId()) + " sec");
                }
                itemFloodlight.setSelected(getRule().isFloodlightOn(getActionDeviceId()));
                itemFloodlight.setClickable(true);
                itemFloodlight.setEnabled(true);
                itemFloodlight.setEditable(itemFloodlight.isSelected() && !getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo));
                itemFloodlight.setCircleIcon(false);
                itemFloodlight.setCustomLayout(true);
                itemFloodlight.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                //create a listener for click to apply radio button effect
                mapOfConsumerItems.put(itemFloodlight, checkedItem -> {
                    // Writes floodlightOn directly from the row's new selection; other actions are
                    // untouched.
                    getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.floodlightOn, checkedItem.isSelected());
                    setup();
                });

                //create the settings handler
                mapOfSettingsConsumerItems.put(itemFloodlight, checkedItem -> {
                    Bundle args = getDefaultBundle();
                    view.getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardFloodlightFragment.class));
                });

                //add
                items.add(itemFloodlight);

                //floodlight hint
                items.add(new DescriptionItem(getString(R.string.a12c25a4757c552d4f0b73cfdbd51e9fa)));
            }

            // snapshot
            boolean hasSnapshotAction = false;
            // Same null-capability handling as the record row: a missing cap leaves the snapshot
            // row out.
            try {
                hasSnapshotAction = cap.hasSnapshotAction();
            } catch (NullPointerException e) {
                ArloLog.e(TAG, "NullPointerException e: ", e);
            }
            if (hasSnapshotAction) {
                EntryItemCheck itemSnapshot = new EntryItemCheck(getString(R.string.mode_wiz_label_take_snapshot), null);
                itemSnapshot.setClickable(true);
                itemSnapshot.setSelected(getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordSnapshot));
                itemSnapshot.setEnabled(true);
                // Unlike the record row, snapshot is always radio-style and never gets an edit
                // control or settings handler.
                itemSnapshot.setCircleIcon(true);

                //get support warnings
                if (availability == RuleRecordAvailability.LOCAL_ONLY) {
                    itemSnapshot.setSupportImageDrawableId(R.drawable.ic_devices_error);
                    itemSnapshot.setSupportImageColorFilter(view.getColorFromAttr(R.attr.brand_warning_yellow));
                } else if (availability == RuleRecordAvailability.UNAVAILABLE) {
                    //disable item
                    itemSnapshot.setClickable(false);
                    itemSnapshot.setSelected(false);
                    itemSnapshot.setEnabled(false);
                }

                //create a listener for click to apply radio button effect
                itemSnapshot.setCustomLayout(true);
                itemSnapshot.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                // Only a selection acts: snapshot becomes the sole main action. A deselect leaves
                // the rule as it was, so the rebuild shows the row selected again, as a radio
                // button would.
                mapOfConsumerItems.put(itemSnapshot, checkedItem -> {
                    if (checkedItem.isSelected())
                        setActionStateForItems(BaseRule.ActionProxyType.recordSnapshot, getActionDeviceId());
                    setup();
                });
                items.add(itemSnapshot);
            }

            // light
            boolean hasLightOnAction = false;
            // Same null-capability handling; without a cap the light row is omitted.
            try {
                hasLightOnAction = cap.hasLightOnAction();
            } catch (NullPointerException e) {
                ArloLog.e(TAG, "NullPointerException e: ", e);
            }
            if (hasLightOnAction) {
                //turn On light
                EntryItemCheck itemLight = new EntryItemCheck(getString(R.string.mode_rule_label_action_turn_on_light), null);

                itemLight.setClickable(true);
                itemLight.setCircleIcon(true);
                itemLight.setCustomLayout(true);
                itemLight.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                // The light row's selection comes straight from the rule, so a default light
                // action set in the constructor appears selected here.
                itemLight.setSelected(getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.lightOn));

                //create a listener for click to apply radio button effect
                mapOfConsumerItems.put(itemLight, checkedItem -> {
                    if (checkedItem.isSelected())
                        setActionStateForItems(BaseRule.ActionProxyType.lightOn, getActionDeviceId());
                    setup();
                });
                items.add(itemLight);
            }

            // Kept outside the block so an optional siren row can be appended at the very end of
            // the list after the other actions.
            EntryItemCheck itemSiren = null;
            if (cap != null && cap.hasSirenAction()) {
                itemSiren = createSirenEntryItem(getRule().getActionDevice(), cap);
                // A siren that is not optional is placed here as an exclusive radio-style main
                // action. An optional siren only toggles sirenAlert, leaving other actions as they
                // are, and is added later after a separator.
                if (!BaseRule.isSirenOptional(getActionDeviceId())) {
                    itemSiren.setCircleIcon(true);
                    //create a listener for click to apply radio button effect
                    mapOfConsumerItems.put(itemSiren, checkedItem -> {
                        if (checkedItem.isSelected())
                            setActionStateForItems(BaseRule.ActionProxyType.sirenAlert, getActionDeviceId());
                        setup();
                    });
                    items.add(itemSiren);
                } else {
                    mapOfConsumerItems.put(itemSiren, checkedItem -> {
                        getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.sirenAlert, checkedItem.isSelected());
                        setup();
                    });
                }
                //create the settings handler
                mapOfSettingsConsumerItems.put(itemSiren, checkedItem -> {
                    Bundle args = getDefaultBundle();
                    args.putString("com.lansalor.app.ACTION_DEVICE_ID", getActionDeviceId());
                    view.getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardSirenFragment.class));
                });
            }

            if (cap != null) {
                // playTrack state and chime mode are read once; each sound row is selected only
                // when playTrack is on and the mode matches that row. For example, playTrack on
                // with MELODY selects only the melody row.
                boolean isEnabled = getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack);
                BaseRule.ChimePlayTrackMode chimePlayTrackMode = getRule().getChimePlayTrackMode(getActionDeviceId());
                if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.SoftSirenAction)) {
                    //get the chime and creat an option for every chime action
                    EntryItemCheck itemSirenSound = new EntryItemCheck(getString(R.string.repeat_siren_sound), null);
                    itemSirenSound.setSelected(isEnabled && (chimePlayTrackMode ==  BaseRule.ChimePlayTrackMode.SIREN));
                    itemSirenSound.setClickable(true);
                    itemSirenSound.setCircleIcon(true);
                    itemSirenSound.setCustomLayout(true);
                    itemSirenSound.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                    //create a listener for click to apply radio button effect
                    mapOfConsumerItems.put(itemSirenSound, checkedItem -> {
                        if (checkedItem.isSelected()) {
                            // Clears other main actions first, then enables play-track with the
                            // siren sound.
                            setActionStateForItems(null, getActionDeviceId());
                            // setChimeMelody does nothing when the repository has no siren sound,
                            // so in that case playTrack stays off after the clear above.
                            setChimeMelody(ChimeSoundRepository.getInstance().getSirenSound());
                        }
                        setup();
                    });
                    items.add(itemSirenSound);
                }

                if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.HomePresenceAction)) {
                    //get the chime and creat an option for every chime action
                    EntryItemCheck itemHomePresence = new EntryItemCheck(getString(R.string.db_detection_settings_info_simulate_home_presence), null);
                    itemHomePresence.setSelected(isEnabled && chimePlayTrackMode == BaseRule.ChimePlayTrackMode.HOME_PRESENCE);
                    itemHomePresence.setClickable(true);
                    itemHomePresence.setCircleIcon(true);
                    itemHomePresence.setCustomLayout(true);
                    itemHomePresence.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                    //create a listener for click to apply radio button effect
                    mapOfConsumerItems.put(itemHomePresence, checkedItem -> {
                        if (checkedItem.isSelected()) {
                            // Same flow as the siren sound: clear main actions, then enable
                            // playTrack with the home ambience track if the repository has one.
                            setActionStateForItems(null, getActionDeviceId());
                            setChimeMelody(ChimeSoundRepository.getInstance().getHomeAmbienceSound());
                        }
                        setup();
                    });
                    items.add(itemHomePresence);
                }

                if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.Melody)) {
                    //get the chime and creat an option for every chime action
                    EntryItemCheck itemMelody = new EntryItemCheck(getString(R.string.db_detection_settings_info_play_melody), null);
                    itemMelody.setSelected(isEnabled && chimePlayTrackMode == BaseRule.ChimePlayTrackMode.MELODY);
                    itemMelody.setClickable(true);
                    itemMelody.setCircleIcon(true);
                    itemMelody.setCustomLayout(true);
                    itemMelody.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                    //create a listener for click to apply radio button effect
                    mapOfConsumerItems.put(itemMelody, checkedItem -> {
                        if (checkedItem.isSelected()) {
                            // Same flow with the repository's default melody; a null melody leaves
                            // no main action enabled.
                            setActionStateForItems(null, getActionDeviceId());
                            setChimeMelody(ChimeSoundRepository.getInstance().getDefaultMelody());
                        }
                        setup();
                    });
                    items.add(itemMelody);
                }
            }

            //add optional siren to the end of the list
            if (BaseRule.isSirenOptional(getActionDeviceId()) && itemSiren != null) {
                // The optional siren goes last, after a separator of the fixed height, so it reads
                // as an extra beside the chosen main action.
                SeparatorItem separatorItem = new SeparatorItem();
                separatorItem.setHeightSeparator(OPTIONAL_SIREN_SEPARATOR_HEIGHT);
                items.add(separatorItem);
                items.add(itemSiren);
            }
        }
        // Without any action device or free device, a single centred section message replaces the
        // action rows.
        if (!hasActions) {
            SectionItem item = new SectionItem(getString(R.string.mode_wiz_label_no_cameras_available));
            item.setCentered(true);
            items.add(item);
        } else {
            // The analytics hint appears only when actions exist, using the flag fixed in the
            // constructor.
            if (isAnalyticsEnabled) {
                items.add(new DescriptionItem(getString(R.string.arlo_smart_rule_summary_label_requires_video_recording_to_work)));
            }
        }


        // Storage state comes from the device or its parent. LOCAL_ONLY with a known state adds a
        // warning hint whose link opens the storage article dialog. UNAVAILABLE adds an upgrade
        // link only when a cloud storage plan can be bought, and that link opens the settings
        // activity fast-forwarded to subscriptions.
        StorageState storageState = StorageStateUtilsKt.getStorageStateForDeviceOrParent(getActionDevice());
        if(availability == RuleRecordAvailability.LOCAL_ONLY && storageState != null) {
            String hintMessage = getOnlyLocalRecordingHintMessage(storageState.getType());
            items.add(new ModesOnlyLocalRecordingHintDescriptionItemFactory(
                    hintMessage,
                    view.getColorFromAttr(R.attr.brand_warning_yellow),
                    getString(R.string.storage_learn_more),
                    view.getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                    this::showOnlyLocalRecordingHintDialog
            ).create());
        } else if (availability == RuleRecordAvailability.UNAVAILABLE && canPurchaseCloudStoragePlan()) {
            ClickableStringBuilder builder = new ClickableString();
            builder.append(getString(R.string.smart_setup_info_upgrade_cloud_storage));
            builder.append(" ");
            builder.appendLink(v -> {
                Intent myIntent = new Intent(view.getNavigator().getContext(), SettingsFragmentsActivity.class);
                myIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                view.getNavigator().startActivity(myIntent);
            },
                getString(R.string.marketing_label_upgrade_now),
                view.getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                false);

            items.add(new DescriptionItem(builder.build()));
        }

        // The finished list replaces the view's items in one call; the handler maps filled above
        // match exactly these rows.
        view.setItems(items);
    }

    /**
     * Uses the location-aware check when locations are enabled, mirroring how the constructor
     * chooses its plan check.
     */
    private boolean canPurchaseCloudStoragePlan() {
        if(UserLocationsStateUtils.isLocationsEnabled()){
            return ServicePlanUtils.canPurchasePlanWithCloudStorageForLocations();
        } else {
            return ServicePlanUtils.canPurchasePlanWithCloudStorage();
        }
    }

    /**
     * Chime V2 devices get a radio-style siren row with no edit control; all other devices get the
     * default row, whose editability depends on the siren duration capability.
     */
    private EntryItemCheck createSirenEntryItem(ArloSmartDevice actionDevice, DeviceCapabilities cap) {
        if (DeviceModelUtils.isChimeV2(actionDevice)) {
            return createChimeApSirenActionItem();
        } else {
            return getDefaultSirenActionItem(cap);
        }
    }

    private EntryItemCheck createChimeApSirenActionItem() {
        String title = getString(R.string.repeat_siren_sound);
        EntryItemCheck itemSiren = new EntryItemCheck(title, null);
        // Selection mirrors sirenAlert in the rule; this row is never made editable.
        itemSiren.setSelected(getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.sirenAlert));
        itemSiren.setClickable(true);
        itemSiren.setCircleIcon(true);
        itemSiren.setCustomLayout(true);
        itemSiren.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return itemSiren;
    }

    private EntryItemCheck getDefaultSirenActionItem(DeviceCapabilities cap) {
        String sirenActionName = getString(R.string.repeat_siren_sound);
        ArloSmartDevice actionDevice = DeviceUtils.getInstance().getNonGatewayNonEmulatedProvisionedDevice(getActionDeviceId());
        if (actionDevice != null && actionDevice.getParent() != null) {
            sirenActionName = getString(R.string.repeat_siren_sound);
        }
        EntryItemCheck itemSiren = new EntryItemCheck(sirenActionName, null);
        itemSiren.setClickable(true);
        itemSiren.setSelected(getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.sirenAlert));
        // Editable only while selected and when the device lets siren duration be configured. cap
        // must be non-null here; setup calls this only after checking cap.
        itemSiren.setEditable(itemSiren.isSelected() && cap.isSirenDurationConfigurable());
        itemSiren.setCustomLayout(true);
        itemSiren.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return itemSiren;
    }

    private void showOnlyLocalRecordingHintDialog() {
        // The dialog is built only after device support has initialized, because the article
        // lookup comes from it. The view is checked when the runnable runs, since it may have been
        // unbound by then.
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                PopupWebSupportDialog dialog = PopupWebSupportDialog.newInstance(
                        null,
                        DeviceSupport.getInstance().getSmartKbArticle(ArloSmartArticles.VIDEOS_TO_SD_CARD_4K.toString()));
                if (getView() != null) {
                    getView().displayDialog(dialog);
                }
            }
        });
    }

    private String getOnlyLocalRecordingHintMessage(StorageType type) {
        // USB storage gets its own message; every other storage type falls through to the SD card
        // message.
        switch (type) {
            case USB:
                return getString(R.string.a7d61bdaa375849c1b047febba6863970);
            default:
                return getString(R.string.mode_rule_info_clips_will_be_stored_in_sd);
        }
    }

    /**
     * A null track leaves the rule unchanged; otherwise playTrack is enabled and the chosen track
     * id stored for the device.
     */
    private void setChimeMelody(final MelodyInfo info) {
        if (info != null) {
            getRule().setActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack, true);
            getRule().setChimePlayTrackId(getActionDeviceId(), info.getTrackID());
        }
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        // Only checkable rows with a settings handler react, which limits edits to record,
        // floodlight and siren.
        if (item instanceof EntryItemCheck) {
            ICheckClickedListener itemListener = mapOfSettingsConsumerItems.get(item);
            if (itemListener != null) {
                itemListener.onCheckClick((EntryItemCheck) item);
            }
        }
    }

    @Override
    public void onItemClick(Item i) {
        if (i instanceof EntryItemCheck) {
            EntryItemCheck itemCheck = (EntryItemCheck) i;
            // A row tap flips the row's selection before dispatch, so handlers read isSelected as
            // the state after the tap, the same as a direct check click.
            itemCheck.setSelected(!itemCheck.isSelected());
            onCheckClick(itemCheck);
        }
    }

    @Override
    public void onCheckClick(EntryItemCheck item) {
        // Rows without a handler, such as description rows or items from an older list, are
        // ignored.
        ICheckClickedListener itemListener = mapOfConsumerItems.get(item);
        if (itemListener != null) {
            itemListener.onCheckClick(item);
        }
    }

    private void setActionStateForItems(BaseRule.ActionProxyType action, String actionId) {
        // sirenAlert is cleared only when the rule reports it as the enabled main action;
        // otherwise a siren stays on. Snapshot, video, light and playTrack are always cleared and
        // floodlight is never touched. Passing null leaves no main action, which do-nothing and
        // the sound rows rely on before setChimeMelody enables playTrack.
        if (getRule().getEnabledMainAction(actionId) == BaseRule.ActionProxyType.sirenAlert) {
            getRule().setActionEnabled(actionId, BaseRule.ActionProxyType.sirenAlert, false);
        }
        getRule().setActionEnabled(actionId, BaseRule.ActionProxyType.recordSnapshot, false);
        getRule().setActionEnabled(actionId, BaseRule.ActionProxyType.recordVideo, false);
        getRule().setActionEnabled(actionId, BaseRule.ActionProxyType.lightOn, false);
        getRule().setActionEnabled(actionId, BaseRule.ActionProxyType.playTrack, false);
        if (action != null) {
            getRule().setActionEnabled(actionId, action, true);
        }
    }

    private boolean isRecordOnAvailabile() {
        // Recomputed on every call, so the record checks follow the device's current storage state
        // rather than the value cached in setup.
        return RuleRecordAvailability.calculate(getActionDevice()) != RuleRecordAvailability.UNAVAILABLE;
    }

    /**
     * Shows loading until the repository reports back. The callback stops loading only if the view
     * is still bound. In the mode-wizard flow it stores the default track for the first matching
     * sound kind, with siren, home presence and melody in that priority. It then rebuilds the list
     * whether or not the load succeeded.
     */
    private void initChimeSoundRepository() {
        getView().startLoading();
        ChimeSoundRepository.getInstance().init(isSuccess -> {
            if (getView() != null) {
                getView().stopLoading();
            }
            if (isModeWizard()) {
                DeviceCapabilities cap = getActionDevice().getDeviceCapabilities();
                if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.SoftSirenAction)) {
                    MelodyInfo sirenSound = ChimeSoundRepository.getInstance().getSirenSound();
                    if (sirenSound != null) {
                        getRule().setChimePlayTrackId(getActionDeviceId(), sirenSound.getTrackID());
                    }
                } else if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.HomePresenceAction)) {
                    MelodyInfo homeAmbienceSound = ChimeSoundRepository.getInstance().getHomeAmbienceSound();
                    if (homeAmbienceSound != null) {
                        getRule().setChimePlayTrackId(getActionDeviceId(), homeAmbienceSound.getTrackID());
                    }
                } else if (cap.hasAutomationAction(DeviceCapabilities.AutomationAction.Melody)) {
                    MelodyInfo defaultMelody = ChimeSoundRepository.getInstance().getDefaultMelody();
                    if (defaultMelody != null) {
                        getRule().setChimePlayTrackId(getActionDeviceId(), defaultMelody.getTrackID());
                    }
                }
            }
            setup();
        });
    }

    @Override
    public void onAction() {

        // The bundle is flagged as part of the mode wizard so the next fragment knows it is inside
        // the wizard flow.
        Bundle args = getDefaultBundle();
        args.putBoolean("com.lansalor.app.MODE_WIZARD", true);

        // The next screen follows a fixed priority: light, then playTrack, then sirenAlert on a
        // chime V2 device (both go to the melody screen), then floodlight without recording.
        // Everything else, such as recording alone or floodlight with recording, goes to
        // notifications.
        if (getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.lightOn)) {
            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardLightFragment.class));
        }else if (getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.playTrack)) {
            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardMelodyFragment.class));
        }else if (getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.sirenAlert)
                && DeviceModelUtils.isChimeV2( getActionDevice())) {
            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardMelodyFragment.class));
        }else if (getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.floodlightOn)
                && !getRule().getActionEnabled(getActionDeviceId(), BaseRule.ActionProxyType.recordVideo)) {
            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardFloodlightFragment.class));
        } else {
            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(args, ModeWizardNotificationsFragment.class));
        }
    }
}
