/*
 * Assembles the devices API component: factory() returns a Factory whose create() rejects a null
 * Dependencies and wraps it in DevicesApiComponentInternalImpl, the object callers then query. The
 * implementation caches nothing, so each accessor builds a new interactor on every call or asks
 * the DevicesModule companion provider methods for DeviceUtils and DeviceNotificationManager. Only
 * the siren-module accessor reads from Dependencies, through a private helper that wraps the user
 * locations repository.
 */
package com.lansalor.devices.di.component;

import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.DeviceNotificationManager;
import com.lansalor.devices.di.module.DevicesModule_Companion_ProvideDeviceNotificationManagerFactory;
import com.lansalor.devices.di.module.DevicesModule_Companion_ProvideDeviceUtilsFactory;
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor;
import com.lansalor.devices.domain.interactor.settings.IsAutoZoomAndTrackingEnabledInteractor;
import com.lansalor.devices.domain.interactor.settings.SetAutoZoomAndTrackingAbilityInteractor;
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor;
import com.lansalor.locations.domain.GetIsDeviceUniqueIdInLocationInteractor;

import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class DaggerDevicesApiComponentInternal {
  private DaggerDevicesApiComponentInternal() {
  }

  public static DevicesApiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements DevicesApiComponentInternal.Factory {
    @Override
    public DevicesApiComponentInternal create(
        DevicesApiComponentInternal.Dependencies dependencies) {
      // A null argument fails here with a NullPointerException, at creation time rather than later
      // inside an accessor.
      Preconditions.checkNotNull(dependencies);
      return new DevicesApiComponentInternalImpl(dependencies);
    }
  }

  private static final class DevicesApiComponentInternalImpl implements DevicesApiComponentInternal {
    private final DevicesApiComponentInternal.Dependencies dependencies;

    private final DevicesApiComponentInternalImpl devicesApiComponentInternalImpl = this;

    private DevicesApiComponentInternalImpl(
        DevicesApiComponentInternal.Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
    }

    /**
     * Reads the repository from Dependencies on every call; a null repository throws a
     * NullPointerException here instead of inside the interactor.
     */
    private GetIsDeviceUniqueIdInLocationInteractor getIsDeviceUniqueIdInLocationInteractor(
        ) {
      return new GetIsDeviceUniqueIdInLocationInteractor(Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()));
    }

    @Override
    public GetLocationDevicesInteractor getLocationDevicesInteractor() {
      // Takes its DeviceUtils from the same provider method that deviceUtils() uses, and returns a
      // new interactor each time.
      return new GetLocationDevicesInteractor(DevicesModule_Companion_ProvideDeviceUtilsFactory.provideDeviceUtils());
    }

    @Override
    public DeviceUtils deviceUtils() {
      return DevicesModule_Companion_ProvideDeviceUtilsFactory.provideDeviceUtils();
    }

    @Override
    public IsAutoZoomAndTrackingEnabledInteractor isAutoZoomAndTrackingEnabledInteractor() {
      // Built with no arguments, so two calls give two separate instances.
      return new IsAutoZoomAndTrackingEnabledInteractor();
    }

    @Override
    public SetAutoZoomAndTrackingAbilityInteractor setAutoZoomAndTrackingAbilityInteractor() {
      return new SetAutoZoomAndTrackingAbilityInteractor();
    }

    @Override
    public DeviceNotificationManager deviceNotificationManager() {
      return DevicesModule_Companion_ProvideDeviceNotificationManagerFactory.provideDeviceNotificationManager();
    }

    @Override
    public HasProvisionedSirenModulesOnlineInLocationInteractor hasProvisionedSirenModulesOnlineInLocationInteractor(
        ) {
      // Each call makes a fresh location lookup interactor and passes it into the new siren
      // interactor.
      return new HasProvisionedSirenModulesOnlineInLocationInteractor(getIsDeviceUniqueIdInLocationInteractor());
    }
  }
}
