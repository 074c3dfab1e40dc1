/*
 * Base for the mode wizard's steps. It rebuilds the shared wizard state from the fragment
 * arguments in onCreate, and putDefaultWizardArgs writes the same keys back so the next step can
 * rebuild it the same way. The location comes from the base station unique id or the automation
 * location id, and the rule from the location's creating rule or the app-wide temporary rule.
 * Steps share the rule object, so changes made in one step are visible to later ones.
 */
package com.lansalor.app.modes;

import android.os.Bundle;

import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;

public abstract class ModeWizardBaseFragment extends CommonFlowBaseFragment {

    protected boolean isModeWizard = false;
    protected BaseLocation location;
    protected BaseRule rule;
    protected String actionDeviceId = null;
    protected String transactionId;

    public ModeWizardBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default and rule stays null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            transactionId = arguments.getString("com.lansalor.app.BUNDLE_TRANSACTION_ID");
            if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
                location = DeviceUtils.getInstance().getBaseStationByUniqueId(
                        getArguments().getString("com.lansalor.app.UNIQUE_ID"));
            } else if (arguments.containsKey("com.lansalor.app.ARLO_LOCATION")) {
                location = ArloAutomationConfig.getInstance().getLocationById(
                        getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }
            isModeWizard = arguments.getBoolean("com.lansalor.app.MODE_WIZARD", false);
            // The temporary rule is used whenever the location is missing or this is not the mode
            // wizard, so a step can still have a rule without a location.
            if (location != null && isModeWizard) {
                rule = location.getCreatingRule();
            } else {
                rule = AppSingleton.getInstance().getTempRule();
            }
            // An explicit ACTION_DEVICE_ID argument wins. Otherwise the rule's own action device
            // id is used, or null when there is no rule.
            actionDeviceId = arguments.getString("com.lansalor.app.ACTION_DEVICE_ID", rule != null ? rule.getActionDeviceId() : null);
        }
    }

    protected Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();
        putDefaultWizardArgs(bundle);
        return bundle;
    }

    protected void putDefaultWizardArgs(Bundle bundle) {

        if (location != null) {
            // A BaseStation is written back by its gateway unique id. Any other location must be
            // an ArloLocation, because the cast below is unchecked.
            if (location instanceof BaseStation) {
                bundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION",
                        ((ArloLocation) location).getLocationInfo().getLocationId());
            }
        }

        // Omitted when null, so onCreate in the next step falls back to the rule's action device
        // id.
        if (actionDeviceId != null) {
            bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", actionDeviceId);
        }
        bundle.putBoolean("com.lansalor.app.MODE_WIZARD", isModeWizard);
        // Always written, even when null, so the transaction id carries through every step.
        bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", transactionId);
    }
}
