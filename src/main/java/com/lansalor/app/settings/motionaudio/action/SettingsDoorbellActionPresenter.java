/*
 * Works out which device action, other than email or push notification, the doorbell's rule has
 * enabled for one action device.
 */
package com.lansalor.app.settings.motionaudio.action;

import com.annimon.stream.Stream;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.modes.BaseRule;

public class SettingsDoorbellActionPresenter extends SettingsDeviceActionPresenter<DoorbellInfo> {

  public SettingsDoorbellActionPresenter(DoorbellInfo device, ArloSmartDevice actionDevice) {
    super(device, actionDevice);
  }

  @Override
  protected BaseRule.ActionProxyType getAction() {
    if (getDevice().getStates() == null || getDevice().getStates().getRule() == null) {
      // With no states or no rule there is nothing to check, so no action is reported.
      return null;
    }
    ArloRule rule = getDevice().getStates().getRule();
    // Goes through the ActionProxyType values in declaration order and skips email and push, which
    // the motion screen handles as its own toggles. It returns the first type enabled for this
    // device id, or null if none is enabled.
    return Stream.of(BaseRule.ActionProxyType.values())
        .filterNot(actionType ->
            actionType == BaseRule.ActionProxyType.sendEmail
                || actionType == BaseRule.ActionProxyType.pushNotification
        )
        .filter(actionType -> rule.getActionEnabled(getActionDevice().getDeviceId(), actionType))
        .findFirst()
        .orElse(null);
  }
}
