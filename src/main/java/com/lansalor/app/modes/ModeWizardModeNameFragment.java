/*
 * Runs the first step of a mode-creation wizard, where the user names a new mode for a location.
 * The location is either a base station, looked up by unique id, or an automation location, looked
 * up by location id. onCreate picks the location and attaches a new mode and rule to it as its
 * "creating" mode and rule. The toolbar's Next action checks the name typed into mEditName and
 * writes it into that creating mode. It then opens a trigger or trigger-device fragment with an
 * argument bundle, so onCreate and onCreateView must have run before Next works.
 */
package com.lansalor.app.modes;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloMode;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.Mode;
import com.lansalor.devices.camera.RuleSimple;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

public class ModeWizardModeNameFragment extends CommonFlowBaseFragment {

    private static final String TAG = "ModeWizardModeNameFragment";

    private EditTextVerified mEditName;
    /**
     * Found once in onCreate; later wizard steps reach the new mode and rule through this object's
     * creating mode and rule.
     */
    private BaseLocation location;

    /**
     * The layout id goes to the base class, and the view that super.onCreateView returns must
     * contain the mode name edit text.
     */
    public ModeWizardModeNameFragment() {

        super(R.layout.mode_wizard_mode_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        try {
            // Which argument is present decides the lookup. If arguments are missing, the
            // NullPointerException is caught below and the fragment goes back.
            if(getArguments().containsKey("com.lansalor.app.BASESTATION")){
                location = DeviceUtils.getInstance().getBaseStationByUniqueId(getArguments().getString("com.lansalor.app.BASESTATION"));
                // A null location is only logged here; the hasAutomation call below then throws
                // and reaches the catch.
                if(location == null){
                    ArloLog.w(TAG, "Location is null - Fragment Arguments contains BaseStation");
                }
            }else{
                location = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
                if(location == null){
                    ArloLog.w(TAG, "Location is null - Fragment Arguments does NOT contains BaseStation");
                }
            }

            BaseMode mode;
            // Automation-capable locations get an ArloMode and others a Mode, both built from the
            // gateway device id.
            if(location.hasAutomation()){
                mode = new ArloMode(location.getLocationGatewayDeviceId());
            }else{
                mode = new Mode(location.getLocationGatewayDeviceId());
            }
            location.setCreatingMode(mode);

            //create the rule for the new mode and set it as creating rule.
            BaseRule rule;
            if(location.hasAutomation()){
                rule = new ArloRule(null);
            }else{
                // Locations without automation are cast to BaseStation to build a default rule; a
                // failed cast lands in the catch below.
                rule = RuleSimple.getDefaultRule((BaseStation)location);
            }
            location.setCreatingRule(rule);
            if(rule == null){
                ArloLog.w(TAG, "Rule is null");
            }
            //copy emails
            rule.setTempEmails(rule.getEmails());


        }catch (Exception ex){
            // Any failure during setup logs the error and leaves through onBack, so the wizard
            // does not go on without a creating mode and rule.
            ArloLog.e(TAG, "ModeWizardModeNameFragment.onCreate", ex);
            onBack();
        }

    }

    @Override
    protected void initArloToolBar(ArloToolbar mToolbar) {
        super.initArloToolBar(mToolbar);
        // The button starts disabled (see onCreateView) and is enabled only while the name field
        // reports valid input.
        mToolbar.showActionButton(getString(R.string.txt_next), this::handleNextAction);
    }

    private void handleNextAction() {
        hideSoftKeyboard(getActivity());
        // If validation fails, nothing is saved and the user stays here; isModeNameValid has
        // already shown the error.
        if (isModeNameValid()) {
            location.getCreatingMode().setModeName(mEditName.getText().toString()); // set the mode name

            Bundle args = new Bundle();
            // The transaction id is passed on only when this fragment received arguments.
            if(getArguments() != null ){
                args.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArguments().getString("com.lansalor.app.BUNDLE_TRANSACTION_ID"));
            }
            // The location key depends on the type: base stations pass their gateway unique id,
            // and others are cast to ArloLocation and pass their location id.
            if(location instanceof BaseStation){
                args.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            }else {
                args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)location).getLocationInfo().getLocationId());
            }
            args.putBoolean("com.lansalor.app.MODE_WIZARD", true);
            DeviceCapabilities deviceCapabilities = location.getGatewayDevice().getDeviceCapabilities();
            // When the gateway is itself a camera, the trigger-device choice is skipped. The
            // camera with the same unique id becomes both trigger and action device of the rule;
            // other gateways go to ModeWizardTriggerDeviceFragment.
            if (deviceCapabilities != null && deviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Camera)) {

                CameraInfo camera = DeviceUtils.getInstance().getCameraByUniqueId(location.getLocationGatewayUniqueId());
                if(camera != null){
                    location.getCreatingRule().setTriggerDeviceId(camera.getDeviceId(), true);
                    location.getCreatingRule().setActionDeviceId(camera.getDeviceId());
                }

                // With a privacy shutter, the wizard continues only from the positive button. OK
                // just dismisses the alert, and since it cannot be cancelled one of the two
                // buttons must be tapped.
                if (deviceCapabilities.hasPrivacyShutter()) {
                    AlertModel model = new AlertModel();
                    model.setTitle(getString(com.lansalor.commonresources.R.string.privacy_shutter_alert_title));
                    model.setMessage(getString(com.lansalor.commonresources.R.string.privacy_shutter_alert_subtitle));
                    model.setPositiveButton(new AlertButton(
                            getString(R.string.txt_make_new_rule),
                            (dialog, which) -> startNextFragment(new SupportFragmentKlassBundle(args, ModeWizardTriggerFragment.class))
                    ));
                    model.setNegativeButton(new AlertButton(getString(R.string.btn_ok), null));
                    model.setCancelable(false);
                    new AlertCreator(model).createAndShowAlert(this);
                }else{
                    startNextFragment(new SupportFragmentKlassBundle(args, ModeWizardTriggerFragment.class));
                }
            }else{
                startNextFragment(new SupportFragmentKlassBundle(args, ModeWizardTriggerDeviceFragment.class));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        mEditName = rootView.findViewById(R.id.mode_wizard_mode_name_edittext);

        // The pattern and length limit set here are what isInputValid checks after each edit.
        mEditName.setRegExp(getString(R.string.regexpr_mode_name));
        mEditName.setMaxLength(getResourceInteger(com.lansalor.devices.R.integer.max_rule_mode_name_length));

        mEditName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setToolbarActionEnabled(mEditName.isInputValid());
            }
        });

        // Starts disabled because the field is empty when first shown.
        setToolbarActionEnabled(false);

        return rootView;
    }

    /**
     * Checks run in order: first the empty-field check, whose error AppSingleton shows, then the
     * name's uniqueness in the location and the forbidden-name list. Both of the last two fail
     * with the same "mode name exists" error and move focus back to the field.
     */
    private boolean isModeNameValid() {
        if (!AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getActivity(), mEditName, getResourceString(com.lansalor.commonresources.R.string.add_mode_placeholder_mode_name))) {
            return false;
        }

        //validate that mode name is free and allowed
        if(!location.isModeNameFree(mEditName.getText().toString(), null) || !isModeAllowed(mEditName.getText().toString())){
            VuezoneModel.reportUIError(getResourceString(com.lansalor.commonresources.R.string.status_label_error), getResourceString(com.lansalor.commonresources.R.string.error_mode_name_exists));
            mEditName.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Compares names ignoring case, so an entry that differs from the input only in letter case
     * rejects it. An empty forbidden list allows every name.
     */
    private boolean isModeAllowed(String modeName){
        for(String name : BaseMode.getForbiddenModeNames(getContext())){
            if(name.equalsIgnoreCase(modeName)){
                ArloLog.d(TAG_LOG, "Forbidden mode name:" + name, false,  getArloContext());
                return false;
            }
        }
        return true;
    }

}
