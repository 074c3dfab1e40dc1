/*
 * Shows one mode of a location for viewing and editing: its name field, a list of its rules, an
 * optional add-rule row, and save and delete actions. onCreateView first calls setupModeInfo,
 * which reads the arguments bundle to find either a base station by unique id or an automation
 * location by id, plus an optional mode id; without a mode id a new mode is built and registered
 * as the location's creating mode. Save and delete take one of two paths: when
 * location.hasAutomation() is true they call HttpApi with a "locations/<id>/modes/<modeId>" path;
 * otherwise they go through the base station's firmware api, with this fragment as the
 * DeviceMessageCallback answered in onSuccess and onError. The items list backs the ListView and
 * is where save and the rule editor read the rules from.
 */
package com.lansalor.app.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.Mode;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.modes.rule.RuleNameProvider;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.ITEM_TYPE;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.entryadapter.OnSettingsItemImageClicked;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * The fragment is its own listener for list row clicks, rule edit clicks and firmware replies, so
 * those callbacks share the mode, location and items fields set up in onCreateView.
 */
public class SettingsModesSettingFragment extends CommonFlowBaseFragment implements AdapterView.OnItemClickListener, DeviceMessageCallback, OnSettingEditClickListener {

    /**
     * Used by the parsing-failure log in onSuccess; other log calls use TAG_LOG from the base
     * class.
     */
    public static final String TAG = SettingsModesSettingFragment.class.getName();
    /**
     * Its trimmed text is compared with the mode's current name on save to decide whether a rename
     * is sent.
     */
    EditTextVerified modeName;
    Button btnDelete;

    /**
     * Holds a section header at index 0, then one entry per rule whose item object is the
     * BaseRule, then possibly an add-rule entry with no item object; list positions index straight
     * into it because the adapter is built over this same list.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Refilled by openAddRuleScreen from the rules currently shown in items.
     */
    Set<BaseRule> selectedRules;
    ListView listview = null;
    /**
     * Resolved by setupModeInfo; it stays null when the bundle is missing or the mode id is not in
     * the location's mode map.
     */
    BaseMode mode;
    BaseLocation location;
    /**
     * Null means a new mode is being created, which also hides the delete button.
     */
    String modeId;

    /**
     * Set when setupModeInfo fails and pops the back stack, so a later onCreateView returns the
     * bare view without touching the widgets.
     */
    boolean bFinishing = false;
    /**
     * True only when an existing mode id was passed in.
     */
    boolean bEditing = false;

    public SettingsModesSettingFragment() {
        // The base class inflates this layout in super.onCreateView.
        super(R.layout.settings_modes_settings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the screen view once for each fragment creation.
        AppSingleton.getInstance().sendViewGA("Mode");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (bFinishing) {
            return view;
        }
        hideSoftKeyboardFrom(getActivity(), getView());
        ArloLog.d(TAG_LOG, "onCreateView()");

        // Mode name
        modeName = (EditTextVerified) view.findViewById(R.id.settings_mode_name);
        modeName.setBackgroundEnabled(false);
        modeName.setRegExp(getString(R.string.regexpr_mode_name));

        // Must run before anything below, since every later step reads mode and location.
        setupModeInfo(getArguments());
        // Without a mode the list, adapter and delete button are left unwired.
        if (mode == null) {
            return view;
        }

        boolean hasAnyRules = false;
        // Rule rows follow the header in the order the mode's rule collection iterates.
        Iterator<BaseRule> iter = mode.getRules().iterator();
        // Rules
        items.clear();
        items.add(new SectionItem(getResourceString(com.lansalor.commonresources.R.string.base_station_settings_label_rules)));
        while (iter.hasNext()) {
            BaseRule baseStationRule = iter.next();
            ArloLog.d(TAG_LOG, "ruleId: " + baseStationRule.getId());
            ArloLog.d(TAG_LOG, "Adding ruleId: " + baseStationRule.getId());

            // The rule object is stored on the row so save, add-rule and edit can get it back from
            // items.
            String displayedName = RuleNameProvider.getRuleNameProvider(baseStationRule).getDisplayedName();
            EntryItem ruleDescriptor = new EntryItem(displayedName, null);
            ruleDescriptor.setItemObject(baseStationRule);

            ruleDescriptor.setEnabled(true);
            // Editable rows show an edit control that calls onSettingEditClicked.
            ruleDescriptor.setEditable(true);
            ruleDescriptor.setTitleMultiline(true);
            items.add(ruleDescriptor);
            hasAnyRules = true;
        }

        // Only custom modes get an add-rule row.
        if (mode.getModeType() == BaseMode.ModeType.CUSTOM) {
            // Looks up the gateway device by the location's gateway unique id to learn whether it
            // is a camera with a built-in base station.
            boolean isBlackStation = DeviceUtils.getInstance().getGatewayArloSmartDeviceByUniqueId(location.getLocationGatewayUniqueId()).isCameraBuiltInBasestation();

            // A camera with a built-in base station allows only one rule
            if (!isBlackStation || !hasAnyRules) {
                // And we need to verify if we can add a rule trigger
                if (VuezoneModel.isRuleCreationPossible(mode)) {
                    // This row has no item object, so both click paths recognise it only by
                    // comparing its title with the same resource string.
                    EntryItem ruleDescriptor = new EntryItem(getResourceString(com.lansalor.commonresources.R.string.add_mode_label_add_rule), null);
                    ruleDescriptor.setDrawableId(R.drawable.ic_action_new);
                    items.add(ruleDescriptor);
                }
            }
        }

        EntryAdapter adapter = new EntryAdapter(getActivity(), items);
        adapter.setOnSettingsItemImageClicked(new OnSettingsItemImageClicked() {
            @Override
            public void imageClicked(EntryItem item) {
                // Only the add-rule row reacts to the image click.
                if (item.getTitle() == null ||
                        !item.getTitle().contentEquals(getResourceString(com.lansalor.commonresources.R.string.add_mode_label_add_rule))) {
                    return;
                }
                hideSoftKeyboardFrom(getActivity(), getView());
                // A non-null VuezoneModel.AddingRule() means a rule is still being added
                // elsewhere, so the user is asked to save first instead of opening another editor.
                if (VuezoneModel.AddingRule() != null) {
                    VuezoneModel.reportUIError("", getString(com.lansalor.commonresources.R.string.mode_rule_activity_save_first));
                } else {

                    openAddRuleScreen();
                }
            }
        });
        adapter.setOnEditClickListener(this);

        modeName.setText(this.mode.getModeName());
        modeName.setMaxLength(getResourceInteger(com.lansalor.devices.R.integer.max_rule_mode_name_length));
        modeName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Armed and disarmed names cannot be edited, and isModeNameValid skips them too.
        if (this.mode.getModeType() == BaseMode.ModeType.ARMED || this.mode.getModeType() == BaseMode.ModeType.DISARMED) {
            modeName.setEnabled(false);
        }

        btnDelete = (Button) view.findViewById(R.id.buttonDeleteMode);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().sendEventGA("Mode", "Delete", mode.getModeId());
                hideSoftKeyboardFrom(getActivity(), getView());

                // The checks run in order: a mode in use for geofencing, then the location's
                // active mode; only when both pass is the confirm dialog shown.
                if (AppSingleton.getInstance().getGeoLocationManager().isModeActiveForGeofencing(location, mode.getModeId())) {
                    Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.INFO);
                    alert.show(null, getString(com.lansalor.commonresources.R.string.mode_delete_geo_dialog_title_cannot_delete_mode_in_use) + "\n" +
                            getString(com.lansalor.commonresources.R.string.mode_delete_geo_dialog_info));
                } else if (mode.equals(location.getActiveMode())) {
                    Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.INFO);
                    alert.show(getResourceString(com.lansalor.commonresources.R.string.status_label_error), getResourceString(com.lansalor.commonresources.R.string.notify_cannot_delete_active_mode));
                } else {

                    Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
                    alert.show(null, getResourceString(com.lansalor.commonresources.R.string.label_confirm_delete_mode), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            getProgressDialogManager().showProgress(com.lansalor.commonresources.R.string.status_deleting_mode);
                            // Automation path: a delete request for this mode's path; on success
                            // the automation config is fetched again before leaving, and the
                            // progress dialog is hidden on both outcomes.
                            if (location.hasAutomation()) {
                                HttpApi.getInstance().deleteArloAutomationMode((success, statusCode, errorMessage) -> {
                                    if (success) {
                                        ArloAutomationConfig.getInstance().fetchAutomationConfiguration((success1, statusCode1, errorMessage1) -> { //fetch a new config
                                            getProgressDialogManager().hideProgress();
                                            onBack();
                                        });
                                    } else {
                                        getProgressDialogManager().hideProgress();
                                        VuezoneModel.reportUIError(null,
                                                errorMessage == null ? getResourceString(R.string.error_operation_failed) : errorMessage);
                                    }

                                }, "locations/" + ((ArloLocation) location).getLocationInfo().getLocationId() + "/modes/" + modeId, null);
                            } else {
                                ((BaseStation) location).setDeletingModeId(mode.getModeId());
                                DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).deleteMode(mode, SettingsModesSettingFragment.this);
                            }
                        }
                    }, null);
                }

            }
        });

        // Hidden for the armed mode, for a new mode, or when the location has only one mode;
        // example: a location with modes of size 1 gets GONE.
        btnDelete.setVisibility(mode.getModeType() == BaseMode.ModeType.ARMED || (modeId == null) || (location.getModes().size() == 1) ? View.GONE : View.VISIBLE);

        // get ListView object from xml
        listview = (ListView) view.findViewById(R.id.listView_settings_modes_settings);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // Shows the empty element whenever the adapter reports no rows.
        listview.setEmptyView(view.findViewById(R.id.emptyElement));
        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Fills location, modeId and mode from the arguments; on any failure it marks the fragment as
     * finishing and leaves the screen.
     */
    private void setupModeInfo(Bundle settingBundle) {
        try {
            if (settingBundle == null) {
                ArloLog.e(TAG_LOG, "Missing bundle Arguments in Modes Settings");
                return;
            }

            // When both keys are present, the base station unique id wins.
            if (settingBundle.getString("com.lansalor.app.UNIQUE_ID") != null) {
                location = DeviceUtils.getInstance().getBaseStationByUniqueId(settingBundle.getString("com.lansalor.app.UNIQUE_ID"));
            } else if (settingBundle.getString("com.lansalor.app.ARLO_LOCATION") != null) {
                location = ArloAutomationConfig.getInstance().getLocationById(settingBundle.getString("com.lansalor.app.ARLO_LOCATION"));
            }
            modeId = settingBundle.getString("com.lansalor.app.MODE_ID");

            //create a new mode
            DeviceCapabilities capabilities = location.getGatewayDevice().getDeviceCapabilities();
            // Missing capabilities count as no automation, so a new mode becomes a base station
            // Mode.
            boolean automationConnected = capabilities != null && capabilities.hasArloAutomation();
            // Existing mode: looked up in the location's map, which can give null for an unknown
            // id.
            if (modeId != null) {
                mode = location.getModes().get(modeId);
                bEditing = true;
            } else {
                if (automationConnected) {
                    mode = new ArloMode(location.getLocationGatewayDeviceId());
                } else {
                    mode = new Mode(location.getLocationGatewayDeviceId());
                    Mode baseStationMode = (Mode) mode;
                    // A new base station mode starts inactive.
                    baseStationMode.setActive(false);
                }

                // The placeholder name is what the name field shows; setCreatingMode is cleared in
                // onSuccess once the mode gets an id.
                mode.setModeName("New Mode");
                location.setCreatingMode(mode);
            }
        } catch (Throwable e) {
            ArloLog.e(TAG_LOG, "Error Creating Settings Modes", e);
            bFinishing = true;
            Toast.makeText(getActivity(), getResourceString(R.string.error_unexpected), Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only entry rows are handled; rule rows do nothing here because they are edited through their
     * edit control, and only the add-rule row opens the editor.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (items.get(position).getType() != ITEM_TYPE.entryItem) {
            return;
        }
        EntryItem name = (EntryItem) items.get(position);

        BaseRule r = (BaseRule) name.getItemObject();
        if (r == null && name.getTitle() != null) {
            if (name.getTitle().contentEquals(getResourceString(com.lansalor.commonresources.R.string.add_mode_label_add_rule))) {

                hideSoftKeyboardFrom(getActivity(), getView());
                if (VuezoneModel.AddingRule() != null) {
                    VuezoneModel.reportUIError("", getString(com.lansalor.commonresources.R.string.mode_rule_activity_save_first));
                } else {

                    openAddRuleScreen();
                }
            }
        }
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);

        String title;
        if (mode != null) {
            title = mode.getModeName();
        } else {
            title = getResourceString(com.lansalor.commonresources.R.string.add_mode_label_title_new);
        }
        toolbar.setTitle(title);
        toolbar.showActionButton(getSaveString(), this::handleSaveAction);

        // Example: an ARMED mode gives true, so the save action is hidden; a CUSTOM mode or a null
        // mode keeps it visible.
        boolean mustSaveModeChange = mode != null && (mode.getModeType() != BaseMode.ModeType.CUSTOM);
        toolbar.setActionVisible(!mustSaveModeChange);
        toolbar.setBackClickListener(() -> {
            hideSoftKeyboardFrom(getActivity(), getView());
            onBack();
        });

    }

    /**
     * Validates the name, rebuilds the mode's rules from the shown rows, applies a rename, then
     * sends the update.
     */
    private void handleSaveAction() {
        hideSoftKeyboardFrom(getActivity(), getView());

        // Reads mode before validation, so it expects onCreateView to have resolved a mode.
        AppSingleton.getInstance().sendEventGA("Mode", "Save", mode.getModeId());

        if (!isModeValid()) {
            return;
        }
        boolean updatedModeName = !mode.getModeName().equals(modeName.getText().toString().trim());

        // Clearing first and re-adding in row order makes the mode's rules match exactly what the
        // list shows.
        mode.clearRules();
        for (Item i : items) {    //go through the items and add all rules back to mode
            BaseRule r = (BaseRule) i.getItemObject();
            if (r != null) {
                mode.addRule(r);
            }
        }
        if (updatedModeName) {
            mode.setModeName(modeName.getText().toString().trim());
        }

        AppSingleton appSingleton = AppSingleton.getInstance();

        // Only modes that already have an id are sent; a mode without one only logs an error and
        // the screen stays open.
        if (mode.getModeId() != null) {
            if (updatedModeName) {
                appSingleton.sendEventGA("Mode_Name", "Save", null);
            }
            getProgressDialogManager().showProgress(com.lansalor.commonresources.R.string.status_updating_mode);
            if (location.hasAutomation()) {
                ArloLocation arloLocation = (ArloLocation) location;
                try {
                    // The reply goes to automationChangeAsyncResponseListenerImpl; an exception
                    // raised while building the request hides the progress dialog here instead.
                    HttpApi.getInstance().renameArloAutomationMode(automationChangeAsyncResponseListenerImpl,
                            "locations/" + ((ArloLocation) location).getLocationInfo().getLocationId() + "/modes/" + mode.getModeId(),
                            (ArloMode) mode);
                } catch (Exception e) {
                    getProgressDialogManager().hideProgress();
                    VuezoneModel.reportUIError(null, getResourceString(R.string.error_operation_failed));
                    e.printStackTrace();
                }
            } else {
                // Disables the save action until onSuccess, onError or onPause enables it again,
                // which blocks repeated sends.
                setToolbarActionEnabled(false);
                DeviceFirmwareApi api = DeviceFirmwareApiUtils.getFirmwareApi(((BaseStation) location));
                // The rules passed are the ones just rebuilt from items.
                api.setMode(mode, mode.getRules(), this);
            }
        } else {
            ArloLog.e(TAG_LOG, "Mode id is null");
        }
    }


    private boolean isModeValid() {
        return isModeNameValid();
    }

    /**
     * The checks run in order: empty field, name taken by another mode of the location (this
     * mode's own id is passed so its current name is allowed), then the field's regular
     * expression.
     */
    private boolean isModeNameValid() {
        // verify mode name
        if (mode.getModeType() != BaseMode.ModeType.ARMED &&
                mode.getModeType() != BaseMode.ModeType.DISARMED) {
            if (!AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getActivity(), modeName, getResourceString(com.lansalor.commonresources.R.string.add_mode_label_mode_name))) {
                return false;
            } else if (location.isModeNameFree(modeName.getText().toString(), mode.getModeId()) == false) {
                VuezoneModel.reportUIError(getResourceString(com.lansalor.commonresources.R.string.status_label_error),
                        getResourceString(com.lansalor.commonresources.R.string.error_mode_name_exists));
                modeName.requestFocus();
                return false;
            } else if (modeName.isInputValid() == false) {
                VuezoneModel.reportUIError(null, getResourceString(com.lansalor.commonresources.R.string.error_invalid_input));
                modeName.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Passes the location key and the mode id to the rule editor; for a mode without an id that
     * value is null.
     */
    private void openAddRuleScreen() {
        AppSingleton.getInstance().sendEventGA("Mode", "AddRule", mode.getModeId());

        if (selectedRules == null) {
            selectedRules = new HashSet<BaseRule>();
        } else {
            selectedRules.clear();
        }
        //go through the items and add all rules to selected list
        for (Item i : items) {
            BaseRule r = (BaseRule) i.getItemObject();
            if (r != null) {
                selectedRules.add(r);
            }
        }
        // open the add rule screen
        Bundle addRuleSettingBundle = new Bundle();
        // The key is chosen by the location's runtime type here, while onSettingEditClicked
        // chooses it by which key the arguments hold.
        if (location instanceof BaseStation) {
            addRuleSettingBundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
        } else {
            addRuleSettingBundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());

        }
        addRuleSettingBundle.putString("com.lansalor.app.MODE_ID", mode.getModeId());
        SupportFragmentKlassBundle pair = new SupportFragmentKlassBundle(addRuleSettingBundle, SettingsRuleEditorFragment.class);
        startNextFragment(pair);
    }

    /**
     * Handles firmware replies for both setMode and deleteMode.
     */
    @Override
    public synchronized void onSuccess(JSONObject response) {
        try {
            try {
                // An "error" key ends handling: the toolbar action is enabled again on the UI
                // thread, only while an activity is attached, and the screen stays open.
                if (response.has("error")) {
                    // An error was returned
                    VuezoneModel.reportUIError("", getResourceString(R.string.error_try_again));
                    getProgressDialogManager().hideProgress();
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setToolbarActionEnabled(true);
                            }
                        });
                    }
                    return;
                } else {
                    String action = response.getString("action");
                    DeviceActionAdapter adapter = new DeviceActionAdapter();
                    DeviceAction a = adapter.convert(action);
                    if (a == DeviceAction.Deleted.INSTANCE) {
                        String resource = response.getString("resource");
                        // The mode id is the text after the first slash; example: a resource of
                        // "modes/m3" gives "m3".
                        String modeId = resource.substring(resource.indexOf("/") + 1);
                        location.removeMode(modeId);
                    } else {

                        JSONObject properties = response.getJSONObject("properties");
                        // isNull is true when the key is absent or JSON null; when present, the
                        // mode is marked active only if the value equals its own id.
                        if (!properties.isNull("active")) {
                            Mode baseStationMode = (Mode) mode;
                            baseStationMode.setActive(properties.getString("active").equals(mode.getModeId()));
                        } else if (!properties.has("rules") || properties.getJSONArray("rules").length() == 0) {
                            int numRules = mode.getRules().size();
                            if (numRules > 0) {
                                String message = "There should be " + numRules + " rules.But nothing returned";
                                ArloLog.w(TAG_LOG, message);
                            }
                        } else {
                            properties.getJSONArray("rules");
                        }
                        // A returned id means a new mode was created: it gets the id, joins the
                        // location's modes and stops being the creating mode.
                        if (properties.has("id")) {
                            mode.setModeId(properties.getString("id"));

                            location.addMode(mode);
                            location.setCreatingMode(null);
                        }

                        // Clears any pending rule and announces a MODE_CHANGE so other screens
                        // refresh.
                        VuezoneModel.SetAddingRule(null);

                        VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE);
                    }
                }
            } catch (Throwable e) {
                ArloLog.e(TAG, "Mode parsing failed", e);
                VuezoneModel.reportUIError("", getResourceString(R.string.error_try_again));
                ArloLog.w(TAG_LOG, response.toString(2));
                setToolbarActionEnabled(true);
                getProgressDialogManager().hideProgress();
                return;
            }
            // Leaves the screen only after a non-error reply was handled without exception.
            onBack();
        } catch (Throwable e) {
            e.printStackTrace();
            setToolbarActionEnabled(true);
            getProgressDialogManager().hideProgress();
        }
    }

    @Override
    public void onError(DeviceMessengerException exception) {
        setToolbarActionEnabled(true);
        getProgressDialogManager().hideProgress();

        if (isAdded()) {

            // Timeouts get a fixed message; other errors show the exception's own message.
            if (DeviceMessengerExceptionUtils.isTimeout(exception)) {
                VuezoneModel.reportUIError("", getString(R.string.status_timeout_no_response));
            } else {
                VuezoneModel.reportUIError("", exception.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        setToolbarActionEnabled(true);
        getProgressDialogManager().hideProgress();
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        AppSingleton.getInstance().sendEventGA("Mode", "EditRule", mode.getModeId());

        BaseRule baseStationRule = (BaseRule) item.getItemObject();
        if (baseStationRule != null) {
            Bundle editRuleSettingBundle = new Bundle();
            // Automation locations identify the rule by its trigger device id, base stations by
            // the rule id.
            editRuleSettingBundle.putString("com.lansalor.app.MODE_RULE_NAME", location.hasAutomation() ? baseStationRule.getTriggerDeviceId() : baseStationRule.getId());
            editRuleSettingBundle.putString("com.lansalor.app.MODE_ID", mode.getModeId());

            // Reuses the key the fragment was opened with, so the editor gets the same kind of
            // location reference.
            if (getArguments().containsKey("com.lansalor.app.UNIQUE_ID")) {
                editRuleSettingBundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                editRuleSettingBundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }
            SupportFragmentKlassBundle pair = new SupportFragmentKlassBundle(editRuleSettingBundle, SettingsRuleEditorFragment.class);
            hideSoftKeyboardFrom(getActivity(), getView());
            startNextFragment(pair);
        }
    }
    /**
     * Shared reply handler for the automation rename: it hides progress, then goes back on success
     * or shows the server message, falling back to a generic one when that message is null.
     */
    private IAsyncResponseProcessor automationChangeAsyncResponseListenerImpl = (success, statusCode, errorMessage) -> {
        getProgressDialogManager().hideProgress();
        if (success) {
            onBack();
        } else {
            VuezoneModel.reportUIError(null, errorMessage == null ? getResourceString(R.string.error_operation_failed) : errorMessage);
        }
    };

}
