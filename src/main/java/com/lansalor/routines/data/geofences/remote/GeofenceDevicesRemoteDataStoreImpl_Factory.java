/*
 * Builds GeofenceDevicesRemoteDataStoreImpl from three providers: the geofence devices API, a
 * mapper from GeofenceDeviceDto to the domain GeofenceDevice, and the user smart device API. get()
 * reads each provider once per call and passes the results, in that order, to the store's
 * constructor, so each call yields a new store. create builds the factory from providers, and
 * newInstance builds the store from ready instances.
 */
package com.lansalor.routines.data.geofences.remote;

import com.lansalor.base.function.BaseMapper;
import com.lansalor.routines.domain.geofences.GeofenceDevice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeofenceDevicesRemoteDataStoreImpl_Factory implements Factory<GeofenceDevicesRemoteDataStoreImpl> {
  private final Provider<GeofenceDevicesApi> apiProvider;

  /**
   * Typed as BaseMapper, so any mapper bound for this DTO-to-domain pair can be supplied.
   */
  private final Provider<BaseMapper<GeofenceDeviceDto, GeofenceDevice>> deviceMapperProvider;

  private final Provider<UserSmartDeviceApi> userSmartDeviceApiProvider;

  public GeofenceDevicesRemoteDataStoreImpl_Factory(Provider<GeofenceDevicesApi> apiProvider,
      Provider<BaseMapper<GeofenceDeviceDto, GeofenceDevice>> deviceMapperProvider,
      Provider<UserSmartDeviceApi> userSmartDeviceApiProvider) {
    this.apiProvider = apiProvider;
    this.deviceMapperProvider = deviceMapperProvider;
    this.userSmartDeviceApiProvider = userSmartDeviceApiProvider;
  }

  @Override
  public GeofenceDevicesRemoteDataStoreImpl get() {
    return newInstance(apiProvider.get(), deviceMapperProvider.get(), userSmartDeviceApiProvider.get());
  }

  public static GeofenceDevicesRemoteDataStoreImpl_Factory create(
      Provider<GeofenceDevicesApi> apiProvider,
      Provider<BaseMapper<GeofenceDeviceDto, GeofenceDevice>> deviceMapperProvider,
      Provider<UserSmartDeviceApi> userSmartDeviceApiProvider) {
    return new GeofenceDevicesRemoteDataStoreImpl_Factory(apiProvider, deviceMapperProvider, userSmartDeviceApiProvider);
  }

  public static GeofenceDevicesRemoteDataStoreImpl newInstance(GeofenceDevicesApi api,
      BaseMapper<GeofenceDeviceDto, GeofenceDevice> deviceMapper,
      UserSmartDeviceApi userSmartDeviceApi) {
    return new GeofenceDevicesRemoteDataStoreImpl(api, deviceMapper, userSmartDeviceApi);
  }
}
