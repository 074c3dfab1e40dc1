/*
 * Builds RenameGeofenceDevicePresenter objects from a device id and original text given at call
 * time. It keeps no state, and get only forwards both arguments to newInstance.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename;

public final class RenameGeofenceDevicePresenter_Factory {
  public RenameGeofenceDevicePresenter_Factory() {
  }

  public RenameGeofenceDevicePresenter get(String deviceId, String originalText) {
    return newInstance(deviceId, originalText);
  }

  public static RenameGeofenceDevicePresenter_Factory create() {
    return new RenameGeofenceDevicePresenter_Factory();
  }

  public static RenameGeofenceDevicePresenter newInstance(String deviceId, String originalText) {
    return new RenameGeofenceDevicePresenter(deviceId, originalText);
  }
}
