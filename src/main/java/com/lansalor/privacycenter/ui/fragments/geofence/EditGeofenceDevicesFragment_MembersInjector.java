/*
 * Sets an EditGeofenceDevicesFragment's injectedPresenter field, which is typed as the contract's
 * Presenter interface. injectMembers() takes the value from a stored provider, and the static
 * method accepts a ready presenter. The component passes an EditGeofenceDevicesPresenter to the
 * static method, so that class must be assignable to the contract type.
 */
package com.lansalor.privacycenter.ui.fragments.geofence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGeofenceDevicesFragment_MembersInjector implements MembersInjector<EditGeofenceDevicesFragment> {
  private final Provider<EditGeofenceDevicesContract.Presenter> injectedPresenterProvider;

  public EditGeofenceDevicesFragment_MembersInjector(
      Provider<EditGeofenceDevicesContract.Presenter> injectedPresenterProvider) {
    this.injectedPresenterProvider = injectedPresenterProvider;
  }

  public static MembersInjector<EditGeofenceDevicesFragment> create(
      Provider<EditGeofenceDevicesContract.Presenter> injectedPresenterProvider) {
    return new EditGeofenceDevicesFragment_MembersInjector(injectedPresenterProvider);
  }

  @Override
  public void injectMembers(EditGeofenceDevicesFragment instance) {
    // The provider is called once per injection, so each fragment gets whatever that provider
    // returns at that moment.
    injectInjectedPresenter(instance, injectedPresenterProvider.get());
  }

  public static void injectInjectedPresenter(EditGeofenceDevicesFragment instance,
      EditGeofenceDevicesContract.Presenter injectedPresenter) {
    // This is a direct field write, so the field must be visible from this package.
    instance.injectedPresenter = injectedPresenter;
  }
}
