/*
 * Reads the mode wizard's bundle arguments into a location, a rule, a wizard flag, a transaction
 * id and an action device id, and parse() reports whether a usable location and rule were found.
 */
package com.lansalor.app.modes;

import android.os.Bundle;

import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.base.Arguments;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;

public class ModeWizardArguments implements Arguments {

    private BaseLocation location;
    private BaseRule rule;
    private boolean isModeWizard;
    private String transactionId;
    private String actionDeviceId;

    @Override
    public boolean parse(Bundle arguments) {
        // The transaction id is read before any check, so it is set even when parse returns false.
        transactionId = arguments.getString("com.lansalor.app.BUNDLE_TRANSACTION_ID");

        // If neither location key is present, parse returns false and leaves location and rule
        // unset.
        if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")
                || arguments.containsKey("com.lansalor.app.ARLO_LOCATION")) {
            // UNIQUE_ID takes priority, and a base station is looked up by it. ARLO_LOCATION is
            // used only when UNIQUE_ID is absent.
            if (arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
                location = DeviceUtils.getInstance().getBaseStationByUniqueId(
                        arguments.getString("com.lansalor.app.UNIQUE_ID"));
            } else if (arguments.containsKey("com.lansalor.app.ARLO_LOCATION")) {
                location = ArloAutomationConfig.getInstance().getLocationById(
                        arguments.getString("com.lansalor.app.ARLO_LOCATION"));
            }
            if (location == null) {
                return false;
            }

            isModeWizard = arguments.getBoolean("com.lansalor.app.MODE_WIZARD", false);

            // In wizard mode the rule is the one the location is creating. Otherwise it is the
            // app-wide temporary rule. An exception here is printed and leaves rule null, which
            // makes parse return false.
            try {
                if (isModeWizard) {
                    rule = location.getCreatingRule();
                } else {
                    rule = AppSingleton.getInstance().getTempRule();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (rule == null) {
                return false;
            }
            // Read only on success and may be null. Unlike ModeWizardBaseFragment, this does not
            // fall back to the rule's own action device id.
            actionDeviceId = arguments.getString("com.lansalor.app.ACTION_DEVICE_ID");
            return true;
        }
        return false;
    }


    public BaseLocation getLocation() {
        return location;
    }

    public BaseRule getRule() {
        return rule;
    }

    public boolean isModeWizard() {
        return isModeWizard;
    }

    public String getActionDeviceId() {
        return actionDeviceId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
