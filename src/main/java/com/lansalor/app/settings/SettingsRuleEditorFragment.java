/*
 * Screen that edits one rule of a mode. onCreate loads the rule from the arguments: the wizard's
 * rule under construction, a copy of an existing rule, or a new default rule. refresh then turns
 * the rule into four lists: trigger, main action device, external action devices and alerts. Each
 * row's check tap and edit-icon tap are routed through two item-to-handler maps that refresh
 * rebuilds; handlers change the rule and call refresh again. onRuleFinished validates and saves,
 * over HTTP for automation locations or through the base station firmware API, whose reply
 * handlers may chain a mode add or update before leaving.
 */
package com.lansalor.app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.annimon.stream.Stream;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.devices.state.StorageStateUtilsKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.modes.IModeWizardContainer;
import com.lansalor.app.modes.ModeWizardTriggerDeviceFragment;
import com.lansalor.app.modes.ModesOnlyLocalRecordingHintDescriptionItemFactory;
import com.lansalor.app.modes.action.RuleRecordAvailability;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment;
import com.lansalor.app.modes.audio.wizard.ModeWizardAudioFragment;
import com.lansalor.app.modes.emails.ModeWizardEmailsFragment;
import com.lansalor.app.modes.floodlight.ModeWizardFloodlightFragment;
import com.lansalor.app.modes.light.ModeWizardLightFragment;
import com.lansalor.app.modes.melody.chime.ModeWizardMelodyFragment;
import com.lansalor.app.modes.motion.ModeWizardMotionFragment;
import com.lansalor.app.modes.record.ModeWizardRecordFragment;
import com.lansalor.app.modes.siren.ModeWizardSirenFragment;
import com.lansalor.app.service.ServicePlanUtils;
import com.lansalor.app.settings.automation.UpdateArloAutomationDataInteractor;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.stores.SirenDurationStore;
import com.lansalor.app.setup.enums.ArloSmartArticles;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.EventProperties.EventPropertyValue;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.utils.spannable.ClickableHrefString;
import com.lansalor.app.utils.spannable.ClickableString;
import com.lansalor.app.utils.spannable.ClickableStringBuilder;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloAction;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.Mode;
import com.lansalor.devices.camera.RuleSimple;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.DeviceCapabilities.AutomationAction;
import com.lansalor.devices.capabilities.DeviceCapabilities.ResourceType;
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction;
import com.lansalor.devices.chime.ChimeSoundRepository;
import com.lansalor.devices.chime.MelodyInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseMode.ModeType;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.modes.BaseRule.ActionProxyType;
import com.lansalor.devices.modes.BaseRule.ChimePlayTrackMode;
import com.lansalor.devices.modes.BaseRule.TriggerProxyType;
import com.lansalor.devices.modes.rule.RuleNameProvider;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.storage.StorageState;
import com.lansalor.devices.storage.StorageType;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

import static com.lansalor.app.utils.logging.EventProperties.EventPropertyName.Model_Name;

public class SettingsRuleEditorFragment extends CommonFlowBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener, OnSettingEditClickListener {
    private static final String TAG_LOG = SettingsRuleEditorFragment.class.getName();
    /**
     * Height passed to setHeightSeparator for the separator closing each action-device group, both
     * in the Then list and in the external list.
     */
    private static final int ACTION_GROUP_SEPARATOR_HEIGHT = 40;
    /**
     * Height of the separator placed just above an optional siren row, which createActionItems
     * moves to the end of that device's action group.
     */
    private static final int OPTIONAL_SIREN_SEPARATOR_HEIGHT = 15;
    /**
     * Request code used when a smart-notification link opens the notification settings screen;
     * onActivityResult rebuilds all lists when a result with this code comes back.
     */
    private static final int REFRESH_REQUEST_CODE = 11001;
    ListView listviewIf = null;
    EditTextVerified ruleField = null;
    /**
     * Rows of the Then list. refreshActionDeviceItems clears and refills this same list in place,
     * and adapterThen is created over it.
     */
    ArrayList<Item> itemsThen = new ArrayList<>();
    ListView listviewThen = null;
    /**
     * Rows of the external-actions list; refreshExternal replaces it with a new list before
     * creating adapterExternal over it.
     */
    ArrayList<Item> itemsExternal = new ArrayList<>();
    ListView listviewExternal = null;
    ListView listviewPost = null;
    /**
     * True when onCreate built a new default rule instead of copying a stored one. It hides the
     * delete button, picks the progress text, and makes a successful base-station save also push
     * the mode with the new rule added.
     */
    boolean isAdding = false;
    /**
     * Set once a save is committed; allowBackPressed returns its negation, so back is blocked
     * until a base-station response handler clears it again.
     */
    boolean bIsFinishing = false;
    /**
     * Read from the arguments in onCreate; getInt yields 0 when the key is absent, and the field
     * stays null only if reading the arguments throws.
     */
    Integer saveRuleId = null;
    /**
     * Row showing the trigger device; onItemClick compares the tapped row against it with equals
     * to open the trigger chooser.
     */
    EntryItem triggerItem;
    EntryAdapter adapterThen;
    EntryAdapter adapterExternal;
    EntryAdapter adapterPost;
    /**
     * Row showing the main action device; it exists only when the rule has device actions. Tapping
     * it opens the action chooser, and its edit icon asks to remove that device's actions.
     */
    EntryItem actionItem;
    /**
     * The add-event row under the external actions; it is recreated on every refreshExternal and
     * matched by identity in onItemClick.
     */
    EntryItem itemNewExternalAction;
    /**
     * Key of the rule being edited, from the arguments: a trigger device id for automation modes
     * or a rule id for base stations. Null means a new rule is created. It is also passed on to
     * the settings screens.
     */
    String id;
    BaseLocation location;
    String modeId;
    /**
     * Check-tap handler for each row that has one. onCheckClick looks the tapped row up here first
     * and skips its own logic when a handler is found. refresh clears both maps before rebuilding
     * the rows that register into them.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfConsumerItems = new HashMap<>();
    /**
     * Edit-icon handler for each row that has one, read by onSettingEditClicked before its own
     * cases.
     */
    private Map<EntryItemCheck, ICheckClickedListener> mapOfSettingsConsumerItems = new HashMap<>();
    private Set<ActionProxyType> actionProxyTypes = new HashSet<>();
    private BaseMode mode;
    private BaseRule rule;
    /**
     * Display name last written into the name field from the rule. onRuleFinished only calls
     * setName when the field differs from it.
     */
    private String oldRuleName;
    EntryItemCheck itemSwitchEmailAlerts = null;
    EntryItemCheck itemSwitchPushNotifications = null;
    private boolean isModeWizard = false;
    /**
     * Set by the name field's text watcher. While false, onRuleFinished rewrites the field from
     * the rule's display name before validating it.
     */
    private boolean isNameChanged = false;
    /**
     * True between onStop and onStart, and initially. Response handlers use it to skip the retry
     * message and to skip follow-up base-station mode requests once the screen is no longer
     * started.
     */
    private boolean isStopped = true;
    /**
     * Computed once in onCreate for a camera trigger; when true, extra description rows appear
     * under the action device and the alert switches.
     */
    private boolean isArloSmartEnabledForTriggerDevice = false;
    View vAll;
    /**
     * Handle on the running automation update request; onStop cancels it and clears the field so
     * its callbacks are dropped.
     */
    private Cancellable cancellable = null;

    /**
     * Stored rule the edited copy was taken from. It is null for new rules and in the wizard; only
     * the base station's "is" reply writes into it.
     */
    private BaseRule originalRule;

    /**
     * Hands the rule editor layout to the base fragment; the view returned by super.onCreateView
     * is then searched for this layout's lists, name field and delete button.
     */
    public SettingsRuleEditorFragment() {
        super(com.lansalor.app.R.layout.settings_rules_editor);
    }

    /**
     * Adds the save button; its enabled state is then kept in step with isRuleReady() by refresh,
     * onCheckClick and the response handlers.
     */
    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.showActionButton(getSaveString(), this::handleSaveAction);
    }

    /**
     * Logs the save tap with the mode id, or null when there is no mode, and then runs the full
     * validate-and-save flow.
     */
    private void handleSaveAction() {
        AppSingleton.getInstance().sendEventGA("Rule", "Save", mode != null ? mode.getModeId() : null);
        onRuleFinished();
    }

    /**
     * Back is refused while a save is in flight, so the screen cannot be left before a response
     * arrives and resets bIsFinishing.
     */
    @Override
    public boolean allowBackPressed() {
        return !bIsFinishing;
    }

    /**
     * Only storage-resource notifications matter here, because storage state decides record
     * availability and the local-recording hints. Other resource types return at once, and any
     * exception is logged instead of being thrown to the caller.
     */
    @Override
    public void onNotification(final IBSNotification notification) {
        try {
            if (notification.getResourceType() != DeviceResource.Storage.INSTANCE) {
                return;
            }

            runRefreshOnUIThread();
        } catch (Exception e) {
            ArloLog.e(TAG_LOG, "Error while receiving SSE Notification: ", e);
        }
    }

    /**
     * refresh rebuilds adapters and touches views, so it is posted to the UI thread. When the
     * fragment is detached, getActivity() is null and nothing is scheduled.
     */
    private void runRefreshOnUIThread() {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /**
     * Validates and saves the edited rule. The steps run in order: restore the name if untouched,
     * check the name for base stations, require the needed devices, drop stale activity zones,
     * lock the UI, sync the email action, then send. Every failed check returns before the UI is
     * locked, so the user can correct the input and tap save again.
     */
    void onRuleFinished() {
        // Without a rule there is nothing to save, so an apply-failure message is shown and the
        // screen is left.
        if (rule == null) {
            VuezoneModel.reportUIError(null, AppSingleton.getInstance().getString(R.string.base_station_settings_message_failed_to_apply_changes));
            onBack();
            return;
        }

        // If the user never typed in the name, or cleared it, the rule's own display name is put
        // back. This way validation sees a filled field and an untouched rule keeps its stored
        // name.
        if (!isNameChanged || ruleField.length() == 0) {

            String displayName = RuleNameProvider.getRuleNameProvider(rule).getDisplayedName();
            if (displayName != null) {
                ruleField.setText(displayName);
                oldRuleName = displayName;
            }
        }

        if (location != null) {
            // Only base-station rules carry an editable name (the name row is hidden for
            // automation modes in onCreateView), so these checks run only when the location has no
            // automation.
            if (!location.hasAutomation()) {
                if (!AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getActivity(), ruleField, getResourceString(R.string.rule_label_name))) {
                    return;
                }
                if (!ruleField.isInputValid()) {
                    VuezoneModel.reportUIError(null, getResourceString(R.string.error_invalid_input));
                    ruleField.requestFocus();
                    return;
                }
                // A name already used in this mode is rejected, with focus moved back to the
                // field. The lookup receives the mode id and this rule's id along with the typed
                // name.
                if (!((BaseStation) location).isRuleNameFree(ruleField.getText().toString(), modeId, rule.getId())) {
                    VuezoneModel.reportUIError(null, getResourceString(R.string.error_rule_name_exists));
                    ruleField.requestFocus();
                    return;
                }

                // setName is only called when the typed name differs from the one loaded into the
                // field, so saving without edits leaves the rule's name untouched.
                String name = ruleField.getText().toString();
                if (!oldRuleName.equals(name)) {
                    rule.setName(name);
                }
            }
        }

        // A trigger device is always required. An action device is also required once snapshot,
        // video or light is enabled for the main device. Example: trigger set, recordVideo on, no
        // action device gives the trigger-and-action error and returns.
        if (rule != null && (rule.getTriggerDevice() == null || (
                (rule.getActionEnabled(null, ActionProxyType.recordSnapshot) ||
                        rule.getActionEnabled(null, ActionProxyType.recordVideo) ||
                        rule.getActionEnabled(null, ActionProxyType.lightOn))
                        && rule.getActionDevice() == null))) {
            VuezoneModel.reportUIError(getResourceString(R.string.status_label_error),
                    getResourceString(R.string.error_trigger_and_action_are_required));
            ruleField.requestFocus();
            return;
        }

        hideSoftKeyboard(getActivity());

        // Zones of the trigger camera, keyed by zone id. For a non-camera trigger the map stays
        // empty, so every zone id in the rule's list is dropped below.
        Map<String, ActivityZone> activityZoneMap = new HashMap<>();
        if (rule.getTriggerDevice() instanceof CameraInfo) {
            activityZoneMap = AppSingleton.getInstance().getModuleProvider().getDeviceZonesModule()
                    .provideGetActivityZonesInteractor().invoke((CameraInfo) rule.getTriggerDevice());
        }

        // Removes zone ids the camera no longer reports. Example: the list holds A and B and the
        // camera map only has A, so B is removed from the list returned by getItemsActivityZones.
        ArrayList<String> zones = rule.getItemsActivityZones(activityZoneMap);
        if (zones != null) {
            Iterator<String> iter = zones.iterator();
            while (iter.hasNext()) {
                String id = iter.next();
                if (activityZoneMap == null || !activityZoneMap.containsKey(id)) {
                    iter.remove();
                }
            }
        }

        // From here the save is committed. The save button is disabled, a progress dialog shows
        // the add or update text according to isAdding, and bIsFinishing blocks back presses.
        setToolbarActionEnabled(false);
        getProgressDialogManager().showProgress(isAdding == false ? getResourceString(R.string.status_update_rule) : getResourceString(R.string.status_adding_rule));
        bIsFinishing = true;

        // The email action follows the switch. When the switch is on, the temporary list edited on
        // this screen becomes the rule's email list.
        if (!itemSwitchEmailAlerts.isSelected()) {
            rule.setActionEnabled(null, ActionProxyType.sendEmail, false);
        } else {
            rule.setActionEnabled(null, ActionProxyType.sendEmail, true);
            rule.setEmails(rule.getTempEmails());
        }

        // Locations with automation save over HTTP. Every other location is cast to BaseStation
        // and saved through its firmware API.
        if (location instanceof ArloLocation && location.hasAutomation()) {

            // The edited rule is put into the mode first, so the mode sent below, or read by the
            // interactor, already contains it.
            mode.addRule(rule);

            try {

                // A mode built in the wizard is posted whole to the location's modes path. On an
                // OK reply the mode is added to the location, a mode-change event is raised and
                // the wizard is told it finished.
                if (isModeWizard) {

                    HttpApi.getInstance().addArloAutomationMode(new IAsyncResponseProcessor() {
                        @Override
                        public void onHttpFinished(boolean isOkResponse, int httpResultCode, String message) {
                            getProgressDialogManager().hideProgress();
                            if (isOkResponse) {
                                location.addMode(mode);
                                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
                                if (isModeWizard) {
                                    ((IModeWizardContainer) getActivity()).onModeWizardFinished();
                                } else {
                                    onBack();
                                }
                            } else {
                                // When the server gives no message and the screen is still
                                // started, the generic retry text is shown; otherwise the server
                                // message is passed through as is.
                                VuezoneModel.reportUIError(null, message == null && !isStopped ? getString(R.string.error_try_again) : message);

                            }
                        }
                    }, "locations/" + ((ArloLocation) location).getLocationInfo().getLocationId() + "/modes", mode);
                } else {

                    // An existing mode is updated through the interactor run as a suspend call.
                    // Its Cancellable is kept so onStop can cancel it before the callbacks fire.
                    cancellable = new SuspendInteractorWrapper<>(new UpdateArloAutomationDataInteractor(rule.getActionDeviceId(), (ArloLocation) location, (ArloMode) mode), new Callback<Unit>() {
                        @Override
                        public void onSuccess(Unit unit) {
                            // The callback may arrive off the main thread, so hiding progress and
                            // navigating are posted to the main looper.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                getProgressDialogManager().hideProgress();
                                if (isModeWizard) {
                                    ((IModeWizardContainer) getActivity()).onModeWizardFinished();
                                } else {
                                    onBack();
                                }

                            });

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            new Handler(Looper.getMainLooper()).post(() -> {

                                getProgressDialogManager().hideProgress();
                                // Same message rule as the HTTP path: the retry text replaces a
                                // missing message only while the screen is started.
                                VuezoneModel.reportUIError(null, throwable.getMessage() == null && !isStopped ? getString(R.string.error_try_again) : throwable.getMessage());

                            });
                        }


                    }).invoke();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // A rule without an id has never been stored on the station, so it is added; otherwise
            // the stored rule is replaced. Both replies go to bsResponseProcessor.
            DeviceFirmwareApi fw = DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location);
            if (rule.getId() == null) {
                fw.addRule(rule, bsResponseProcessor);
            } else {
                fw.setRule(rule, bsResponseProcessor);
            }

        }


    }

    /**
     * Resolves location, mode and rule before any view exists. A unique-id argument selects a base
     * station; otherwise an automation location is looked up by its id. In the wizard the
     * location's mode and rule under construction are used directly. Outside it, an existing rule
     * is copied, or a default rule is created when no rule key was passed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSingleton.getInstance().sendViewGA("Rule");
        if (getArguments().containsKey("com.lansalor.app.UNIQUE_ID")) {
            location = DeviceUtils.getInstance().getBaseStationByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        } else {
            location = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));

        }

        isModeWizard = this.getArguments().getBoolean("com.lansalor.app.MODE_WIZARD", false);
        if (isModeWizard) {
            mode = location.getCreatingMode();
            rule = location.getCreatingRule();
        } else {

            try {
                id = getArguments().getString("com.lansalor.app.MODE_RULE_NAME");
                modeId = getArguments().getString("com.lansalor.app.MODE_ID");
                mode = location.getModes().get(modeId);


                // Automation modes find rules by trigger device id; base stations find them by
                // rule id.
                if (id != null) {
                    if (location.hasAutomation()) {
                        originalRule = ((ArloMode) mode).getRuleByTriggerDeviceId(id);
                    } else {
                        originalRule = ((BaseStation) location).getRule(id);
                    }
                    // Edits go to a copy. The stored rule changes only through the base station's
                    // "is" reply, so leaving without saving discards all edits.
                    rule = originalRule.createCopy();


                } else {

                    // New rule: an empty ArloRule for automation locations, or the base station's
                    // default rule.
                    if (location.hasAutomation()) {
                        rule = new ArloRule(null);
                    } else {
                        rule = RuleSimple.getDefaultRule((BaseStation) location);
                    }
                    // When no default rule can be built, an error is shown and the screen closes.
                    // onCreateView then returns the bare layout because rule is null.
                    if (rule == null) {
                        VuezoneModel.reportUIError(getResourceString(R.string.status_label_error),
                                getResourceString(R.string.error_adding_rule_no_provisioned_camera));
                        onBack();
                        return;
                    }
                    isAdding = true;
                }

                // Email addresses are edited on a temporary list. onRuleFinished copies it back
                // only when the email switch is on, so a dropped edit never reaches the rule's
                // list.
                rule.setTempEmails(rule.getEmails());
            } catch (Exception e) {
                ArloLog.e(TAG_LOG, "Exception encountered while getting rule to set temp emails: ", e);
            }

        }
        // Requires a camera trigger with the smart feature enabled. It is computed only here, so a
        // change in device state shows up only when the fragment is created again.
        isArloSmartEnabledForTriggerDevice = rule.getTriggerDevice() != null &&
                rule.getTriggerDevice() instanceof CameraInfo &&
                ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice());

        try {
            saveRuleId = getArguments().getInt("com.lansalor.app.MODE_RULE_SAVE_ID");
        } catch (Throwable t) {
            ArloLog.e(TAG_LOG, "Error getting saved rule Id.", t);
        }

        // Stores the rule's current siren durations so getChimeDuration can reuse them when a
        // chime sound is chosen later.
        cacheSirensVolume(rule);
    }

    /**
     * Only ArloRule instances are handed to the duration store; other rule types leave it
     * untouched.
     */
    private void cacheSirensVolume(BaseRule rule) {
        if (rule instanceof ArloRule) {
            SirenDurationStore.setSirenDuration((ArloRule) rule);
        }
    }

    /**
     * Listens for SSE notifications only while resumed. The lists are rebuilt because child
     * screens receive this rule through setTempRule and the storage state may have changed
     * meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        SseUtils.addSSEListener(this);
        refresh();
    }

    /**
     * Unregisters the SSE listener added in onResume, so notifications no longer trigger refresh
     * while the screen is paused.
     */
    @Override
    public void onPause() {
        SseUtils.removeSSEListener(this);
        super.onPause();
    }

    /**
     * Finds the four lists, fills them through refresh, then sets up the name field, the delete
     * button and the save button. refresh runs before ruleField is looked up, so the list builders
     * must not touch the name field. On a null rule the bare layout is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vAll = super.onCreateView(inflater, container, savedInstanceState);
        if (rule == null)
            return vAll;

        hideSoftKeyboard(getActivity());

        // Footer dividers on the Then list only when the rule uses automation or at least one free
        // camera can take the action.
        boolean showListDividers = rule.hasAutomation() || !VuezoneModel.getFreeProvisionedCamerasForRuleAction(mode, rule).isEmpty();

        listviewIf = (ListView) vAll.findViewById(com.lansalor.app.R.id.listView_setting_rules_editor);
        listviewIf.setOnItemClickListener(this);

        listviewThen = (ListView) vAll.findViewById(com.lansalor.app.R.id.listView_setting_rules_editor_then);
        listviewThen.setFooterDividersEnabled(showListDividers);
        listviewThen.setOnItemClickListener(this);

        listviewPost = (ListView) vAll.findViewById(com.lansalor.app.R.id.listView_setting_rules_editor_post);
        listviewPost.setOnItemClickListener(this);


        listviewExternal = (ListView) vAll.findViewById(com.lansalor.app.R.id.listView_setting_rules_editor_external);

        refresh();

        ruleField = (EditTextVerified) vAll.findViewById(com.lansalor.app.R.id.settings_rule_editor_rule_name);

        // Initial name fill. It happens before the text watcher below is attached, so it does not
        // set isNameChanged.
        String displayName = RuleNameProvider.getRuleNameProvider(rule).getDisplayedName();
        if (displayName != null) {
            ruleField.setText(displayName);
            oldRuleName = displayName;
        }

        // Automation modes have no rule name row, so it is hidden. Otherwise the field gets the
        // maximum length and the name pattern used by isInputValid in onRuleFinished.
        if (mode.hasAutomation()) {
            vAll.findViewById(com.lansalor.app.R.id.rule_editor_name_layout).setVisibility(View.GONE);
        } else {

            ruleField.setMaxLength(getResourceInteger(com.lansalor.devices.R.integer.max_rule_mode_name_length));
            ruleField.setRegExp(getString(com.lansalor.app.R.string.regexpr_rule_name));
            ruleField.setHideKeyboard(true);

            // For GA
            ruleField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                // Android calls this for programmatic setText as well, so the refill in
                // onRuleFinished also marks the name as changed.
                @Override
                public void afterTextChanged(Editable s) {
                    AppSingleton.getInstance().sendEventGA("Rule_Name", "Save", mode != null ? mode.getModeId() : null );
                    isNameChanged = true;
                }
            });
        }

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(vAll, getActivity());

        Button removeButton = ((Button) vAll.findViewById(com.lansalor.app.R.id.rule_delete_rule));
        // Delete is hidden for new rules, protected rules, rules of the armed mode, and inside the
        // wizard.
        if (isAdding || rule.isRuleProtected() || mode.getModeType() == ModeType.ARMED || isModeWizard) {
            removeButton.setVisibility(View.GONE);
        } else {

            try {
                String s = ruleField.getText().toString();
                // Wraps the placeholder in quotes before formatting. A rule named Front therefore
                // appears as 'Front' in the confirmation text, using the field's content when the
                // view was created.
                final String confirmedString = String.format(getResourceString(R.string.label_confirm_delete_rule).replace("%1$s", "'%1$s'"), s);

                removeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppSingleton.getInstance().sendEventGA("Rule", "Delete", mode != null ? mode.getModeId() : null);

                        new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM)
                                .show("",
                                        confirmedString,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    getProgressDialogManager().showProgress(R.string.status_deleting_rule);
                                                    ArloLog.d(TAG_LOG, "Removing Rule becuuse using clicked on REMOVE button");

                                                    // Automation delete: the mode's devices object gets
                                                    // a JSON null for the trigger device and is sent as
                                                    // the whole update body. The rule is also removed
                                                    // from the local mode, which is put back into the
                                                    // location before the request.
                                                    if (location.hasAutomation()) {

                                                        JSONObject devices = ((ArloMode) mode).getRulesJSONObject().getJSONObject("devices");
                                                        devices.put(rule.getTriggerDeviceId(), JSONObject.NULL);

                                                        JSONObject requestBody = new JSONObject();
                                                        requestBody.put("devices", devices);
                                                        ((ArloMode) mode).removeRule(rule.getTriggerDeviceId());
                                                        location.addMode(mode);
                                                        HttpApi.getInstance().updateArloAutomationData(automationAsyncResponseListenerImpl, "locations/" + ((ArloLocation) location).getLocationInfo().getLocationId() + "/modes/" + ((ArloMode) mode).getModeId(), requestBody);

                                                    } else {
                                                        // Base-station delete goes through the firmware API.
                                                        // bsResponseProcessor handles the "deleted" reply by
                                                        // removing the rule from the station.
                                                        DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).deleteRule(rule, bsResponseProcessor);
                                                    }
                                                } catch (Exception e) {
                                                    ArloLog.d(TAG_LOG, e.getMessage());
                                                }
                                            }
                                        },
                                        null);
                    }
                });
            } catch (Exception e) {
                ArloLog.e(TAG_LOG, "Error getting localized confirmation message", e);
            }

        }

        setToolbarActionEnabled(isRuleReady());

        // Counts action devices whose capabilities offer soft siren, home presence or melody
        // actions. Null ids, unresolved devices and missing capabilities are skipped, so such
        // devices never count.
        boolean hasSoftSiren = Stream.of(rule.getActionDevicesIds())
                .withoutNulls()
                .map(id -> rule.getActionDevice(id))
                .withoutNulls()
                .map(BaseArloDeviceModule::getDeviceCapabilities)
                .filter(capabilities -> capabilities != null &&
                        (capabilities.hasAutomationAction(AutomationAction.SoftSirenAction) ||
                                capabilities.hasAutomationAction(AutomationAction.HomePresenceAction) ||
                                capabilities.hasAutomationAction(AutomationAction.Melody)))
                .count() > 0;

        // Those devices need chime sound data for their rows. The repository is initialized under
        // a progress dialog, and the external list is rebuilt when its callback runs.
        if (hasSoftSiren) {
            getProgressDialogManager().showProgress();
            ChimeSoundRepository.getInstance().init(ready -> {
                getProgressDialogManager().hideProgress();
                refreshExternal();
            });
        }

        return vAll;
    }

    /**
     * Motion trigger row. Its checked state mirrors the rule, and the edit icon is offered only
     * while it is checked.
     */
    private EntryItemCheck createMotionItem() {
        EntryItemCheck myCheck = new EntryItemCheck(getString(R.string.mode_rule_trigger_label_arloq_motion_trigger), null);
        myCheck.setDrawableId(com.lansalor.app.R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
        myCheck.setClickable(true);
        myCheck.setSelected(rule.getTriggerEnabled(TriggerProxyType.motion));
        myCheck.setEditable(myCheck.isSelected());
        myCheck.setEnabled(true);
        myCheck.setTitleMultiline(true);
        myCheck.setTextColorIdOnSelected(null);
        myCheck.setCustomLayout(true);
        myCheck.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return myCheck;
    }

    /**
     * Audio trigger row, built like the motion row. refreshTriggerItems may later force it checked
     * and locked when smart audio detection is active.
     */
    private EntryItemCheck createAudioItem() {
        EntryItemCheck myCheck = new EntryItemCheck(getString(R.string.mode_rule_trigger_label_arloq_sound_trigger), null);
        myCheck.setDrawableId(com.lansalor.app.R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
        myCheck.setTextColorIdOnSelected(null);
        myCheck.setCustomLayout(true);
        myCheck.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        myCheck.setClickable(true);
        myCheck.setSelected(rule.getTriggerEnabled(TriggerProxyType.audio));
        myCheck.setEditable(myCheck.isSelected());
        myCheck.setEnabled(true);
        return myCheck;
    }

    /**
     * The arrow appears only for base-station rules with more than one free camera to pick as
     * trigger. The icon is set only when the factory returns a non-zero resource.
     */
    private EntryItem createTriggerDeviceItem() {
        EntryItem item = new EntryItem(null, null);
        item.setTitleSpannable(getDeviceItemString(rule.getTriggerDevice()));
        item.setItemObject(rule.getTriggerDevice());
        item.setArrowVisible(!rule.hasAutomation() && VuezoneModel.getFreeProvisionedCamerasForRuleTrigger(mode, rule).size() > 1);
        if (rule.getTriggerDevice() != null) {
            int iconResourceId = DeviceIconFactory.getDeviceIcon(rule.getTriggerDevice());
            if (iconResourceId != 0) {
                item.setDrawable(ContextCompat.getDrawable(getContext(), iconResourceId));
            }
        }
        return item;
    }

    /**
     * Rebuilds the If list from the rule: header, trigger device row, a motion row when a trigger
     * exists, an audio row when the device supports audio detection, and a privacy-shutter note
     * when supported. Handlers for the new rows are put into the shared maps as they are built.
     */
    private void refreshTriggerItems() {
        ArrayList<Item> items = new ArrayList<>();
        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnCheckClickedListener(this);
        adapter.setOnEditClickListener(this);

        SectionItem labelIf = new SectionItem(getResourceString(R.string.rule_label_trigger_title));
        labelIf.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorBackground));
        labelIf.setTypeface(AppTypeface.BOLD);
        items.add(labelIf);
        DescriptionItem smartNotificationDescriptionItem = null;

        items.add(triggerItem = createTriggerDeviceItem());

        if (rule.getTriggerDevice() != null) {
            EntryItemCheck itemMotion = createMotionItem();
            mapOfConsumerItems.put(itemMotion, (SettingsRuleEditorFragment.this::onMotionCheckedClicked));
            mapOfSettingsConsumerItems.put(itemMotion, (SettingsRuleEditorFragment.this::onMotionEditClicked));
            items.add(itemMotion);
        }

        boolean isAudioDetectionAvailable;
        // A null trigger device or null capabilities throws here; the catch treats that as no
        // audio detection, so the audio row is left out.
        try {
            isAudioDetectionAvailable = rule.getTriggerDevice().getDeviceCapabilities().hasAudioDetectionTrigger();
        } catch (Exception e) {
            isAudioDetectionAvailable = false;
            ArloLog.e(TAG_LOG, "Exception e: ", e);
        }

        boolean isArloSmartEnabledForDevice = rule.getTriggerDevice() != null && ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice());
        boolean isAudioDetectionEnabledForDevice = rule.getTriggerDevice() != null && ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice());
        if (isAudioDetectionAvailable) {
            EntryItemCheck itemAudio = createAudioItem();

            // With smart features on and audio detection supported: if detection is already
            // enabled for the device, the audio row is forced checked and locked, with a link to
            // the notification settings. If it is not enabled, a different link text appears, and
            // only while the row is checked.
            if (isArloSmartEnabledForDevice && rule.getTriggerDevice() != null &&
                    ArloSmartUtils.isAnyOfAudioDetectionSupportedForCamera(rule.getTriggerDevice())) {
                if (isAudioDetectionEnabledForDevice) {
                    itemAudio.setClickable(false);
                    itemAudio.setEditable(false);
                    itemAudio.setEnabled(false);
                    itemAudio.setSelected(true);
                    smartNotificationDescriptionItem = createSmartNotificationDescription(
                            getResourceString(R.string.a1c67c5c70a270c55effc27ea7b0d86fe),
                            rule.getTriggerUniqueId());
                } else if (itemAudio.isSelected()) {
                    smartNotificationDescriptionItem = createSmartNotificationDescription(
                            getResourceString(R.string.a616b97ff0d8697e42c3e6f74d8ce96c9),
                            rule.getTriggerUniqueId());
                }
            }

            mapOfConsumerItems.put(itemAudio, SettingsRuleEditorFragment.this::onAudioCheckedClicked);
            mapOfSettingsConsumerItems.put(itemAudio, SettingsRuleEditorFragment.this::onAudioEditClicked);

            items.add(itemAudio);
            if (smartNotificationDescriptionItem != null) {
                items.add(smartNotificationDescriptionItem);
            }
        }

        // Privacy-shutter note. In the armed mode it names the trigger device and adds a
        // learn-more link; in any other mode a fixed text is shown.
        if (rule.getTriggerDevice() != null &&
                rule.getTriggerDevice().getDeviceCapabilities() != null &&
                rule.getTriggerDevice().getDeviceCapabilities().hasPrivacyShutter()) {
            ClickableStringBuilder builder = new ClickableString();
            if (mode.getModeType() == ModeType.ARMED) {
                builder.append(getString(R.string.a087ca76093ede6806809a735176d58ef,
                        rule.getTriggerDevice().getDeviceName()));
                builder.append(" ");
                builder.appendLink(view -> onPrivacyShutterLearnMore(),
                        getString(R.string.activity_learn_more),
                        AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent),
                        false);
            } else {
                builder.append(getString(R.string.ac912151705ec196cbc2ef36311b2f7bb));
            }
            DescriptionItem item = new DescriptionItem(builder.build(),
                    AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary));
            item.setTitleColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
            items.add(item);
        }

        listviewIf.setAdapter(adapter);
    }

    /**
     * Push row. Its state reflects the rule's pushNotification action, and onCheckClick never
     * gives it an edit icon.
     */
    private EntryItemCheck createPushNotificationItem() {
        EntryItemCheck myCheck = new EntryItemCheck(getResourceString(R.string.service_selection_label_elite_push_notifications), null);
        myCheck.setItemObject(rule);
        myCheck.setTextColorIdOnSelected(null);
        myCheck.setCustomLayout(true);
        myCheck.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

        myCheck.setClickable(true);
        myCheck.setSelected(rule.getActionEnabled(null, ActionProxyType.pushNotification));
        myCheck.setEnabled(true);
        return myCheck;
    }

    /**
     * The title carries the temporary email count; two addresses give the label followed by (2).
     * Without email-list permission the row is shown but cannot be tapped or edited.
     */
    private EntryItemCheck createEmailNotification() {
        boolean isEmailFeatureProvisioned = FeaturesAccessUtils.isEmailListManagementAllowed();
        EntryItemCheck myCheck = new EntryItemCheck(getResourceString(R.string.mode_rule_activity_email_alerts) + " (" + rule.getTempEmails().size() + ")", null);
        myCheck.setClickable(isEmailFeatureProvisioned);
        myCheck.setItemObject(rule);
        myCheck.setSelected(rule.getActionEnabled(null, ActionProxyType.sendEmail));
        myCheck.setEditable(isEmailFeatureProvisioned && myCheck.isSelected());
        myCheck.setEnabled(isEmailFeatureProvisioned);
        myCheck.setTitleMultiline(true);
        myCheck.setTextColorIdOnSelected(null);
        myCheck.setCustomLayout(true);
        myCheck.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return myCheck;
    }

    /**
     * Rebuilds the alerts list and resets itemSwitchPushNotifications and itemSwitchEmailAlerts.
     * isRuleReady and onRuleFinished read these fields, so this must run before them.
     */
    private void refreshAlertItems() {
        ArrayList<Item> items = new ArrayList<>();
        adapterPost = new EntryAdapter(getActivity(), items);
        adapterPost.setOnCheckClickedListener(this);
        adapterPost.setOnEditClickListener(this);

        SectionItem labelIf = new SectionItem(getResourceString(R.string.mode_rule_title_send_alerts));
        labelIf.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorBackground));
        labelIf.setTypeface(AppTypeface.BOLD);
        items.add(labelIf);
        DescriptionItem smartNotificationDescriptionItem = null;

        itemSwitchPushNotifications = createPushNotificationItem();

        boolean isArloSmartEnabledForDevice = rule.getTriggerDevice() != null && ArloSmartUtils.isArloSmartEnabledForDevice(rule.getTriggerDevice());
        boolean isAudioDetectionEnabledForDevice = rule.getTriggerDevice() != null
                && ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice());

        // When smart audio detection is active on the trigger, the push row is forced checked and
        // locked. A notification-settings link is placed after the email row.
        if (isArloSmartEnabledForDevice && isAudioDetectionEnabledForDevice) {
            smartNotificationDescriptionItem = createSmartNotificationDescription(
                    getResourceString(R.string.afcd89a34663dfffddd3d1cb8d0a88618),
                    rule.getTriggerUniqueId());
            itemSwitchPushNotifications.setClickable(false);
            itemSwitchPushNotifications.setEditable(false);
            itemSwitchPushNotifications.setEnabled(false);
            itemSwitchPushNotifications.setSelected(true);
        }

        items.add(itemSwitchPushNotifications);

        // A rule with no addresses cannot keep email alerts on. The action is turned off before
        // createEmailNotification reads it, so the row shows unchecked.
        if (rule.getTempEmails().size() == 0) {
            rule.setActionEnabled(null, ActionProxyType.sendEmail, false);
        }

        itemSwitchEmailAlerts = createEmailNotification();

        // Screens below the large size class get a smaller title font on the email row, since its
        // title also carries the address count.
        int screenLayout = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenLayout != Configuration.SCREENLAYOUT_SIZE_XLARGE && screenLayout != Configuration.SCREENLAYOUT_SIZE_LARGE) {
            itemSwitchEmailAlerts.setCustomTitleFontSize(getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.settings_text_size_lesser));
        }
        items.add(itemSwitchEmailAlerts);
        if (smartNotificationDescriptionItem != null) {
            items.add(smartNotificationDescriptionItem);
        }

        if (isArloSmartEnabledForTriggerDevice) {
            items.add(new DescriptionItem(getResourceString(R.string.arlo_smart_rule_summary_label_push_notifications_recommended)));
        }

        listviewPost.setAdapter(adapterPost);
    }

    /**
     * Clears both handler maps, then rebuilds every list from the rule, then updates the save
     * button. Handlers call this after each change, so the screen is always recomputed rather than
     * patched. isRuleReady reads the alert switches, so it must follow refreshAlertItems.
     */
    private void refresh() {
        mapOfConsumerItems.clear();
        mapOfSettingsConsumerItems.clear();
        refreshTriggerItems();
        refreshActionDeviceItems();
        refreshExternal();
        refreshAlertItems();
        setToolbarActionEnabled(isRuleReady());
    }

    /**
     * Builds the rows for one action device: a do-nothing choice, exclusive main actions (record,
     * snapshot, light, non-optional siren), floodlight, and for external devices the chime sound
     * choices. An optional siren and a storage hint are appended at the end. Each check handler
     * updates the rule for this device id and calls refresh.
     */
    private List<Item> createActionItems(boolean isExternalActions, DeviceCapabilities deviceCapabilities, ArloSmartDevice actionDevice) {
        List<Item> items = new ArrayList<>();

        // True only for base-station rules with no free camera for the action. In that case a
        // no-cameras header replaces all action rows.
        boolean isProvisionedSmartDevicesAvailable = !(rule.hasAutomation()) && VuezoneModel.getFreeProvisionedCamerasForRuleAction(mode, rule).isEmpty();
        boolean showCamerasSectionItem = !isProvisionedSmartDevicesAvailable;
        EntryItemCheck doNothingItem = createDoNothingItem();

        // actionDevice is dereferenced at once; both callers pass a device they have already
        // checked for null.
        final String deviceId = actionDevice.getDeviceId();

        // When recording is unavailable, do nothing shows checked whatever the rule says.
        // Otherwise it is checked exactly when the device has no enabled main action.
        RuleRecordAvailability recordAvailability = RuleRecordAvailability.calculate(actionDevice);
        if (recordAvailability == RuleRecordAvailability.UNAVAILABLE) {
            doNothingItem.setSelected(true);
        } else {
            doNothingItem.setSelected(rule.getEnabledMainAction(deviceId) == null);
        }

        // Checking do nothing clears every main action of this device. Unchecking only refreshes,
        // which rebuilds the row from the rule.
        mapOfConsumerItems.put(doNothingItem, (clicked) -> {
            if (clicked.isSelected()) {
                AppSingleton.getInstance().sendEventGA("Rule", "DoNothing", mode != null ? mode.getModeId() : null);
                setActionStateForItems(null, deviceId);
            }
            refresh();
        });

        if (rule.hasMainSupportedActions(deviceId)) {
            items.add(doNothingItem);
        }

        EntryItemCheck recordItem = null;
        EntryItemCheck sirenItem = null;
        // No camera can act, so the rule's main actions are cleared for the default device (null
        // id) while the list is being built, and only a header is added.
        if (!showCamerasSectionItem) {
            doNothingItem.setSelected(true);
            setActionStateForItems(null, null);
            items.add(new SectionItem(getString(R.string.mode_wiz_label_no_cameras_available)));
        } else {
            if (deviceCapabilities.hasRecordingAction()) {
                // LOCAL_ONLY adds an error icon, with the hint row added at the end of the method.
                // UNAVAILABLE greys the row out and unchecks it. The edit icon follows the final
                // checked state.
                recordItem = createRecordVideoItem(rule.isActionOptional(deviceId, ActionProxyType.recordVideo));
                recordItem.setSelected(rule.getActionEnabled(deviceId, ActionProxyType.recordVideo));
                if (recordAvailability == RuleRecordAvailability.LOCAL_ONLY) {
                    recordItem.setSupportImageDrawableId(R.drawable.ic_devices_error);
                    recordItem.setSupportImageColorFilter(AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorPrimary));
                } else if (recordAvailability == RuleRecordAvailability.UNAVAILABLE) {
                    recordItem.setClickable(false);
                    recordItem.setSelected(false);
                    recordItem.setEnabled(false);
                }
                recordItem.setEditable(recordItem.isSelected());

                // Checking record makes it the device's only main action; unchecking turns record
                // off alone and leaves the other actions as they are.
                mapOfConsumerItems.put(recordItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.recordVideo, deviceId);
                    } else {
                        rule.setActionEnabled(deviceId, ActionProxyType.recordVideo, false);
                    }
                    refresh();
                });
                // Opens the record settings for this device. AUTOMATION_EXTERNAL is true whenever
                // a device id exists, since deviceId is non-null here.
                mapOfSettingsConsumerItems.put(recordItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putBoolean("com.lansalor.app.AUTOMATION_EXTERNAL", deviceId != null);
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardRecordFragment.class));
                });

                items.add(recordItem);
            }

            if (deviceCapabilities.hasSnapshotAction()) {
                EntryItemCheck snapshotItem = createSnapshotItem();
                snapshotItem.setSelected(rule.getActionEnabled(deviceId, ActionProxyType.recordSnapshot));
                if (recordAvailability == RuleRecordAvailability.LOCAL_ONLY) {
                    snapshotItem.setSupportImageDrawableId(R.drawable.ic_devices_error);
                    snapshotItem.setSupportImageColorFilter(AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorPrimary));
                } else if (recordAvailability == RuleRecordAvailability.UNAVAILABLE) {
                    snapshotItem.setClickable(false);
                    snapshotItem.setSelected(false);
                    snapshotItem.setEnabled(false);
                }
                // Behaves like a radio choice. Unchecking changes nothing in the rule, so the
                // rebuilt row shows checked again; only choosing another action clears snapshot.
                mapOfConsumerItems.put(snapshotItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.recordSnapshot, deviceId);
                    }
                    refresh();
                });
                items.add(snapshotItem);
            }

            if (deviceCapabilities.hasLightOnAction()) {
                EntryItemCheck lightOnItem = new EntryItemCheck(getString(R.string.mode_rule_label_action_turn_on_light), null);
                lightOnItem.setClickable(true);
                lightOnItem.setSelected(rule.getActionEnabled(deviceId, ActionProxyType.lightOn));
                lightOnItem.setEditable(lightOnItem.isSelected());
                lightOnItem.setEnabled(true);
                lightOnItem.setTextColorIdOnSelected(null);
                lightOnItem.setCircleIcon(true);
                lightOnItem.setCustomLayout(true);
                lightOnItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(lightOnItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.lightOn, deviceId);
                    }
                    refresh();
                });
                mapOfSettingsConsumerItems.put(lightOnItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putBoolean("com.lansalor.app.AUTOMATION_EXTERNAL", deviceId != null);
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardLightFragment.class));
                });

                items.add(lightOnItem);
            }

            // The edit icon needs both a checked row and a configurable siren duration. An
            // optional siren is a plain toggle that is logged and placed at the end of the group.
            // A non-optional siren is one more exclusive main action, added here.
            if (deviceCapabilities.hasSirenAction()) {
                sirenItem = new EntryItemCheck(getString(R.string.resStringSiren), null);
                sirenItem.setClickable(true);
                sirenItem.setSelected(rule.getActionEnabled(deviceId, ActionProxyType.sirenAlert));
                sirenItem.setEditable(sirenItem.isSelected() && deviceCapabilities.isSirenDurationConfigurable());
                sirenItem.setEnabled(true);
                sirenItem.setTextColorIdOnSelected(null);
                sirenItem.setCustomLayout(true);
                sirenItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
                if (rule.isActionOptional(deviceId, ActionProxyType.sirenAlert)) {
                    mapOfConsumerItems.put(sirenItem, (clicked) -> {
                        if (rule.getTriggerDevice() != null) {
                            EventProperties eventProperties = new EventProperties();
                            eventProperties.addStringProperty(Model_Name, rule.getTriggerDevice().getModelId());
                            EventPropertyValue status = clicked.isSelected() ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off;
                            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Siren, status);
                            AppSingleton.getLogger().logEvent(
                                    LoggingCategory.User_Engagement,
                                    EventKey.FUNC_Mode_Rules_Default_Changed,
                                    eventProperties);
                            ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed", false, getArloContext());

                        }

                        rule.setActionEnabled(deviceId, ActionProxyType.sirenAlert, clicked.isSelected());
                        refresh();
                    });
                } else {
                    sirenItem.setCircleIcon(true);
                    mapOfConsumerItems.put(sirenItem, (clicked) -> {
                        if (clicked.isSelected()) {
                            setActionStateForItems(ActionProxyType.sirenAlert, deviceId);
                        }
                        refresh();
                    });
                    items.add(sirenItem);
                }
                // Chime V2 devices configure the siren on the melody screen; all other devices use
                // the siren screen.
                if (DeviceModelUtils.isChimeV2(actionDevice)) {
                    mapOfSettingsConsumerItems.put(sirenItem, clicked -> {
                        Bundle bundle = createBundleForSettings();
                        bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                        startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMelodyFragment.class));
                    });
                } else {
                    mapOfSettingsConsumerItems.put(sirenItem, (clicked) -> {
                        Bundle bundle = createBundleForSettings();
                        bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                        startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardSirenFragment.class));
                    });
                }
            }
            // Floodlight is independent of the main actions and is toggled directly on the rule.
            // Its edit icon is hidden while recording is selected, and a description row always
            // follows it.
            if (deviceCapabilities.hasFloodlightAction()) {
                EntryItemCheck floodlightItem = new EntryItemCheck(getString(R.string.a20df44a033ba3006b373208b82198150), null);
                floodlightItem.setClickable(true);
                floodlightItem.setSelected(rule.isFloodlightOn(deviceId));
                floodlightItem.setEditable(floodlightItem.isSelected() && !(recordItem != null && recordItem.isSelected()));
                floodlightItem.setEnabled(true);
                floodlightItem.setTextColorIdOnSelected(null);
                floodlightItem.setCustomLayout(true);
                floodlightItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(floodlightItem, (clicked) -> {
                    rule.setActionEnabled(deviceId, ActionProxyType.floodlightOn, clicked.isSelected());

                    refresh();
                });
                mapOfSettingsConsumerItems.put(floodlightItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardFloodlightFragment.class));
                });

                items.add(floodlightItem);

                items.add(new DescriptionItem(getString(R.string.a12c25a4757c552d4f0b73cfdbd51e9fa)));
            }
        }

        // External device with playTrack on but no play-track mode set: a default track is
        // assigned first, using the first sound action the device supports.
        if (isExternalActions) {
            if (rule.getChimePlayTrackMode(deviceId) == null && rule.getActionEnabled(deviceId, ActionProxyType.playTrack)) {
                setDefaultMelodyForChime(deviceCapabilities, deviceId);
            }

            // Soft siren, home presence and melody all map to the playTrack action and differ only
            // by the play-track mode. Each row is checked only when playTrack is on and the mode
            // matches. Picking one makes playTrack the sole main action and loads that mode's
            // default track.
            if (deviceCapabilities.hasAutomationAction(AutomationAction.SoftSirenAction)) {
                EntryItemCheck softSirenItem = new EntryItemCheck(getString(R.string.resStringSiren), null);
                softSirenItem.setClickable(true);
                softSirenItem.setSelected(
                        rule.getActionEnabled(deviceId, ActionProxyType.playTrack) &&
                                rule.getChimePlayTrackMode(deviceId) == ChimePlayTrackMode.SIREN
                );
                softSirenItem.setEditable(softSirenItem.isSelected());
                softSirenItem.setEnabled(true);
                softSirenItem.setTextColorIdOnSelected(null);
                softSirenItem.setCircleIcon(true);
                softSirenItem.setCustomLayout(true);
                softSirenItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(softSirenItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.playTrack, deviceId);
                        setMelodyForChime(ChimePlayTrackMode.SIREN, AutomationAction.SoftSirenAction, deviceId);
                    }
                    refresh();
                });
                mapOfSettingsConsumerItems.put(softSirenItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMelodyFragment.class));
                });

                items.add(softSirenItem);
            }
            if (deviceCapabilities.hasAutomationAction(AutomationAction.HomePresenceAction)) {
                EntryItemCheck homePresenceItem = new EntryItemCheck(getString(R.string.db_detection_settings_info_simulate_home_presence), null);
                homePresenceItem.setClickable(true);
                homePresenceItem.setSelected(
                        rule.getActionEnabled(deviceId, ActionProxyType.playTrack) &&
                                rule.getChimePlayTrackMode(deviceId) == ChimePlayTrackMode.HOME_PRESENCE
                );
                homePresenceItem.setEditable(homePresenceItem.isSelected());
                homePresenceItem.setEnabled(true);
                homePresenceItem.setTextColorIdOnSelected(null);
                homePresenceItem.setCircleIcon(true);
                homePresenceItem.setCustomLayout(true);
                homePresenceItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(homePresenceItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.playTrack, deviceId);
                        setMelodyForChime(ChimePlayTrackMode.HOME_PRESENCE, AutomationAction.HomePresenceAction, deviceId);
                    }
                    refresh();
                });
                mapOfSettingsConsumerItems.put(homePresenceItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMelodyFragment.class));
                });

                items.add(homePresenceItem);
            }
            if (deviceCapabilities.hasAutomationAction(AutomationAction.Melody)) {
                EntryItemCheck melodyItem = new EntryItemCheck(getString(R.string.db_detection_settings_info_play_melody), null);
                melodyItem.setClickable(true);
                melodyItem.setSelected(
                        rule.getActionEnabled(deviceId, ActionProxyType.playTrack) &&
                                rule.getChimePlayTrackMode(deviceId) == ChimePlayTrackMode.MELODY
                );
                melodyItem.setEditable(melodyItem.isSelected());
                melodyItem.setEnabled(true);
                melodyItem.setTextColorIdOnSelected(null);
                melodyItem.setCircleIcon(true);
                melodyItem.setCustomLayout(true);
                melodyItem.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);

                mapOfConsumerItems.put(melodyItem, (clicked) -> {
                    if (clicked.isSelected()) {
                        setActionStateForItems(ActionProxyType.playTrack, deviceId);
                        setMelodyForChime(ChimePlayTrackMode.MELODY, AutomationAction.Melody, deviceId);
                    }
                    refresh();
                });
                mapOfSettingsConsumerItems.put(melodyItem, (clicked) -> {
                    Bundle bundle = createBundleForSettings();
                    bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", deviceId);
                    startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMelodyFragment.class));
                });

                items.add(melodyItem);
            }
        }

        // An optional siren is appended after all other rows, below a short separator, so it
        // stands apart from the exclusive choices.
        if (rule.isActionOptional(deviceId, ActionProxyType.sirenAlert) && sirenItem != null) {
            SeparatorItem separator = new SeparatorItem();
            separator.setHeightSeparator(OPTIONAL_SIREN_SEPARATOR_HEIGHT);
            items.add(separator);
            items.add(sirenItem);
        }
        // Storage hint for the device, or nothing when createActionsDescriptionItem returns null.
        Item item = createActionsDescriptionItem(deviceId);
        if (item != null) {
            items.add(item);
        }

        return items;
    }

    /**
     * Picks the first supported sound in the order siren, home presence, melody. A device with
     * none of them leaves the rule unchanged.
     */
    private void setDefaultMelodyForChime(DeviceCapabilities deviceCapabilities, String actionDeviceId) {
        if (deviceCapabilities.hasAutomationAction(AutomationAction.SoftSirenAction)) {
            setMelodyForChime(ChimePlayTrackMode.SIREN, AutomationAction.SoftSirenAction, actionDeviceId);
        } else if (deviceCapabilities.hasAutomationAction(AutomationAction.HomePresenceAction)) {
            setMelodyForChime(ChimePlayTrackMode.HOME_PRESENCE, AutomationAction.HomePresenceAction, actionDeviceId);
        } else if (deviceCapabilities.hasAutomationAction(AutomationAction.Melody)) {
            setMelodyForChime(ChimePlayTrackMode.MELODY, AutomationAction.Melody, actionDeviceId);
        }
    }

    /**
     * Stores the repository's default track for the given mode. When the device's action defines a
     * duration, the rule gets a duration from getChimeDuration; otherwise any stored duration is
     * removed. With no default melody nothing is written. The mode parameter hides the field of
     * the same name.
     */
    private void setMelodyForChime(ChimePlayTrackMode mode, AutomationAction automationAction, String deviceId) {
        MelodyInfo info = ChimeSoundRepository.getInstance().getDefaultMelodyForMode(mode);

        ChimeAutomationAction action = (ChimeAutomationAction) rule.getActionDevice(deviceId)
                .getDeviceCapabilities().getAutomationAction(automationAction);

        if (info != null) {
            rule.setChimePlayTrackId(deviceId, info.getTrackID());
            if (action != null && action.getDuration() != null) {
                rule.setChimePlayTrackDuration(deviceId,
                        getChimeDuration(rule.getTriggerDeviceId(), deviceId, action.getDuration().getDefault()));
            } else {
                rule.removeChimePlayTrackDuration(deviceId);
            }
        }
    }

    /**
     * Prefers the duration cached for this trigger and chime pair. Example: store holds 30 gives
     * 30; nothing stored with an action default of 10 gives 10.
     */
    private int getChimeDuration(String triggerDeviceId, String chimeDeviceId, int defaultDuration) {
        Integer duration = SirenDurationStore.getSirenDuration(triggerDeviceId, chimeDeviceId);
        return duration != null ? duration : defaultDuration;
    }

    /**
     * Rebuilds the Then list. When action rows can be shown, a trigger is set and no action device
     * is chosen yet, the first free device (automation) or free camera (base station) becomes the
     * action device. This writes into the rule itself, not just the view.
     */
    private void refreshActionDeviceItems() {
        boolean showCameraSectionItem = !(!rule.hasAutomation() &&
                VuezoneModel.getFreeProvisionedCamerasForRuleAction(mode, rule).isEmpty());
        if (showCameraSectionItem && rule.getTriggerDeviceId() != null && rule.getActionDeviceId() == null) {
            if (rule.hasAutomation()) {
                rule.setActionDeviceId(VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule).iterator().next()
                        .getDeviceId());
            } else {
                rule.setActionDeviceId(VuezoneModel.getFreeProvisionedCamerasForRuleAction(mode, rule).iterator().next()
                        .getDeviceId());
            }
        }
        ArloSmartDevice actionDevice = rule.getActionDevice();

        SectionItem labelThen = new SectionItem(getResourceString(R.string.rule_label_action_title));
        labelThen.setTypeface(AppTypeface.BOLD);
        labelThen.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorBackground));
        itemsThen.clear();
        itemsThen.add(labelThen);

        adapterThen = new EntryAdapter(getActivity(), itemsThen);
        adapterThen.setOnCheckClickedListener(this);
        adapterThen.setOnEditClickListener(this);

        // Device rows appear only when the rule has device actions. For automation rules the
        // device row gets a cross icon, and tapping it asks to remove all of that device's actions
        // through onSettingEditClicked.
        if (rule.hasDeviceActions(null)) {
            actionItem = new EntryItem(null, null);
            actionItem.setTitleSpannable(getDeviceItemString(actionDevice));
            actionItem.setItemObject(actionDevice);
            // The chooser arrow is shown only for base-station rules with more than one free
            // action device.
            actionItem.setArrowVisible(!rule.hasAutomation() &&
                    VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule).size() > 1);
            if (rule.hasAutomation()) {
                actionItem.setEditable(true);
                actionItem.setEditIconResourceId(com.lansalor.app.R.drawable.cross);
            }
            if (actionDevice != null) {
                int iconResourceId = DeviceIconFactory.getDeviceIcon(actionDevice);
                if (iconResourceId != 0) {
                    actionItem.setDrawable(ContextCompat.getDrawable(getContext(), iconResourceId));
                }
            }
            itemsThen.add(actionItem);
            if (actionDevice != null) {
                if (actionDevice.getDeviceCapabilities() != null) {
                    itemsThen.addAll(itemsThen.size(),
                            createActionItems(false, actionDevice.getDeviceCapabilities(), actionDevice));
                    // A smart-enabled trigger adds a note below the device's action rows.
                    if (isArloSmartEnabledForTriggerDevice) {
                        itemsThen.add(new DescriptionItem(getResourceString(R.string.arlo_smart_rule_summary_label_requires_video_recording_to_work)));
                    }
                }
            }
            SeparatorItem separator = new SeparatorItem();
            separator.setHeightSeparator(ACTION_GROUP_SEPARATOR_HEIGHT);
            itemsThen.add(separator);
        }
        listviewThen.setAdapter(adapterThen);
    }

    /**
     * Keeps main actions exclusive for one device. Siren is cleared only when getEnabledMainAction
     * reports it as the main action. Snapshot, video, light and playTrack are always cleared, then
     * the given type, if any, is enabled. Example: video on and snapshot picked leaves only
     * snapshot on; a null type leaves none.
     */
    private void setActionStateForItems(ActionProxyType actionType, String deviceId) {
        if (rule.getEnabledMainAction(deviceId) == ActionProxyType.sirenAlert) {
            rule.setActionEnabled(deviceId, ActionProxyType.sirenAlert, false);
        }
        rule.setActionEnabled(deviceId, ActionProxyType.recordSnapshot, false);
        rule.setActionEnabled(deviceId, ActionProxyType.recordVideo, false);
        rule.setActionEnabled(deviceId, ActionProxyType.lightOn, false);
        rule.setActionEnabled(deviceId, ActionProxyType.playTrack, false);
        if (actionType != null) {
            rule.setActionEnabled(deviceId, actionType, true);
        }
    }

    private EntryItemCheck createDoNothingItem() {
        EntryItemCheck item = new EntryItemCheck(getString(R.string.mode_wiz_label_do_nothing), null);
        item.setClickable(true);
        item.setEnabled(true);
        item.setTextColorIdOnSelected(null);
        item.setCircleIcon(true);
        item.setCustomLayout(true);
        item.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return item;
    }

    /**
     * The circle icon is used only when record is not optional, matching the other exclusive main
     * actions.
     */
    private EntryItemCheck createRecordVideoItem(boolean isRecordActionOptional) {
        EntryItemCheck item = new EntryItemCheck(getString(R.string.rule_label_action_record_video), null);
        item.setClickable(true);
        item.setEnabled(true);
        item.setTextColorIdOnSelected(null);
        if (!isRecordActionOptional) {
            item.setCircleIcon(true);
        }
        item.setCustomLayout(true);
        item.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return item;
    }

    private EntryItemCheck createSnapshotItem() {
        EntryItemCheck item = new EntryItemCheck(getString(R.string.rule_label_action_take_snapshot), null);
        item.setTextColorIdOnSelected(null);
        item.setClickable(true);
        item.setEnabled(true);
        item.setCircleIcon(true);
        item.setCustomLayout(true);
        item.setCustomLayoutResource(com.lansalor.app.R.layout.list_item_entry_left_check_edit);
        return item;
    }

    /**
     * The whole text is one link. It opens the settings activity fast-forwarded to the
     * notification settings of the given device, with REFRESH_REQUEST_CODE so this screen rebuilds
     * on return.
     */
    private DescriptionItem createSmartNotificationDescription(String descriptionText, String deviceId) {
        ClickableStringBuilder smartNotificationFtueDescription = new ClickableHrefString();
        smartNotificationFtueDescription.appendLink(
                (el) -> {
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_MANAGE_AND_NOTIFICATIONS_SETTINGS);
                    Bundle bundle = new Bundle(1);
                    bundle.putString("com.lansalor.app.UNIQUE_ID", deviceId);
                    intent.putExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", bundle);

                    startActivityForResult(intent, REFRESH_REQUEST_CODE);
                }, descriptionText,
                AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), false
        );

        DescriptionItem descriptionItem = new DescriptionItem(
                smartNotificationFtueDescription.build(),
                AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorPrimary)
        );
        descriptionItem.setTitleColor(
                AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary)
        );
        return descriptionItem;
    }

    /**
     * A null id means the main action device. LOCAL_ONLY with known storage gives a
     * storage-specific hint with a learn-more dialog. UNAVAILABLE gives an upgrade link, but only
     * when a cloud storage plan can be bought. Any other case returns null and no row is added.
     */
    private DescriptionItem createActionsDescriptionItem(String deviceId) {
        DescriptionItem item = null;

        ArloSmartDevice actionDevice;
        if (deviceId == null) {
            actionDevice = rule.getActionDevice();
        } else {
            actionDevice = rule.getActionDevice(deviceId);
        }

        RuleRecordAvailability recordAvailability = RuleRecordAvailability.calculate(actionDevice);
        StorageState deviceStorage = getStorageState(actionDevice);

        if (recordAvailability == RuleRecordAvailability.LOCAL_ONLY && deviceStorage != null) {
            StorageType deviceType = deviceStorage.getType();
            item = new ModesOnlyLocalRecordingHintDescriptionItemFactory(
                    getOnlyLocalRecordingHintMessage(deviceType),
                    AttrUtil.getColorFromAttr(requireContext(), R.attr.uiColorPrimary),
                    getString(R.string.link_learn_more),
                    AttrUtil.getColorFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent),
                    this::showOnlyLocalRecordingHintDialog
            ).create();
        } else if (recordAvailability == RuleRecordAvailability.UNAVAILABLE && canPurchaseCloudStoragePlan()) {
            ClickableStringBuilder builder = new ClickableString();
            builder.append(getResourceString(R.string.smart_setup_info_upgrade_cloud_storage));
            builder.append(" ");
            builder.appendLink(view -> {
                Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                startActivity(intent);
            }, getResourceString(R.string.marketing_label_upgrade_now),
                    AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent), false);
            item = new DescriptionItem(builder.build());
        }

        return item;
    }

    /**
     * The plan check depends on whether the account uses locations; the two ServicePlanUtils calls
     * cover the two account kinds.
     */
    private boolean canPurchaseCloudStoragePlan() {
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            return ServicePlanUtils.canPurchasePlanWithCloudStorageForLocations();
        } else {
            return ServicePlanUtils.canPurchasePlanWithCloudStorage();
        }
    }

    /**
     * USB storage has its own message; every other storage type falls to the SD card message.
     */
    private String getOnlyLocalRecordingHintMessage(StorageType storageType) {
        switch (storageType) {
            case USB:
                return getString(R.string.a7d61bdaa375849c1b047febba6863970);

            default:
                return getString(R.string.mode_rule_info_clips_will_be_stored_in_sd);
        }
    }

    /**
     * Waits for device support data. If the fragment has been detached meanwhile,
     * getFragmentManager is null and no dialog is shown.
     */
    private void showOnlyLocalRecordingHintDialog() {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void run() {
                if (getFragmentManager() == null) {
                    // device support is initialized but fragment detached.
                    return;
                }

                PopupWebSupportDialog
                        .newInstance(null, DeviceSupport.getInstance()
                                .getSmartKbArticle(ArloSmartArticles.VIDEOS_TO_SD_CARD_4K.toString())
                        )
                        .show(getFragmentManager(), "PopupWebSupportDialog");
            }
        });
    }

    /**
     * Storage of the device itself or of its parent, as chosen by the shared utility; may be null,
     * in which case no local-only hint is built.
     */
    private StorageState getStorageState(ArloSmartDevice device) {
        return StorageStateUtilsKt.getStorageStateForDeviceOrParent(device);
    }

    /**
     * Shown only for automation rules with a trigger. When no free device is left, the list stays
     * visible only if the rule already has external actions, and then without the add row. Each
     * external device id gets a device row, its action rows and a separator. Ids that no longer
     * resolve are skipped, and devices without capabilities get no rows.
     */
    private void refreshExternal() {
        boolean showExternal = rule.hasAutomation() && rule.getTriggerDevice() != null;
        if (showExternal) {
            if (VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule).isEmpty()) {
                ArloRule arloRule = (ArloRule) rule;
                ArloAction action = arloRule.getAction(ArloAction.ActionType.external);
                showExternal = (action != null && action.getExternalActions() != null &&
                        !action.getExternalActions().isEmpty());
            }
        }
        if (!showExternal) {
            listviewExternal.setVisibility(View.GONE);
        } else {
            ArloRule arloRule = (ArloRule) rule;
            itemsExternal = new ArrayList<>();

            ArloAction action = arloRule.getAction(ArloAction.ActionType.external);
            if (action != null && action.getExternalActions() != null &&
                    !action.getExternalActions().isEmpty()) {
                for (String strDeviceId : action.getExternalActions().keySet()) {
                    List<Item> deviceActionItems = new ArrayList<>();

                    ArloSmartDevice otherDevice = DeviceUtils.getInstance().getNonGatewayNonEmulatedProvisionedDevice(
                            strDeviceId);
                    if (otherDevice == null) {
                        continue;
                    }
                    DeviceCapabilities capabilities = otherDevice.getDeviceCapabilities();
                    if (capabilities != null) {
                        EntryItem siren = new EntryItem(null, null);
                        siren.setTitleSpannable(getDeviceItemString(otherDevice));
                        // The device id String stored as the item object is what
                        // onSettingEditClicked uses to recognize an external device row and to
                        // remove its actions.
                        siren.setItemObject(strDeviceId);
                        // Item type SIREN makes the removal dialog remove only the siren action
                        // instead of every action of the device.
                        siren.setItemType(capabilities.hasResourceType(ResourceType.Siren) ? "SIREN" : "");
                        int iconResourceId = DeviceIconFactory.getDeviceIcon(otherDevice);
                        // A siren uses its parent's icon when the parent resolves to a non-zero
                        // icon, and its own icon otherwise.
                        if (otherDevice instanceof SirenInfo) {
                            if (otherDevice.getParent() != null &&
                                    DeviceIconFactory.getDeviceIcon(otherDevice.getParent()) != 0) {
                                siren.setDrawableId(DeviceIconFactory.getDeviceIcon(otherDevice.getParent()));
                            } else {
                                siren.setDrawableId(iconResourceId);
                            }
                        } else {
                            siren.setDrawableId(iconResourceId);
                        }

                        siren.setEditable(true);
                        siren.setEditIconResourceId(com.lansalor.app.R.drawable.cross);
                        deviceActionItems.add(siren);
                        deviceActionItems.addAll(deviceActionItems.size(),
                                createActionItems(true, capabilities, otherDevice));

                        SeparatorItem separator = new SeparatorItem();
                        separator.setHeightSeparator(ACTION_GROUP_SEPARATOR_HEIGHT);
                        deviceActionItems.add(separator);
                    }
                    itemsExternal.addAll(deviceActionItems);
                }
            }
            itemNewExternalAction = new EntryItem(getResourceString(R.string.mode_wiz_label_add_event), null);
            itemNewExternalAction.setDrawableId(com.lansalor.app.R.drawable.ic_action_new);
            itemNewExternalAction.setTextAllCaps(true);
            itemNewExternalAction.setTitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            itemNewExternalAction.setTitleTypeface(AppTypeface.BOLD);

            // The add row is shown only while some free device can still take an action.
            if (!VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule).isEmpty()) {
                itemsExternal.add(new SeparatorItem());
                itemsExternal.add(itemNewExternalAction);
            }

            adapterExternal = new EntryAdapter(getActivity(), itemsExternal);
            adapterExternal.setOnCheckClickedListener(this);
            adapterExternal.setOnEditClickListener(this);
            listviewExternal.setAdapter(adapterExternal);
            listviewExternal.setOnItemClickListener(this);
        }
    }

    /**
     * Save is allowed only with a usable trigger and at least one action. The alert switches are
     * read, so this must run after refreshAlertItems.
     */
    private boolean isRuleReady() {
        return isAnyActionEnabled() && isTriggerEnabled();
    }

    /**
     * The switch states are read from the rows rather than from the rule. A push switch forced on
     * by smart audio detection therefore counts even if the rule's push action is off.
     */
    private boolean isAnyActionEnabled() {
        boolean pushNotifications = itemSwitchPushNotifications.isSelected() || itemSwitchEmailAlerts.isSelected();
        boolean deviceActions = rule.hasEnabledDeviceActions();
        return pushNotifications || deviceActions;
    }

    /**
     * A trigger device is required. Smart audio detection enabled on the camera counts as a
     * trigger even when both the motion and audio switches are off.
     */
    private boolean isTriggerEnabled() {
        return rule.getTriggerDevice() != null
                &&
                (
                        rule.getTriggerEnabled(TriggerProxyType.audio)
                                ||
                                rule.getTriggerEnabled(TriggerProxyType.motion)
                                || ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(rule.getTriggerDevice())
                );
    }

    /**
     * A device is shown as its quoted name in the accent color, e.g. Porch becomes "Porch".
     * Without a device, a select-camera prompt is shown in the error color.
     */
    private Spannable getDeviceItemString(ArloSmartDevice device) {
        Spannable s;
        if (device != null) {
            s = new SpannableString("\"" + device.getDeviceName() + "\"");
            s.setSpan(new ForegroundColorSpan(
                            AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent)),
                    0,
                    s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            s = new SpannableString(getResourceString(R.string.rule_label_select_camera));
            s.setSpan(new ForegroundColorSpan(
                            AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorError)),
                    0,
                    s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * The trigger and action rows open their choosers, matched by equals. The add row, matched by
     * identity, opens the action-device picker for a new external action. A check row is toggled
     * first and then handled like a box tap, so handlers see the new state; the adapter is then
     * told to redraw.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = (Item) parent.getItemAtPosition(position);
        if (item != null && item instanceof EntryItem) {
            EntryItem entryItem = (EntryItem) item;
            ArloLog.d(TAG_LOG, "Item clicked " + entryItem.getTitle());
            if (item.equals(triggerItem)) {
                openCameraChoiceScreen(false);
            } else if (item.equals(actionItem)) {
                openCameraChoiceScreen(true);
            } else if (item == itemNewExternalAction) {
                Bundle bundle = new Bundle();
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
                bundle.putBoolean("com.lansalor.app.AUTOMATION_EXTERNAL", true);
                AppSingleton.getInstance().setTempRule(rule);
                AppSingleton.getInstance().setTempMode(mode);
                startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionDeviceFragment.class));
            } else if (item instanceof EntryItemCheck) {
                EntryItemCheck check = (EntryItemCheck) item;
                check.setSelected(!check.isSelected());
                onCheckClick(check);
                ((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Passes the rule and mode to the chooser through the AppSingleton temp slots; the bundle
     * itself carries only the location key.
     */
    void openCameraChoiceScreen(boolean isActionScreen) {
        // Nothing to choose when a device is already selected and there is no other one, or the location uses automation
        if ((isActionScreen && (rule.hasAutomation() || VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, rule).size() < 2)
                && rule.getActionDevice() != null) ||
                (!isActionScreen && (rule.hasAutomation() || VuezoneModel.getFreeProvisionedDevicesForRuleTrigger(mode, rule).size() < 2)
                        && rule.getTriggerDevice() != null)) {
            return;
        } else {
            Bundle bundle = new Bundle();

            if (location instanceof BaseStation) {
                bundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }

            SupportFragmentKlassBundle klassBundle;
            if (isActionScreen) {
                klassBundle = new SupportFragmentKlassBundle(bundle,
                                ModeWizardActionDeviceFragment.class);
            } else {
                klassBundle = new SupportFragmentKlassBundle(bundle,
                                ModeWizardTriggerDeviceFragment.class);
            }

            AppSingleton.getInstance().setTempRule(rule);
            AppSingleton.getInstance().setTempMode(mode);
            startNextFragment(klassBundle);
        }
    }

    @Override
    public boolean shouldKeepWizardOnReturn() {
        return true;
    }

    /**
     * A row with a registered handler goes only to that handler. Otherwise the row is an alert
     * switch: email and push write the switch state into the rule and may ask for confirmation.
     * Every row except push gets an edit icon only while checked, and the save button is updated
     * last.
     */
    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        ICheckClickedListener consumer = mapOfConsumerItems.get(myCheck);
        if (consumer != null) {
            consumer.onCheckClick(myCheck);
            return;
        }

        if (myCheck == itemSwitchEmailAlerts) {
            AppSingleton.getInstance().sendEventGA("Rule", "EmailAlerts", mode != null ? mode.getModeId() : null);
            rule.setActionEnabled(null, ActionProxyType.sendEmail, myCheck.isSelected());
            // Turning email on with an empty list adds the account's address, so the title becomes
            // the label with (1).
            if (myCheck.isSelected() && rule.getTempEmails().size() == 0) {
                rule.getTempEmails().add(VuezoneModel.getUserEmail());
                itemSwitchEmailAlerts.setTitle(getResourceString(R.string.mode_rule_activity_email_alerts) + " (" + rule.getTempEmails().size() + ")");
            }

            showDisableNotificationConfirmationDialogIfNeeded(myCheck);
        }
        if (myCheck != itemSwitchPushNotifications) {
            myCheck.setEditable(myCheck.isSelected());
        }

        if (myCheck == itemSwitchPushNotifications) {
            AppSingleton.getInstance().sendEventGA("Rule", "PushNotifications", mode != null ? mode.getModeId() : null);
            rule.setActionEnabled(null, ActionProxyType.pushNotification, myCheck.isSelected());
            showDisableNotificationConfirmationDialogIfNeeded(myCheck);
        }

        setToolbarActionEnabled(isRuleReady());
    }

    /**
     * A registered settings handler runs first. The email row then opens the email list editor;
     * the action device row asks to remove all its actions; external device rows, whose item
     * object is the device id, ask to remove the siren or all actions. Only the email path
     * navigates at the end.
     */
    @Override
    public void onSettingEditClicked(EntryItem item) {
        SupportFragmentKlassBundle klassBundle = null;

        if (item instanceof EntryItemCheck) {
            ICheckClickedListener consumer = mapOfSettingsConsumerItems.get(item);
            if (consumer != null) {
                consumer.onCheckClick((EntryItemCheck) item);
            }
        }

        if (item == itemSwitchEmailAlerts) {
            AppSingleton.getInstance().sendEventGA("Rule", "EmailAlertsEdit", mode != null ? mode.getModeId() : null);
            ArloLog.d(TAG_LOG, "Item POST clicked " + item.getTitle());
            Bundle bundle = new Bundle();
            if (location instanceof BaseStation) {
                bundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }

            bundle.putBoolean("com.lansalor.app.MODE_WIZARD", false);
            AppSingleton.getInstance().setTempRule(rule);
            AppSingleton.getInstance().setTempMode(mode);
            klassBundle = new SupportFragmentKlassBundle(bundle, ModeWizardEmailsFragment.class);
        } else if (item == actionItem) {
            ArloSmartDevice device = rule.getActionDevice();
            Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            alert.show(
                    null,
                    getString(R.string.arlo_smart_rule_summary_dialog_confirm_action_removal, device.getDeviceName()),
                    (dialog, which) -> {
                        ((ArloRule) rule).removeDeviceActions(rule.getActionDeviceId());
                        refresh();
                    },
                    null
            );
        } else if (((item.getItemObject() != null) && (item.getItemObject() instanceof String))) {
            String deviceID = (String) item.getItemObject();
            ArloSmartDevice device = rule.getActionDevice(deviceID);
            Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
            alert.show(
                    null,
                    getString(R.string.arlo_smart_rule_summary_dialog_confirm_action_removal,
                            device == null ? deviceID : device.getDeviceName()

                    ),
                    (dialog, which) -> {
                        // Rows typed SIREN remove only the siren action; any other external device
                        // loses all of its actions.
                        if (item.getItemType().equalsIgnoreCase("SIREN")) {
                            ((ArloRule) rule).removeDeviceSirenAction((String) item.getItemObject());
                        } else {
                            ((ArloRule) rule).removeDeviceActions((String) item.getItemObject());
                        }
                        refresh();
                    },
                    null
            );
        }

        if (klassBundle != null)
            startNextFragment(klassBundle);
    }

    /**
     * Builds the bundle shared by the action settings screens: location key, rule key, mode id and
     * wizard off. It also stores the rule and mode in the temp slots, which those screens read.
     */
    private Bundle createBundleForSettings() {
        Bundle bundle = new Bundle();
        if (location instanceof BaseStation) {
            bundle.putString("com.lansalor.app.UNIQUE_ID",
                    location.getLocationGatewayUniqueId());
        } else {
            bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
        }
        bundle.putString("com.lansalor.app.MODE_RULE_NAME", id);
        bundle.putString("com.lansalor.app.MODE_ID", modeId);
        bundle.putBoolean("com.lansalor.app.MODE_WIZARD", false);

        AppSingleton.getInstance().setTempRule(rule);
        AppSingleton.getInstance().setTempMode(mode);
        return bundle;
    }

    /**
     * Logs the change, then keeps at least one trigger on: turning motion off while audio is off
     * switches audio on. Example: motion on, audio off, motion unchecked gives audio on and motion
     * off.
     */
    private void onMotionCheckedClicked(EntryItemCheck clicked) {
        EventProperties eventProperties = new EventProperties();
        eventProperties.addStringProperty(Model_Name, rule.getTriggerDevice().getModelId());
        EventPropertyValue status = clicked.isSelected() ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off;
        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Motion_Detection, status);
        AppSingleton.getLogger().logEvent(
                LoggingCategory.User_Engagement,
                EventKey.FUNC_Mode_Rules_Default_Changed,
                eventProperties);
        ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed", false, getArloContext());

        if (!clicked.isSelected() && !rule.getTriggerEnabled(TriggerProxyType.audio)) {
            rule.setTriggerEnabled(TriggerProxyType.audio, true);
        }
        rule.setTriggerEnabled(TriggerProxyType.motion, clicked.isSelected());
        refresh();
    }

    /**
     * Mirror of the motion handler: turning audio off while motion is off switches motion on, so
     * the rule never ends up with both triggers off.
     */
    private void onAudioCheckedClicked(EntryItemCheck clicked) {
        EventProperties eventProperties = new EventProperties();
        eventProperties.addStringProperty(Model_Name, rule.getTriggerDevice().getModelId());
        EventPropertyValue status = clicked.isSelected() ? EventProperties.EventPropertyValue.On : EventProperties.EventPropertyValue.Off;
        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Audio_Detection, status);
        AppSingleton.getLogger().logEvent(
                LoggingCategory.User_Engagement,
                EventKey.FUNC_Mode_Rules_Default_Changed,
                eventProperties);
        ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed", false, getArloContext());

        if (!clicked.isSelected() && !rule.getTriggerEnabled(TriggerProxyType.motion)) {
            rule.setTriggerEnabled(TriggerProxyType.motion, true);
        }

        rule.setTriggerEnabled(TriggerProxyType.audio, clicked.isSelected());
        refresh();
    }

    /**
     * Opens motion settings for this rule; createBundleForSettings also stores the rule and mode
     * in the temp slots.
     */
    private void onMotionEditClicked(EntryItemCheck clicked) {
        AppSingleton.getInstance().sendEventGA("Rule", "MotionEdit", mode != null ? mode.getModeId() : null);
        Bundle bundle = createBundleForSettings();
        startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardMotionFragment.class));
    }

    /**
     * Opens audio detection settings for this rule, built the same way as the motion settings.
     */
    private void onAudioEditClicked(EntryItemCheck clicked) {
        AppSingleton.getInstance().sendEventGA("Rule", "AudioEdit", mode != null ? mode.getModeId() : null);
        Bundle bundle = createBundleForSettings();
        startNextFragment(new SupportFragmentKlassBundle(bundle, ModeWizardAudioFragment.class));
    }


    /**
     * Runs only when the main siren action is on and the switch was just turned off. The first
     * button keeps the switch off in both row and rule; the second turns it back on. Both redraw
     * the alert list.
     */
    private void showDisableNotificationConfirmationDialogIfNeeded(final EntryItemCheck itemCheck) {
        if (rule.getActionEnabled(null, ActionProxyType.sirenAlert)) {
            if (!itemCheck.isSelected()) {
                new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM)
                        .show(getResourceString(R.string.mode_wiz_prompt_confirm_disable_notification_method),
                                getResourceString(R.string.mode_wiz_alarm_is_loud_message),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        itemCheck.setSelected(false);
                                        adapterPost.notifyDataSetChanged();
                                        if (itemCheck == itemSwitchPushNotifications) {
                                            rule.setActionEnabled(null, ActionProxyType.pushNotification, false);
                                        } else if (itemCheck == itemSwitchEmailAlerts) {
                                            rule.setActionEnabled(null, ActionProxyType.sendEmail, false);
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        itemCheck.setSelected(true);
                                        adapterPost.notifyDataSetChanged();
                                        if (itemCheck == itemSwitchPushNotifications) {
                                            rule.setActionEnabled(null, ActionProxyType.pushNotification, true);
                                        } else if (itemCheck == itemSwitchEmailAlerts) {
                                            rule.setActionEnabled(null, ActionProxyType.sendEmail, true);
                                        }
                                    }
                                });
            }
        }
    }

    @Override
    public void onStart() {
        // Marks the screen as started again, so response handlers show retry messages and send
        // follow-up requests.
        super.onStart();
        isStopped = false;
    }

    @Override
    public void onStop() {
        // Cancels a running automation update so its callbacks do not fire after stop. isStopped
        // then suppresses retry messages and follow-up base-station requests.
        super.onStop();
        if (cancellable != null) {
            cancellable.cancel();
            cancellable = null;
        }
        isStopped = true;
    }

    /**
     * Response from BS to a rule change
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        // Handles the station's reply to adding, setting or deleting a rule. An "is" reply updates
        // originalRule from the returned properties. "deleted" removes the rule, and "new" stores
        // the returned id and adds the rule to the station. Any other action is either an error
        // reply or must name this rule's id.
        @Override
        public void onSuccess(final JSONObject _response) {
            try {
                String action = _response.getString("action");
                DeviceAction deviceAction = new DeviceActionAdapter().convert(action);
                String resource = _response.getString("resource");
                if (deviceAction == DeviceAction.Is.INSTANCE) {
                    if (originalRule != null) {
                        JSONObject properties = _response.optJSONObject("properties");
                        if (properties != null) {
                            // The protected flag is overwritten with the edited rule's value
                            // before parsing, so the parsed original keeps the local flag.
                            properties.put("protected", rule.isRuleProtected());
                            originalRule.parseJsonResponseObject(properties);
                        }
                    }
                }
                if (deviceAction == DeviceAction.Deleted.INSTANCE) {
                    // The id is the text after the first slash of resource; for example rules/r5
                    // gives r5.
                    String id = resource.substring(resource.indexOf("/") + 1);
                    ArloLog.d(TAG_LOG, "Removing rule with id " + id);
                    ((BaseStation) location).removeRule(id);
                } else if (deviceAction == DeviceAction.New.INSTANCE) {
                    JSONObject jsonRuleId = _response.getJSONObject("properties");
                    String ruleId = jsonRuleId.getString("id");
                    rule.setId(ruleId);

                    ((BaseStation) location).addRule(rule);
                } else {
                    // Error replies show the station's message (or the retry text when it is null
                    // and the screen is started), log the reply and unlock the screen.
                    if (_response.has("error")) {
                        JSONObject error = _response.getJSONObject("error");
                        String errorMessage = error.getString("message");
                        VuezoneModel.reportUIError("",
                                errorMessage == null && !isStopped ? getResourceString(R.string.error_try_again) : errorMessage
                        );

                        ArloLog.w(TAG_LOG, _response.toString(2));

                        stopWaiting();
                        setToolbarActionEnabled(true);
                        return;
                    } else {
                        // "is" replies also reach this branch and must name this rule's id; a
                        // missing or different id is treated as a failure and the screen is
                        // unlocked.
                        String id = resource.substring(resource.indexOf("/") + 1);
                        if (rule.getId() == null || !rule.getId().equals(id)) {
                            if (!isStopped) {
                                VuezoneModel.reportUIError("", getResourceString(R.string.error_try_again));
                            }
                            ArloLog.w(TAG_LOG, _response.toString(2));

                            stopWaiting();
                            setToolbarActionEnabled(true);
                            return;
                        }
                    }
                }
            } catch (Throwable e) {
                // Any parse failure aborts the save. The retry message and the unlock happen only
                // while the screen is started.
                ArloLog.e(TAG_LOG, "Rule parsing failed", e);
                if (!isStopped) {
                    VuezoneModel.reportUIError("", getResourceString(R.string.error_try_again));
                    setToolbarActionEnabled(true);
                    stopWaiting();
                }
                return;
            }

            // In the wizard the mode gets exactly this rule and is then added to the station. When
            // adding to an existing mode, the rule joins the mode's set and the mode is updated. A
            // plain edit just leaves the screen. If the screen stopped meanwhile, the follow-up
            // request is skipped and only the waiting state is cleared.
            if (isModeWizard) {

                Set<BaseRule> nr = new HashSet<>();
                nr.add(rule);
                mode.setRules(nr);

                if (!isStopped) {
                    getProgressDialogManager().updateProgressMessage(R.string.status_adding_mode);
                    DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).addMode(mode, bsModeResponseProcessor);
                } else {
                    stopWaiting();
                }
            } else {

                if (isAdding) {
                    Set<BaseRule> nr = mode.getRules();
                    nr.add(rule);
                    VuezoneModel.SetAddingRule(rule);
                    if (!isStopped) {
                        getProgressDialogManager().updateProgressMessage(R.string.status_updating_mode);
                        DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).setMode(mode, nr, bsModeResponseProcessor);
                    } else {
                        stopWaiting();
                    }
                } else {
                    onBack();
                    stopWaiting();
                }
            }
        }

        // Besides hiding progress, this clears bIsFinishing so back and save work again.
        private void stopWaiting() {
            getProgressDialogManager().hideProgress();
            bIsFinishing = false;
        }

        // Network or device failure: unlock the screen and show the timeout text (only while
        // started) or the exception message.
        @Override
        public void onError(DeviceMessengerException exception) {
            getProgressDialogManager().hideProgress();
            ArloLog.w(TAG_LOG, "==== BS rule change request failed on Basestation. Error ID:" + id + " Details:" + exception);
            setToolbarActionEnabled(true);
            bIsFinishing = false;
            if (DeviceMessengerExceptionUtils.isTimeout(exception) && !isStopped) {
                VuezoneModel.reportUIError("", getString(R.string.status_timeout_no_response));
            } else {
                VuezoneModel.reportUIError("", exception.getMessage());
            }
        }
    };

    /**
     * Response from BS - only for mode change after rule change
     */
    DeviceMessageCallback bsModeResponseProcessor = new DeviceMessageCallback() {
        // An "new" reply stores the created mode id and registers the mode on the station. An "is"
        // reply rebuilds the mode from the returned properties and clears the adding-rule marker.
        // Error replies unlock the screen. On success the screen leaves, or the wizard finishes.
        @Override
        public void onSuccess(JSONObject _response) {
            try {
                String action = _response.getString("action");
                DeviceAction deviceAction = new DeviceActionAdapter().convert(action);
                // getString throws when resource is missing, so such a reply goes to the catch and
                // is treated as a failure.
                _response.getString("resource");
                if (deviceAction == DeviceAction.New.INSTANCE) {
                    JSONObject jsonProperties = _response.getJSONObject("properties");
                    if (jsonProperties.has("id")) {
                        mode.setModeId(jsonProperties.getString("id"));
                        ((BaseStation) location).addMode(mode);
                        ((BaseStation) location).setCreatingMode(null);
                    }
                } else if (deviceAction == DeviceAction.Is.INSTANCE) {
                    JSONObject jsonMode = _response.getJSONObject("properties");
                    // Rules are cleared before parsing so the mode's rule set matches the reply
                    // exactly.
                    mode.getRules().clear();
                    mode.parseJsonResponseObject(jsonMode);
                    // The mode is marked active when the reply's active id equals this mode's id.
                    if (!jsonMode.isNull("active")) {
                        ((Mode) mode).setActive(jsonMode.getString("active").equals(mode.getModeId()));
                    }
                    if (jsonMode.has("id")) {
                        mode.setModeId(jsonMode.getString("id"));
                        ((BaseStation) location).addMode(mode);
                        ((BaseStation) location).setCreatingMode(null);
                    }
                    VuezoneModel.SetAddingRule(null);
                    VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
                } else {
                    if (_response.has("error")) {
                        JSONObject error = _response.getJSONObject("error");
                        String errorMessage = error.getString("message");
                        VuezoneModel.reportUIError(null,
                                errorMessage == null && !isStopped ? getResourceString(R.string.error_try_again) : errorMessage
                        );
                        ArloLog.w(TAG_LOG, _response.toString(2));
                        stopWaiting();
                        bIsFinishing = false;
                        setToolbarActionEnabled(true);

                        return;
                    }
                }
            } catch (Throwable e) {
                if (!isStopped) {
                    VuezoneModel.reportUIError(null, getResourceString(R.string.error_try_again));
                }
                ArloLog.e(TAG_LOG, "Exception in response parse: ", e);
                stopWaiting();
                bIsFinishing = false;
                setToolbarActionEnabled(true);

                return;
            }
            stopWaiting();
            VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
            if (isModeWizard) {
                ((IModeWizardContainer) getActivity()).onModeWizardFinished();
            } else {
                onBack();
            }
        }

        // Only hides progress; the callers in this handler clear bIsFinishing themselves.
        private void stopWaiting() {
            getProgressDialogManager().hideProgress();
        }

        // Same recovery as the rule handler: unlock the screen and report a timeout or the
        // exception message.
        @Override
        public void onError(DeviceMessengerException exception) {
            getProgressDialogManager().hideProgress();
            setToolbarActionEnabled(true);
            bIsFinishing = false;
            if (DeviceMessengerExceptionUtils.isTimeout(exception) && !isStopped) {
                VuezoneModel.reportUIError(null, getString(R.string.status_timeout_no_response));
            } else {
                VuezoneModel.reportUIError(null, exception.getMessage());
            }
        }
    };

    /**
     * Receives the automation delete request result. On success it raises a mode change and
     * leaves, or finishes the wizard. On failure it shows the server message, or the retry text
     * when there is none and the screen is started.
     */
    IAsyncResponseProcessor automationAsyncResponseListenerImpl = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean isOkResponse, int httpResultCode, String message) {

            getProgressDialogManager().hideProgress();

            if (isOkResponse) {
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
                if (isModeWizard) {
                    ((IModeWizardContainer) getActivity()).onModeWizardFinished();
                } else {
                    onBack();
                }
            } else {
                VuezoneModel.reportUIError(null, message == null && !isStopped ? getString(R.string.error_try_again) : message);
            }

        }
    };


    /**
     * Only the notification-settings result is handled; it triggers a full rebuild because smart
     * notification state may have changed there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESH_REQUEST_CODE) {
            refresh();
        }
    }

    /**
     * Shows progress while device support loads, then opens the privacy shield article for
     * ProductType.sparrow in a child dialog. A missing article URL is only logged, and a failed
     * load hides the progress and logs the error.
     */
    private void onPrivacyShutterLearnMore() {
        DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                super.onLoadStarted();
                getProgressDialogManager().showProgress();
            }

            @Override
            public void run() {
                String url = null;
                DeviceSupport.DeviceDescription productDescription =
                        DeviceSupport.getInstance().getDeviceDescription(ProductType.sparrow);
                if (productDescription != null) {
                    url = productDescription.getKbArticleUrl("privacyShield");
                }
                if (url != null) {
                    PopupWebSupportDialog.newInstance(null, url)
                            .show(getChildFragmentManager(), null);
                } else {
                    ArloLog.e(TAG_LOG, "No kb article url for privacyShield!");
                }
            }

            @Override
            public void onLoadFinished() {
                super.onLoadFinished();
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                super.onLoadFailed(errorMessage);
                getProgressDialogManager().hideProgress();
                ArloLog.e(TAG_LOG, "Device support initialization failed: " + errorMessage);
            }
        });
    }
}
