/*
 * Adapts the stateless presenter builder to the RenameGeofenceDevicePresenter.Factory interface.
 * The instance create forwards both arguments to the wrapped builder. The static create wraps one
 * adapter in a Dagger InstanceFactory, which returns that same instance on every get.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RenameGeofenceDevicePresenter_Factory_Impl implements RenameGeofenceDevicePresenter.Factory {
  private final RenameGeofenceDevicePresenter_Factory delegateFactory;

  RenameGeofenceDevicePresenter_Factory_Impl(RenameGeofenceDevicePresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RenameGeofenceDevicePresenter create(String deviceId, String originalText) {
    return delegateFactory.get(deviceId, originalText);
  }

  public static Provider<RenameGeofenceDevicePresenter.Factory> create(
      RenameGeofenceDevicePresenter_Factory delegateFactory) {
    return InstanceFactory.create(new RenameGeofenceDevicePresenter_Factory_Impl(delegateFactory));
  }
}
