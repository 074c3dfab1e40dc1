/*
 * Builds SettingsLocationDevicesPresenter from two caller-supplied values plus a cache interactor
 * taken from an injected Provider.
 */
package com.lansalor.app.settings.locations.devices;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;

import javax.inject.Provider;

public final class SettingsLocationDevicesPresenter_Factory {
  private final Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider;

  public SettingsLocationDevicesPresenter_Factory(
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider) {
    this.getUserLocationByIdFromCacheInteractorProvider = getUserLocationByIdFromCacheInteractorProvider;
  }

  public SettingsLocationDevicesPresenter get(String locationId, DeviceUtils deviceUtils) {
    // Each call resolves the interactor again and constructs a fresh presenter; for example,
    // get("loc-1", utils) ends in new SettingsLocationDevicesPresenter("loc-1", utils,
    // interactorFromProvider).
    return newInstance(locationId, deviceUtils, getUserLocationByIdFromCacheInteractorProvider.get());
  }

  public static SettingsLocationDevicesPresenter_Factory create(
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider) {
    return new SettingsLocationDevicesPresenter_Factory(getUserLocationByIdFromCacheInteractorProvider);
  }

  /**
   * Static, so a caller that already holds an interactor can build a presenter without a Provider;
   * there is no caching or null checking here.
   */
  public static SettingsLocationDevicesPresenter newInstance(String locationId,
      DeviceUtils deviceUtils, GetUserLocationByIdFromCacheInteractor getUserLocationByIdFromCacheInteractor) {
    return new SettingsLocationDevicesPresenter(locationId, deviceUtils, getUserLocationByIdFromCacheInteractor);
  }
}
