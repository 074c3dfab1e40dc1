/*
 * Parses a Bundle into the location, its gateway camera and a transaction id for alert settings.
 * parse reports whether the arguments are usable before the getters are read.
 */
package com.lansalor.app.modes;

import android.os.Bundle;

import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.settings.base.Arguments;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.modes.BaseLocation;

public class AlertSettingsArguments implements Arguments {
  private BaseLocation location;
  private CameraInfo camera;
  private String transactionId;

  @Override
  public boolean parse(Bundle args) {
    // Read before any check, so the transaction id is kept even when parse returns false.
    transactionId = args.getString("com.lansalor.app.BUNDLE_TRANSACTION_ID");

    if ((!args.containsKey("com.lansalor.app.UNIQUE_ID") && !args.containsKey("com.lansalor.app.ARLO_LOCATION"))
        || !args.getBoolean("com.lansalor.app.ALERT_SETTINGS", false)) {
      return false;
    }

    // When both keys are present the unique id wins and the base-station lookup is used.
    if (args.containsKey("com.lansalor.app.UNIQUE_ID")) {
      String uniqueId = args.getString("com.lansalor.app.UNIQUE_ID");
      location = DeviceUtils.getInstance().getBaseStationByUniqueId(uniqueId);
    } else if (args.containsKey("com.lansalor.app.ARLO_LOCATION")) {
      String locationId = args.getString("com.lansalor.app.ARLO_LOCATION");
      location = ArloAutomationConfig.getInstance().getLocationById(locationId);
    }

    // If no location is found, parse returns false and leaves camera as it was.
    if (location == null) {
      return false;
    }
    String deviceId = location.getLocationGatewayDeviceId();
    camera = DeviceUtils.getInstance().getCamera(deviceId);
    return true;
  }

  public BaseLocation getLocation() {
    return location;
  }

  public CameraInfo getCamera() {
    return camera;
  }

  public String getTransactionId() {
    return transactionId;
  }
}
