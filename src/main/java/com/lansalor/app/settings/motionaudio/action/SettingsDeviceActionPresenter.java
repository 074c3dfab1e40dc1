/*
 * Builds the list of actions a device's rule can trigger on a second (action) device, and turns
 * taps on that list into rule changes. refresh reads the device's current rule and the action
 * device's capabilities. It creates one check row per supported action and registers up to two
 * handlers per row in maps keyed by the row object: one for toggling the row and one for its edit
 * icon. Toggle handlers edit a rule from createTempRule and pass it to refreshItems, which submits
 * it and rebuilds the list from the callback whether or not the submission succeeded. Edit
 * handlers open per-action settings screens through the router that bind creates.
 */
package com.lansalor.app.settings.motionaudio.action;

import static com.lansalor.devices.modes.BaseRule.isSirenOptional;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.modes.action.ModeWizardActionView;
import com.lansalor.app.modes.action.RuleRecordAvailability;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.motionaudio.BaseSettingsDeviceActionPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.DeviceCapabilities.AutomationAction;
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.modes.BaseRule.ActionProxyType;
import com.lansalor.devices.modes.BaseRule.ChimePlayTrackMode;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SeparatorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter registers itself as the view's edit, item and check listener, so every row event
 * arrives here and is routed through the two handler maps; subclasses picked by forDevice may
 * override the create* row builders and createDescription.
 */
public abstract class SettingsDeviceActionPresenter<T extends ArloSmartDevice> extends BaseSettingsDeviceActionPresenter<T, ArloSmartDevice, ModeWizardActionView> implements OnSettingEditClickListener, SettingsListView.OnItemClickListener, ICheckClickedListener {

    private static final String TAG = "SettingsDeviceActionPresenter";

    /**
     * Height passed to the separator that refresh inserts just above an optional siren row.
     */
    private static final int OPTIONAL_SIREN_SEPARATOR_HEIGHT = 15;

    private SettingsMotionAudioActionRouter router;

    /**
     * Toggle handler per row; refresh fills it and refreshItems empties it, so lookups only
     * succeed for rows of the current build.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfConsumerItems = new HashMap<>();
    /**
     * Edit-icon handler per row; rows with no entry here, such as snapshot and do-nothing, ignore
     * edit clicks.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfSettingsConsumerItems = new HashMap<>();

    /**
     * Kept as a field so createItemCheckFloodlightOn can read the video row's selection when
     * deciding whether the floodlight row is editable.
     */
    private EntryItemCheck checkVideoItem;

    public SettingsDeviceActionPresenter(T device, ArloSmartDevice actionDevice) {
        super(device, actionDevice);
    }

    @Override
    public void bind(ModeWizardActionView view) {
        super.bind(view);

        // The router must exist before refresh runs, because the edit handlers that refresh
        // registers call it.
        router = new SettingsMotionAudioActionRouter(view.getNavigator(), getDevice(), getActionDevice());

        view.setOnEditClickListener(this);
        view.setOnItemClickListener(this);
        view.setOnCheckClickListener(this);
        // Called after the listeners are set, so the first list shown is already wired to this
        // presenter.
        refresh();
    }

    protected SettingsMotionAudioActionRouter getRouter() {
        return router;
    }

    /**
     * Rows are added in a fixed order: do-nothing, video, snapshot, light, floodlight, siren, then
     * the three chime rows and an optional description. Circle-icon rows behave as one exclusive
     * choice through setActionStateForItems, while floodlight and an optional siren toggle on
     * their own.
     */
    protected void refresh() {
        List<Item> items = new ArrayList<>();

        DeviceCapabilities capabilities = getActionCapabilities();

        final EntryItemCheck doNothing = createItemCheckDoNothing();
        if (doNothing != null) {
            // Selecting do-nothing calls setActionStateForItems with null, which disables the
            // exclusive actions and enables none; deselecting it submits the temp rule unchanged,
            // so the rebuilt list just shows the rule's state again.
            mapOfConsumerItems.put(doNothing, isSelected -> {
                final ArloRule rule = createTempRule();
                if (isSelected.isSelected()) {
                    setActionStateForItems(null, rule);
                }
                refreshItems(rule);

            });
            items.add(doNothing);
        }

        // With no capabilities, only the do-nothing row (if any) reaches the view.
        if (capabilities != null) {
            if (capabilities.hasRecordingAction()) {
                checkVideoItem = createItemCheckVideo();
                // Video is exclusive when selected; on deselect it is disabled only if the rule
                // marks it optional, otherwise the rule is submitted unchanged and the rebuilt row
                // comes back selected.
                mapOfConsumerItems.put(checkVideoItem, isSelected -> {
                    final ArloRule rule = createTempRule();
                    if (isSelected.isSelected()) {
                        setActionStateForItems(ActionProxyType.recordVideo, rule);
                    } else if (rule.isActionOptional(getActionDevice().getDeviceId(), ActionProxyType.recordVideo)) {
                        rule.setActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.recordVideo, false);
                    }
                    refreshItems(rule);
                });
                mapOfSettingsConsumerItems.put(checkVideoItem, isSelected -> router.toVideoRecordSettings());
                items.add(checkVideoItem);
            }

            if (capabilities.hasSnapshotAction()) {
                final EntryItemCheck checkSnapshot = createItemCheckSnapshot();
                // Deselecting snapshot does not disable it; only choosing another exclusive row or
                // do-nothing clears it.
                mapOfConsumerItems.put(checkSnapshot, isSelected -> {
                    final ArloRule rule = createTempRule();
                    if (isSelected.isSelected()) {
                        setActionStateForItems(ActionProxyType.recordSnapshot, rule);
                    }
                    refreshItems(rule);
                });

                items.add(checkSnapshot);
            }

            if (capabilities.hasLightOnAction()) {
                final EntryItemCheck checkLight = createItemCheckLightOn();
                mapOfConsumerItems.put(checkLight, isSelected -> {
                    final ArloRule rule = createTempRule();
                    if (isSelected.isSelected()) {
                        setActionStateForItems(ActionProxyType.lightOn, rule);
                    }
                    refreshItems(rule);
                });
                mapOfSettingsConsumerItems.put(checkLight, isSelected -> router.toLightSettings());

                items.add(checkLight);
            }

            if (capabilities.hasFloodlightAction()) {
                final EntryItemCheck checkLight = createItemCheckFloodlightOn();
                // Floodlight is set straight from the row's new state and is never cleared by
                // setActionStateForItems, so it can stay on alongside whichever exclusive action
                // is chosen.
                mapOfConsumerItems.put(checkLight, isSelected -> {
                    final ArloRule rule = createTempRule();
                    rule.setActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.floodlightOn, isSelected.isSelected());
                    refreshItems(rule);
                });
                mapOfSettingsConsumerItems.put(checkLight, isSelected -> router.toFloodlightSettings());

                items.add(checkLight);
            }

            if (capabilities.hasSirenAction()) {
                final EntryItemCheck checkSiren = createItemCheckAlarm();
                // An optional siren gets a plain toggle and a separator placed above it; a
                // required siren instead joins the exclusive circle-icon group.
                if (isSirenOptional(getActionDevice().getDeviceId())) {
                    mapOfConsumerItems.put(checkSiren, isSelected -> {
                        final ArloRule rule = createTempRule();
                        rule.setActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.sirenAlert, isSelected.isSelected());
                        refreshItems(rule);
                    });
                    SeparatorItem sep = new SeparatorItem();
                    sep.setHeightSeparator(OPTIONAL_SIREN_SEPARATOR_HEIGHT);
                    items.add(sep);

                } else {
                    checkSiren.setCircleIcon(true);
                    mapOfConsumerItems.put(checkSiren, isSelected -> {
                        final ArloRule rule = createTempRule();
                        if (isSelected.isSelected()) {
                            setActionStateForItems(ActionProxyType.sirenAlert, rule);
                        }
                        refreshItems(rule);
                    });
                }
                mapOfSettingsConsumerItems.put(checkSiren, isSelected -> router.toAlarmSettings());
                items.add(checkSiren);
            }

            // One snapshot of the stored rule drives the default-melody check and the selection of
            // the three chime rows below.
            final ArloRule rule = getDevice().getStates().getRule();

            // When playTrack is enabled but no play mode can be read for the action device, a
            // default melody is written into the stored rule before the chime rows read it.
            if (rule.getChimePlayTrackMode(getActionDevice().getDeviceId()) == null && rule.getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.playTrack)) {
                setDefaultMelodyForChime(capabilities, rule);
            }

            if (capabilities.hasAutomationAction(DeviceCapabilities.AutomationAction.SoftSirenAction)) {
                String label = getString(com.lansalor.commonresources.R.string.db_detection_settings_info_play_siren);
                EntryItemCheck checkSoftSiren = new EntryItemCheck(label, null);

                // Selected only if playTrack is enabled and the mode is SIREN; for example,
                // playTrack enabled with mode MELODY leaves this row unselected and selects the
                // melody row instead.
                checkSoftSiren.setSelected(rule.getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.playTrack) && rule.getChimePlayTrackMode(getActionDevice().getDeviceId()) == ChimePlayTrackMode.SIREN);
                checkSoftSiren.setEditable(checkSoftSiren.isSelected());

                checkSoftSiren.setClickable(true);
                checkSoftSiren.setCircleIcon(true);
                checkSoftSiren.setCustomLayout(true);
                checkSoftSiren.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(checkSoftSiren, isSelected -> {
                    final ArloRule tempRule = createTempRule();
                    if (isSelected.isSelected()) {
                        // playTrack is made the exclusive action first, then the siren mode's
                        // default track and duration are written into the same temp rule before it
                        // is submitted.
                        setActionStateForItems(ActionProxyType.playTrack, tempRule);
                        setMelodyForChime(ChimePlayTrackMode.SIREN, DeviceCapabilities.AutomationAction.SoftSirenAction, tempRule);
                    }

                    refreshItems(tempRule);
                });
                mapOfSettingsConsumerItems.put(checkSoftSiren, isSelected -> {
                    // The chime settings screen is handed the current stored rule through
                    // AppSingleton before navigation, since the route's bundle carries only ids.
                    AppSingleton.getInstance().setTempRule(getDevice().getStates().getRule());
                    router.toChimeSettings();
                });

                items.add(checkSoftSiren);
            }

            if (capabilities.hasAutomationAction(DeviceCapabilities.AutomationAction.HomePresenceAction)) {
                String label = getString(com.lansalor.commonresources.R.string.db_detection_settings_info_simulate_home_presence);
                EntryItemCheck checkSimulateHomePresence = new EntryItemCheck(label, null);

                // Same test as the soft-siren row, but for the HOME_PRESENCE mode.
                checkSimulateHomePresence.setSelected(rule.getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.playTrack) && rule.getChimePlayTrackMode(getActionDevice().getDeviceId()) == ChimePlayTrackMode.HOME_PRESENCE);
                checkSimulateHomePresence.setEditable(checkSimulateHomePresence.isSelected());

                checkSimulateHomePresence.setClickable(true);
                checkSimulateHomePresence.setCircleIcon(true);
                checkSimulateHomePresence.setCustomLayout(true);
                checkSimulateHomePresence.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(checkSimulateHomePresence, isSelected -> {
                    final ArloRule tempRule = createTempRule();
                    if (isSelected.isSelected()) {
                        setActionStateForItems(ActionProxyType.playTrack, tempRule);
                        setMelodyForChime(ChimePlayTrackMode.HOME_PRESENCE, DeviceCapabilities.AutomationAction.HomePresenceAction, tempRule);
                    }

                    refreshItems(tempRule);
                });
                mapOfSettingsConsumerItems.put(checkSimulateHomePresence, isSelected -> {
                    AppSingleton.getInstance().setTempRule(getDevice().getStates().getRule());
                    router.toChimeSettings();
                });

                items.add(checkSimulateHomePresence);
            }

            if (capabilities.hasAutomationAction(DeviceCapabilities.AutomationAction.Melody)) {
                String label = getString(com.lansalor.commonresources.R.string.db_detection_settings_info_play_melody);
                EntryItemCheck checkPlayMelody = new EntryItemCheck(label, null);

                // Same test as the soft-siren row, but for the MELODY mode.
                checkPlayMelody.setSelected(rule.getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.playTrack) && rule.getChimePlayTrackMode(getActionDevice().getDeviceId()) == ChimePlayTrackMode.MELODY);
                checkPlayMelody.setEditable(checkPlayMelody.isSelected());

                checkPlayMelody.setClickable(true);
                checkPlayMelody.setCircleIcon(true);
                checkPlayMelody.setCustomLayout(true);
                checkPlayMelody.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(checkPlayMelody, isSelected -> {
                    final ArloRule tempRule = createTempRule();
                    if (isSelected.isSelected()) {
                        setActionStateForItems(ActionProxyType.playTrack, tempRule);
                        setMelodyForChime(ChimePlayTrackMode.MELODY, AutomationAction.Melody, tempRule);
                    }

                    refreshItems(tempRule);
                });
                mapOfSettingsConsumerItems.put(checkPlayMelody, isSelected -> {
                    AppSingleton.getInstance().setTempRule(getDevice().getStates().getRule());
                    router.toChimeSettings();
                });

                items.add(checkPlayMelody);
            }

            // Subclasses may append a description; the default createDescription returns null,
            // which adds nothing.
            DescriptionItem item = createDescription();
            if (item != null) {
                items.add(item);
            }
        }

        // The whole list is replaced each time, so every refresh creates new row objects.
        getView().setItems(items);
    }

    /**
     * Picks the first supported chime action in the order soft siren, home presence, melody; if
     * none is supported, the rule is left unchanged.
     */
    private void setDefaultMelodyForChime(DeviceCapabilities capabilities, ArloRule rule) {
        if (capabilities.hasAutomationAction(AutomationAction.SoftSirenAction)) {
            setMelodyForChime(ChimePlayTrackMode.SIREN, AutomationAction.SoftSirenAction, rule);
        } else if (capabilities.hasAutomationAction(AutomationAction.HomePresenceAction)) {
            setMelodyForChime(ChimePlayTrackMode.HOME_PRESENCE, AutomationAction.HomePresenceAction, rule);
        } else if (capabilities.hasAutomationAction(AutomationAction.Melody)) {
            setMelodyForChime(ChimePlayTrackMode.MELODY, AutomationAction.Melody, rule);
        }
    }

    /**
     * The mode only selects which default melody to fetch; if the repository has none for that
     * mode, the rule is not touched at all.
     */
    private void setMelodyForChime(ChimePlayTrackMode mode, DeviceCapabilities.AutomationAction automationAction, ArloRule tempRule) {
        String actionDeviceId = getActionDevice().getDeviceId();
        MelodyInfo defaultMelody = ChimeSoundRepository.getInstance().getDefaultMelodyForMode(mode);
        // The capability comes from the action device as the temp rule holds it, cast to the chime
        // action type so its duration can be read.
        ChimeAutomationAction chimeAction = (ChimeAutomationAction)tempRule.getActionDevice(actionDeviceId).getDeviceCapabilities().getAutomationAction(automationAction);

        if (defaultMelody != null) {
            tempRule.setChimePlayTrackId(actionDeviceId, defaultMelody.getTrackID());

            // A duration default is written only when the capability defines a duration; otherwise
            // any stored duration is removed, so a track never keeps a duration left by another
            // mode.
            if (chimeAction != null && chimeAction.getDuration() != null) {
                tempRule.setChimePlayTrackDuration(actionDeviceId, chimeAction.getDuration().getDefault());
            } else {
                tempRule.removeChimePlayTrackDuration(actionDeviceId);
            }

        }
    }

    /**
     * Returns the first enabled action in ActionProxyType declaration order, skipping email and
     * push notifications. For example, if only lightOn and pushNotification are enabled it returns
     * lightOn; with no rule, or nothing else enabled, it returns null.
     */
    @Nullable
    protected ActionProxyType getAction() {
        if (getDevice().getStates() == null || getDevice().getStates().getRule() == null)
            return null;
        ArloRule rule = getDevice().getStates().getRule();

        return Stream.of(ActionProxyType.values()).filterNot(action -> action == ActionProxyType.sendEmail || action == ActionProxyType.pushNotification).filter(action -> rule.getActionEnabled(getActionDevice().getDeviceId(), action)).findFirst().orElse(null);
    }

    @NonNull
    protected EntryItemCheck createItemCheckVideo() {
        String label = getString(com.lansalor.commonresources.R.string.mode_wiz_label_record_video);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);

        // The circle (exclusive) icon is shown only when the rule says video is not optional,
        // matching the video toggle handler in refresh.
        checkBox.setCircleIcon(!getDevice().getStates().getRule().isActionOptional(getActionDevice().getDeviceId(), ActionProxyType.recordVideo));
        checkBox.setClickable(true);
        checkBox.setSelected(getDevice().getStates().getRule().getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.recordVideo));
        // Like the other editable rows, the edit icon appears only while the action is selected.
        if (checkBox.isSelected()) {
            checkBox.setEditable(true);
        } else {
            checkBox.setEditable(false);
        }
        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        return checkBox;
    }

    @NonNull
    protected EntryItemCheck createItemCheckSnapshot() {
        String label = getString(com.lansalor.commonresources.R.string.mode_wiz_label_take_snapshot);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);

        checkBox.setCircleIcon(true);
        checkBox.setClickable(true);
        // Snapshot rows never set editable, and refresh registers no edit handler for them.
        checkBox.setSelected(getDevice().getStates().getRule().getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.recordSnapshot));
        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        return checkBox;
    }

    @NonNull
    protected EntryItemCheck createItemCheckLightOn() {
        String label = getString(com.lansalor.commonresources.R.string.mode_rule_label_action_turn_on_light);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);
        checkBox.setCircleIcon(true);
        checkBox.setClickable(true);
        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        checkBox.setSelected(getDevice().getStates().getRule().getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.lightOn));
        if (checkBox.isSelected()) {
            checkBox.setEditable(true);
        } else {
            checkBox.setEditable(false);
        }
        return checkBox;
    }

    @NonNull
    protected EntryItemCheck createItemCheckFloodlightOn() {
        String label = getString(com.lansalor.commonresources.R.string.a20df44a033ba3006b373208b82198150);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);
        checkBox.setClickable(true);
        // Selection comes from isFloodlightOn rather than getActionEnabled, unlike the other rows.
        checkBox.setSelected(getDevice().getStates().getRule().isFloodlightOn(getActionDevice().getDeviceId()));
        // In refresh the video row is built before this one, so checkVideoItem reflects the same
        // pass when recording is supported.
        if (checkBox.isSelected()) {
            // Not editable while video recording is selected
            checkBox.setEditable(checkVideoItem == null || !checkVideoItem.isSelected());
        } else {
            checkBox.setEditable(false);
        }
        checkBox.setEnabled(true);
        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        return checkBox;
    }

    @NonNull
    protected EntryItemCheck createItemCheckAlarm() {
        String label = getString(com.lansalor.commonresources.R.string.db_detection_settings_info_play_siren);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);

        checkBox.setClickable(true);
        // No circle icon is set here; refresh adds it only for a required siren.
        checkBox.setSelected(getDevice().getStates().getRule().getActionEnabled(getActionDevice().getDeviceId(), ActionProxyType.sirenAlert));

        if (checkBox.isSelected()) {
            checkBox.setEditable(true);
        } else {
            checkBox.setEditable(false);
        }

        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
        return checkBox;
    }

    @Nullable
    protected EntryItemCheck createItemCheckDoNothing() {
        String label = getString(com.lansalor.commonresources.R.string.mode_wiz_label_do_nothing);
        EntryItemCheck checkBox = new EntryItemCheck(label, null);

        checkBox.setCircleIcon(true);
        checkBox.setClickable(true);
        checkBox.setCustomLayout(true);
        checkBox.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);


        String targetId = getActionDevice().getDeviceId();
        ArloRule localRule = getDevice().getStates().getRule();

        // When recording is unavailable for the action device, do-nothing is always shown
        // selected; otherwise it is selected only when the rule has no enabled main action for
        // that device.
        if (RuleRecordAvailability.calculate(getActionDevice()) == RuleRecordAvailability.UNAVAILABLE) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(localRule.getEnabledMainAction(targetId) == null);
        }

        return checkBox;
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        // Rows without a registered handler, or rows left over from an earlier build, are ignored.
        ICheckClickedListener listener = mapOfConsumerItems.get(myCheck);
        if (listener != null) {
            listener.onCheckClick(myCheck);
        }
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        if (item instanceof EntryItemCheck) {
            // Routes the edit icon through the settings map; the row is passed on as the handler's
            // argument, though the edit handlers themselves do not read it.
            ICheckClickedListener listener = mapOfSettingsConsumerItems.get(item);
            if (listener != null) {
                listener.onCheckClick(((EntryItemCheck)item));
            }
        }
    }

    @Override
    public void onItemClick(Item item) {
        if (item instanceof EntryItemCheck) {
            ((EntryItemCheck) item).setSelected(!((EntryItemCheck) item).isSelected());
            onCheckClick((EntryItemCheck) item);
        }
    }

    /**
     * Model ids are compared case-insensitively: one fixed set of ids plus two model-family checks
     * selects the Gen5 presenter, a second set selects the floodlight presenter, and every other
     * device gets the default presenter.
     */
    public static SettingsDeviceActionPresenter forDevice(ArloSmartDevice device, ArloSmartDevice actionDevice) {
        if ("VMC5040".equalsIgnoreCase(actionDevice.getModelId())
                || "VMC4040p".equalsIgnoreCase(actionDevice.getModelId())
                || "VMC2040A".equalsIgnoreCase(actionDevice.getModelId())
                || "VMC2040B".equalsIgnoreCase(actionDevice.getModelId())
                || DeviceModelUtils.isRoadRunner(actionDevice)
                || DeviceModelUtils.isEssentialCuckoo(actionDevice)) {
            return new SettingsDefaultGen5ActionPresenter(device, actionDevice);
        }else  if ("FB1001A".equalsIgnoreCase(actionDevice.getModelId())
                 || "FB1001B".equalsIgnoreCase(actionDevice.getModelId())) {
            return new SettingsDefaultFloodlightActionPresenter(device, actionDevice);
        } else {
            return new SettingsDefaultActionPresenter(device, actionDevice);
        }
    }

    /**
     * Clears the exclusive actions, then enables the chosen one. For example, selecting snapshot
     * while video and a required siren are on turns siren, snapshot, video, light and playTrack
     * off, then turns snapshot back on. Floodlight and an optional siren are left as they are.
     */
    private void setActionStateForItems(ActionProxyType actionType, ArloRule tempRule) {
        String actionDeviceId = getActionDevice().getDeviceId();
        if (tempRule.getActionEnabled(actionDeviceId, ActionProxyType.sirenAlert) && !isSirenOptional(actionDeviceId)) {
            tempRule.setActionEnabled(actionDeviceId, ActionProxyType.sirenAlert, false);
        }
        tempRule.setActionEnabled(actionDeviceId, ActionProxyType.recordSnapshot, false);
        tempRule.setActionEnabled(actionDeviceId, ActionProxyType.recordVideo, false);
        tempRule.setActionEnabled(actionDeviceId, ActionProxyType.lightOn, false);
        tempRule.setActionEnabled(actionDeviceId, ActionProxyType.playTrack, false);

        if (actionType != null) {
            // An action missing from the rule is added with default properties, since
            // setActionEnabled alone would have nothing to enable.
            if (tempRule.getActionForDeviceId(actionDeviceId, actionType) == null) {
                tempRule.addActionWithDefaultProperties(actionDeviceId, actionType);
            } else {
                tempRule.setActionEnabled(actionDeviceId, actionType, true);
            }
        }
    }

    /**
     * Clearing both maps first drops handlers keyed by the old rows, so taps during the submission
     * find no handler until refresh registers the new rows.
     */
    private void refreshItems(final ArloRule rule) {
        mapOfConsumerItems.clear();
        mapOfSettingsConsumerItems.clear();
        getView().startLoading();
        // The callback's first argument reports success; a failure shows the error, yet refresh
        // still runs, so the list is rebuilt from the stored rule either way.
        submitTempRule(rule, (s, action, err) -> {
            getView().stopLoading();
            if (!s) {
                getView().displayError(err);
            }
            refresh();
        });
    }

    /**
     * Hook for subclasses; a non-null result is appended as the last row.
     */
    @Nullable
    protected DescriptionItem createDescription() {
        return null;
    }
}
