/*
 * Builds the public BLE component, whose only product is a BLEDeviceManager built from a network
 * configuration and an application context. Both values come from a Dependencies object that is
 * supplied once to the factory and held for the life of the component. Each
 * provideBLEDeviceManager call fetches both values from the dependencies, checks that neither is
 * null, and hands them to the module's static provides method. Nothing is cached, so every call
 * runs the provides method again.
 */
package com.lansalor.ble.di.component;

import com.lansalor.ble.di.module.BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory;
import com.lansalor.ble.manager.BLEDeviceManager;

import dagger.internal.Preconditions;

public final class DaggerBLEPublicAPIComponentInternal {
  private DaggerBLEPublicAPIComponentInternal() {
  }

  public static BLEPublicAPIComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements BLEPublicAPIComponentInternal.Factory {
    @Override
    public BLEPublicAPIComponentInternal create(BLEPublicAPIComponentInternal.Dependencies deps) {
      // A null dependencies object fails here, at creation, rather than on the first provide call.
      Preconditions.checkNotNull(deps);
      return new BLEPublicAPIComponentInternalImpl(deps);
    }
  }

  private static final class BLEPublicAPIComponentInternalImpl implements BLEPublicAPIComponentInternal {
    private final BLEPublicAPIComponentInternalImpl bLEPublicAPIComponentInternalImpl = this;

    private final BLEPublicAPIComponentInternal.Dependencies dependencies;

    private BLEPublicAPIComponentInternalImpl(BLEPublicAPIComponentInternal.Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
    }

    @Override
    public BLEDeviceManager provideBLEDeviceManager() {
      // Each dependency getter is called on every request, and a null return from either one
      // throws before the manager is built.
      return BLEDeviceManagerModule_Companion_ProvideBLEDeviceManagerFactory.provideBLEDeviceManager(Preconditions.checkNotNullFromComponent(dependencies.provideNetworkClientConfiguration()), Preconditions.checkNotNullFromComponent(dependencies.provideApplicationContext()));
    }
  }
}
