/*
 * Builds SetUpVideoVerificationSelectPresenter objects by mixing three values given at call time
 * (location id, router and adapter) with five dependencies drawn from providers held in fields.
 * get reads each provider and hands everything to newInstance, which calls the presenter
 * constructor. The factory keeps no presenter between calls, so each get returns a new presenter.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor;

import javax.inject.Provider;

public final class SetUpVideoVerificationSelectPresenter_Factory {
  /**
   * The constructor sets the five provider fields once, and every get reads them. Each one matches
   * a presenter constructor parameter that the caller does not supply.
   */
  private final Provider<SaveVerificationDevicesInteractor> saveVerificationDevicesInteractorProvider;

  private final Provider<DeviceUtils> deviceUtilsProvider;

  private final Provider<GetLocationDevicesInteractor> getLocationDevicesInteractorProvider;

  private final Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider;

  private final Provider<GetTermsOfServiceUrlInteractor> getTermsOfServiceUrlInteractorProvider;

  public SetUpVideoVerificationSelectPresenter_Factory(
      Provider<SaveVerificationDevicesInteractor> saveVerificationDevicesInteractorProvider,
      Provider<DeviceUtils> deviceUtilsProvider,
      Provider<GetLocationDevicesInteractor> getLocationDevicesInteractorProvider,
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider,
      Provider<GetTermsOfServiceUrlInteractor> getTermsOfServiceUrlInteractorProvider) {
    this.saveVerificationDevicesInteractorProvider = saveVerificationDevicesInteractorProvider;
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.getLocationDevicesInteractorProvider = getLocationDevicesInteractorProvider;
    this.getUserLocationByIdFromCacheInteractorProvider = getUserLocationByIdFromCacheInteractorProvider;
    this.getTermsOfServiceUrlInteractorProvider = getTermsOfServiceUrlInteractorProvider;
  }

  /**
   * Callers pass locationId, router and adapter in that order. The call below places adapter
   * fifth, after the DeviceUtils value, to match the constructor.
   */
  public SetUpVideoVerificationSelectPresenter get(String locationId,
      SetUpVideoVerificationSelectContract.Router router, VideoVerificationDevicesDisplayAdapter adapter) {
    // Reads all five providers on every call, so how each binding is scoped decides whether
    // presenters share these objects.
    return newInstance(locationId, router, saveVerificationDevicesInteractorProvider.get(), deviceUtilsProvider.get(), adapter, getLocationDevicesInteractorProvider.get(), getUserLocationByIdFromCacheInteractorProvider.get(), getTermsOfServiceUrlInteractorProvider.get());
  }

  /**
   * Equivalent to the constructor; nothing is cached, so each call returns a separate factory.
   */
  public static SetUpVideoVerificationSelectPresenter_Factory create(
      Provider<SaveVerificationDevicesInteractor> saveVerificationDevicesInteractorProvider,
      Provider<DeviceUtils> deviceUtilsProvider,
      Provider<GetLocationDevicesInteractor> getLocationDevicesInteractorProvider,
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider,
      Provider<GetTermsOfServiceUrlInteractor> getTermsOfServiceUrlInteractorProvider) {
    return new SetUpVideoVerificationSelectPresenter_Factory(saveVerificationDevicesInteractorProvider, deviceUtilsProvider, getLocationDevicesInteractorProvider, getUserLocationByIdFromCacheInteractorProvider, getTermsOfServiceUrlInteractorProvider);
  }

  /**
   * Parameter order must match the presenter constructor exactly, because the call passes its
   * arguments by position. Two interactor parameters of the same type in swapped slots would still
   * compile.
   */
  public static SetUpVideoVerificationSelectPresenter newInstance(String locationId,
      SetUpVideoVerificationSelectContract.Router router,
      SaveVerificationDevicesInteractor saveVerificationDevicesInteractor,
      DeviceUtils deviceUtils, VideoVerificationDevicesDisplayAdapter adapter,
      GetLocationDevicesInteractor getLocationDevicesInteractor,
      GetUserLocationByIdFromCacheInteractor getUserLocationByIdFromCacheInteractor,
      GetTermsOfServiceUrlInteractor getTermsOfServiceUrlInteractor) {
    return new SetUpVideoVerificationSelectPresenter(locationId, router, saveVerificationDevicesInteractor, deviceUtils, adapter, getLocationDevicesInteractor, getUserLocationByIdFromCacheInteractor, getTermsOfServiceUrlInteractor);
  }
}
