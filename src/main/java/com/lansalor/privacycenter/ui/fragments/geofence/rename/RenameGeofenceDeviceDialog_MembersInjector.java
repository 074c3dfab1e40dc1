/*
 * Dagger member injector for RenameGeofenceDeviceDialog. It keeps a provider of the presenter
 * factory. On each injectMembers call it takes one factory from that provider and writes it into
 * the dialog's presenterFactory field, so the dialog can build its presenter once its own
 * arguments are known.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenameGeofenceDeviceDialog_MembersInjector implements MembersInjector<RenameGeofenceDeviceDialog> {
  private final Provider<RenameGeofenceDevicePresenter.Factory> presenterFactoryProvider;

  public RenameGeofenceDeviceDialog_MembersInjector(
      Provider<RenameGeofenceDevicePresenter.Factory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<RenameGeofenceDeviceDialog> create(
      Provider<RenameGeofenceDevicePresenter.Factory> presenterFactoryProvider) {
    return new RenameGeofenceDeviceDialog_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(RenameGeofenceDeviceDialog instance) {
    // get() is called on every injection, so the provider's own scoping decides whether different
    // dialogs share one factory.
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(RenameGeofenceDeviceDialog instance,
      RenameGeofenceDevicePresenter.Factory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
