/*
 * Fills in the two dependency fields of an already constructed EditGeofenceTypeFragment, since the
 * fragment cannot receive them through a constructor. A caller builds the injector with two
 * providers and then calls injectMembers. That method asks each provider for a value and hands it
 * to the matching static setter. The static setters assign the fragment's fields directly, so
 * those fields must stay reachable from this package.
 */
package com.lansalor.routines.ui.geofencing.edit.type;

import com.lansalor.routines.ui.router.GeofenceDevicesRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGeofenceTypeFragment_MembersInjector implements MembersInjector<EditGeofenceTypeFragment> {
  private final Provider<EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory> editGeofenceTypePresenterFactoryProvider;

  private final Provider<GeofenceDevicesRouter> geofenceDevicesRouterProvider;

  public EditGeofenceTypeFragment_MembersInjector(
      Provider<EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory> editGeofenceTypePresenterFactoryProvider,
      Provider<GeofenceDevicesRouter> geofenceDevicesRouterProvider) {
    this.editGeofenceTypePresenterFactoryProvider = editGeofenceTypePresenterFactoryProvider;
    this.geofenceDevicesRouterProvider = geofenceDevicesRouterProvider;
  }

  public static MembersInjector<EditGeofenceTypeFragment> create(
      Provider<EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory> editGeofenceTypePresenterFactoryProvider,
      Provider<GeofenceDevicesRouter> geofenceDevicesRouterProvider) {
    return new EditGeofenceTypeFragment_MembersInjector(editGeofenceTypePresenterFactoryProvider, geofenceDevicesRouterProvider);
  }

  @Override
  public void injectMembers(EditGeofenceTypeFragment instance) {
    // Both providers are queried anew on each injectMembers call. The presenter factory is set
    // before the router, though neither setter reads the other field.
    injectEditGeofenceTypePresenterFactory(instance, editGeofenceTypePresenterFactoryProvider.get());
    injectGeofenceDevicesRouter(instance, geofenceDevicesRouterProvider.get());
  }

  public static void injectEditGeofenceTypePresenterFactory(EditGeofenceTypeFragment instance,
      EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory editGeofenceTypePresenterFactory) {
    instance.editGeofenceTypePresenterFactory = editGeofenceTypePresenterFactory;
  }

  public static void injectGeofenceDevicesRouter(EditGeofenceTypeFragment instance,
      GeofenceDevicesRouter geofenceDevicesRouter) {
    instance.geofenceDevicesRouter = geofenceDevicesRouter;
  }
}
