/*
 * Backs a doorbell's motion settings screen: it reads the motion trigger, notification flags,
 * email count and action devices from the rule in the device's states, and treats missing states
 * as off or empty. Each toggle or removal builds a changed rule and passes it to submitRule.
 * submitRule shows loading, sends the rule through submitTempRule, and when the callback comes
 * back it refreshes the screen from the device and shows any error.
 */
package com.lansalor.app.settings.motionaudio;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.app.settings.motionaudio.actiondevice.doorbell.SettingsDoorbellActionDevicePredicate;

import java.util.ArrayList;
import java.util.List;

public class SettingsMotionAudioDoorbellPresenter extends SettingsMotionAudioPresenter<DoorbellInfo> {

  public SettingsMotionAudioDoorbellPresenter(DoorbellInfo device) {
    super(device);
  }

  @Override
  protected String getTitle() {
    return getString(R.string.mode_wiz_activity_motion_settings);
  }

  @Override
  protected boolean isMotionTriggerSupported() {
    return true;
  }

  @Override
  protected boolean isMotionTriggerEnabled() {
    // Without states there is no rule to read, so the motion toggle reads as off.
    return getDevice().getStates() != null
        && getDevice().getStates().isTriggerEnabled(BaseRule.TriggerProxyType.motion);
  }

  @Override
  protected boolean isPushNotificationEnabled() {
    return getDevice().getStates() != null
        && getDevice().getStates().isActionEnabled(BaseRule.ActionProxyType.pushNotification);
  }

  @Override
  protected boolean isEmailNotificationEnabled() {
    return getDevice().getStates() != null
        && getDevice().getStates().isActionEnabled(BaseRule.ActionProxyType.sendEmail);
  }

  @Override
  protected int getEmailNotificationRecipientsCount() {
    // With states, the count is the size of the rule's email list. Without states, 1 is returned
    // as a fixed fallback.
    return getDevice().getStates() != null ? getDevice().getStates().getRule().getEmails().size() : 1;
  }

  @Override
  protected List<ArloSmartDevice> getActionDevices() {
    if (getDevice().getStates() != null) {
      // Each action device id in the rule is looked up through DeviceUtils. Ids with no matching
      // non-gateway, non-emulated device map to null and are dropped by withoutNulls, so the list
      // can be shorter than the rule's id list.
      return Stream.of(getDevice().getStates().getRule().getActionDevicesIds())
          .map(deviceId ->
              DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(deviceId)
          )
          .withoutNulls()
          .toList();
    }
    return new ArrayList<>();
  }

  @Override
  public boolean isActionAdditionPossible() {
    if (getDevice().getStates() == null) {
      return false;
    }
    // Check if any device can be added as a doorbell action
    SettingsDoorbellActionDevicePredicate actionDeviceCriteria =
        new SettingsDoorbellActionDevicePredicate(getDevice().getStates(), ArloAutomationConfig.getInstance());
    // anyMatch stops at the first device the predicate accepts.
    // SettingsDoorbellActionDevicePresenter.getDevices filters the same device stream with the
    // same predicate, so addition is possible exactly when that picker list would be non-empty.
    return DeviceUtils.getInstance().getDeviceStream().anyMatch(actionDeviceCriteria);
  }

  @Override
  public void onMotionTriggerChange(boolean on) {
    if (getDevice() != null && getDevice().getStates() != null) {
      // The device's stored rule is left unchanged here; only the copy gets the new motion flag
      // and is submitted.
      ArloRule tempRule = (ArloRule) getDevice().getStates().getRule().createCopy();
      tempRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, on);
      submitRule(tempRule);
    }
  }

  @Override
  public void onPushNotificationChange(boolean on) {
    ArloRule tempRule = createTempRule();
    tempRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, on);
    submitRule(tempRule);
  }

  @Override
  public void onEmailNotificationChange(boolean on) {
    ArloRule tempRule = createTempRule();
    tempRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, on);
    // Resetting email recipients.
    tempRule.setEmails(tempRule.getEmails());
    submitRule(tempRule);
  }

  @Override
  public void onActionDeviceRemoved(ArloSmartDevice actionDevice) {
    ArloRule tempRule = createTempRule();
    // Drops the actions the temp rule holds for this device's id before submitting.
    tempRule.removeDeviceActions(actionDevice.getDeviceId());
    submitRule(tempRule);
  }

  private void submitRule(ArloRule tempRule) {
    // Loading starts before the request, and the callback ends it whether or not the save
    // succeeded.
    getView().startLoading();
    submitTempRule(tempRule, (success, statusCode, errorMessage) -> {
      // The callback can arrive after the view is gone, so all UI work is skipped when getView()
      // is null. Refresh is posted rather than called, so it runs after this callback and redraws
      // from the device state on both success and failure.
      if (getView() != null) {
        getView().stopLoading();
        getView().post(this::refresh);
        if (!success) {
          getView().displayError(errorMessage);
        }
      }
    });
  }
}
