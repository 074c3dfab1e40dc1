/*
 * Builds the zones dependency graph by hand. `factory()` gives a factory whose `create` wraps the
 * caller's `Dependencies` in a component. That component assembles a `PrivacyZonesRepositoryImpl`
 * on top of a `PrivacyZonesDeviceFWDataSourceImpl`. The data source reaches `DeviceUtils` only
 * through a provider that reads it from `Dependencies` on demand.
 */
package com.lansalor.device.zones.di.component;

import com.lansalor.device.zones.data.impl.PrivacyZonesDeviceFWDataSourceImpl;
import com.lansalor.device.zones.data.impl.PrivacyZonesRepositoryImpl;
import com.lansalor.device.zones.domain.repository.PrivacyZonesRepository;
import com.lansalor.devices.DeviceUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDeviceZonesApiComponentInternal {
  private DaggerDeviceZonesApiComponentInternal() {
  }

  public static DeviceZonesApiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements DeviceZonesApiComponentInternal.Factory {
    @Override
    public DeviceZonesApiComponentInternal create(
        DeviceZonesApiComponentInternal.Dependencies dependencies) {
      // A null `dependencies` fails here with an exception, so no component is ever built around a
      // missing dependency set.
      Preconditions.checkNotNull(dependencies);
      return new DeviceZonesApiComponentInternalImpl(dependencies);
    }
  }

  private static final class DeviceZonesApiComponentInternalImpl implements DeviceZonesApiComponentInternal {
    private final DeviceZonesApiComponentInternalImpl deviceZonesApiComponentInternalImpl = this;

    private Provider<DeviceUtils> getDeviceUtilsProvider;

    private DeviceZonesApiComponentInternalImpl(
        DeviceZonesApiComponentInternal.Dependencies dependencies) {

      initialize(dependencies);

    }

    /**
     * No scoping is applied, so each `privacyZonesRepository()` call builds a new repository and a
     * new data source around the one shared provider.
     */
    private PrivacyZonesDeviceFWDataSourceImpl privacyZonesDeviceFWDataSourceImpl() {
      return new PrivacyZonesDeviceFWDataSourceImpl(getDeviceUtilsProvider);
    }

    private PrivacyZonesRepositoryImpl privacyZonesRepositoryImpl() {
      return new PrivacyZonesRepositoryImpl(privacyZonesDeviceFWDataSourceImpl());
    }

    private void initialize(final DeviceZonesApiComponentInternal.Dependencies dependencies) {
      // The provider keeps a reference to `dependencies` and does not call `getDeviceUtils()`
      // here. That call happens later, on each `get()`.
      this.getDeviceUtilsProvider = new GetDeviceUtilsProvider(dependencies);
    }

    @Override
    public PrivacyZonesRepository privacyZonesRepository() {
      return privacyZonesRepositoryImpl();
    }

    private static final class GetDeviceUtilsProvider implements Provider<DeviceUtils> {
      private final DeviceZonesApiComponentInternal.Dependencies dependencies;

      GetDeviceUtilsProvider(DeviceZonesApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public DeviceUtils get() {
        // If `dependencies.getDeviceUtils()` returns null at lookup time, this throws instead of
        // handing null to the data source.
        return Preconditions.checkNotNullFromComponent(dependencies.getDeviceUtils());
      }
    }
  }
}
