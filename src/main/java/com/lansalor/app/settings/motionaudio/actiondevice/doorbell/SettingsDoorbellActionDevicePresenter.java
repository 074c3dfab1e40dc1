/*
 * Lists the devices that can be added as actions to a doorbell's rule and saves the one the user
 * picks. Candidates are devices accepted by SettingsDoorbellActionDevicePredicate for the
 * doorbell's states. Selecting a device does nothing on its own. The bar action adds the view's
 * selected device with its default action to a temp rule and submits it. On success the screen
 * goes back; on failure an error is shown.
 */
package com.lansalor.app.settings.motionaudio.actiondevice.doorbell;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceView;
import com.lansalor.app.settings.motionaudio.actiondevice.SettingsActionDevicePresenter;

import java.util.ArrayList;
import java.util.List;

public class SettingsDoorbellActionDevicePresenter
    extends SettingsActionDevicePresenter<DoorbellInfo> {

  public SettingsDoorbellActionDevicePresenter(DoorbellInfo smartDevice) {
    super(smartDevice);
  }

  @Override
  public void bind(ModeWizardActionDeviceView view) {
    super.bind(view);
    // Set after super.bind, so this label is the last one applied to the bar action.
    view.setBarActionText(getString(R.string.activity_save));
  }

  @Override
  protected List<ArloSmartDevice> getDevices() {
    if (getDevice().getStates() == null) {
      // Without states there is no rule to test candidates against, so the list is empty.
      return new ArrayList<>();
    }
    SettingsDoorbellActionDevicePredicate actionDeviceCriteria =
        new SettingsDoorbellActionDevicePredicate(getDevice().getStates(), ArloAutomationConfig.getInstance());

    // Uses the same predicate as isActionAdditionPossible in the motion presenter, so the list is
    // non-empty whenever that check passes.
    return DeviceUtils.getInstance().getDeviceStream()
        .filter(actionDeviceCriteria)
        .toList();
  }

  @Override
  public void onDeviceSelected(ArloSmartDevice selectedDevice) {
    // Nothing to do on selection
  }

  @Override
  public void onAction() {
    // Loading starts before the request, and the callback stops it on both outcomes.
    getView().startLoading();
    ArloRule tempRule = createTempRule();
    // The device is read from the view when saving, so it is whichever one was selected last.
    tempRule.addDeviceWithDefaultAction(getView().getSelectedDevice());
    submitTempRule(tempRule, (success, statusCode, errorMessage) -> {
      getView().stopLoading();
      if (success) {
        Bundle args = new Bundle();
        args.putBoolean("com.lansalor.app.MOTION_AND_AUDIO", true);
        args.putString("com.lansalor.app.UNIQUE_ID", getDevice().getUniqueId());
        args.putString("com.lansalor.app.ACTION_DEVICE_ID", getView().getSelectedDevice()
            .getDeviceId());
        // On success the screen returns to the previous one.
        getView().onBack();
      } else {
        getView().displayError(errorMessage);
      }
    });
  }
}
