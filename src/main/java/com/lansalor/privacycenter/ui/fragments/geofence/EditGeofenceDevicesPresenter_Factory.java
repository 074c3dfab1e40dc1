/*
 * Builds EditGeofenceDevicesPresenter objects from five interactor providers: all devices, rename,
 * delete, current device id and user names. The constructor and create() only store the providers.
 * Work happens in get(), which calls each provider once, in constructor order, and hands the
 * results to newInstance(). newInstance() invokes the presenter constructor directly, so callers
 * that already hold the five interactors can skip the providers.
 */
package com.lansalor.privacycenter.ui.fragments.geofence;

import com.lansalor.privacycenter.domain.GetUserNamesInteractor;
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceDeviceInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetAllGeofenceDevicesInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetCurrentGeofenceDeviceIdInteractor;
import com.lansalor.routines.domain.geofences.interactor.RenameUserGeofenceDeviceInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditGeofenceDevicesPresenter_Factory implements Factory<EditGeofenceDevicesPresenter> {
  /**
   * Supplies the GetAllGeofenceDevicesInteractor, the first presenter argument.
   */
  private final Provider<GetAllGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider;

  private final Provider<RenameUserGeofenceDeviceInteractor> renameUserGeofenceDeviceInteractorProvider;

  private final Provider<DeleteGeofenceDeviceInteractor> deleteGeofenceDeviceInteractorProvider;

  private final Provider<GetCurrentGeofenceDeviceIdInteractor> getCurrentGeofenceDeviceIdInteractorProvider;

  /**
   * Supplies the user names interactor, the last presenter argument.
   */
  private final Provider<GetUserNamesInteractor> getUserNamesInteractorProvider;

  /**
   * No null checks are made here. A null provider only fails when get() dereferences it.
   */
  public EditGeofenceDevicesPresenter_Factory(
      Provider<GetAllGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider,
      Provider<RenameUserGeofenceDeviceInteractor> renameUserGeofenceDeviceInteractorProvider,
      Provider<DeleteGeofenceDeviceInteractor> deleteGeofenceDeviceInteractorProvider,
      Provider<GetCurrentGeofenceDeviceIdInteractor> getCurrentGeofenceDeviceIdInteractorProvider,
      Provider<GetUserNamesInteractor> getUserNamesInteractorProvider) {
    this.getGeofenceDevicesInteractorProvider = getGeofenceDevicesInteractorProvider;
    this.renameUserGeofenceDeviceInteractorProvider = renameUserGeofenceDeviceInteractorProvider;
    this.deleteGeofenceDeviceInteractorProvider = deleteGeofenceDeviceInteractorProvider;
    this.getCurrentGeofenceDeviceIdInteractorProvider = getCurrentGeofenceDeviceIdInteractorProvider;
    this.getUserNamesInteractorProvider = getUserNamesInteractorProvider;
  }

  @Override
  public EditGeofenceDevicesPresenter get() {
    // Java evaluates the arguments left to right. If the third provider throws, for example, the
    // delete, current-id and user-names providers are never called and no presenter is built. Each
    // call asks every provider again and returns a new presenter.
    return newInstance(getGeofenceDevicesInteractorProvider.get(), renameUserGeofenceDeviceInteractorProvider.get(), deleteGeofenceDeviceInteractorProvider.get(), getCurrentGeofenceDeviceIdInteractorProvider.get(), getUserNamesInteractorProvider.get());
  }

  /**
   * This is equivalent to calling the constructor. The five arguments keep the same order.
   */
  public static EditGeofenceDevicesPresenter_Factory create(
      Provider<GetAllGeofenceDevicesInteractor> getGeofenceDevicesInteractorProvider,
      Provider<RenameUserGeofenceDeviceInteractor> renameUserGeofenceDeviceInteractorProvider,
      Provider<DeleteGeofenceDeviceInteractor> deleteGeofenceDeviceInteractorProvider,
      Provider<GetCurrentGeofenceDeviceIdInteractor> getCurrentGeofenceDeviceIdInteractorProvider,
      Provider<GetUserNamesInteractor> getUserNamesInteractorProvider) {
    return new EditGeofenceDevicesPresenter_Factory(getGeofenceDevicesInteractorProvider, renameUserGeofenceDeviceInteractorProvider, deleteGeofenceDeviceInteractorProvider, getCurrentGeofenceDeviceIdInteractorProvider, getUserNamesInteractorProvider);
  }

  /**
   * The five parameters have distinct types, so passing them in the wrong order fails at compile
   * time instead of wiring the wrong interactor.
   */
  public static EditGeofenceDevicesPresenter newInstance(
      GetAllGeofenceDevicesInteractor getGeofenceDevicesInteractor,
      RenameUserGeofenceDeviceInteractor renameUserGeofenceDeviceInteractor,
      DeleteGeofenceDeviceInteractor deleteGeofenceDeviceInteractor,
      GetCurrentGeofenceDeviceIdInteractor getCurrentGeofenceDeviceIdInteractor,
      GetUserNamesInteractor getUserNamesInteractor) {
    // The argument order matches the order EditGeofenceDevicesPresenter's constructor declares,
    // which is also the order the component uses when it builds this presenter itself.
    return new EditGeofenceDevicesPresenter(getGeofenceDevicesInteractor, renameUserGeofenceDeviceInteractor, deleteGeofenceDeviceInteractor, getCurrentGeofenceDeviceIdInteractor, getUserNamesInteractor);
  }
}
