/*
 * Builds the inverse BLE component, which exposes a network client configuration and an
 * application context taken from a BLEInverseDependencies object. The factory method crease
 * rejects null dependencies and wraps them in the component implementation. Each provide method
 * reads the current value from the dependencies on every call and throws if that value is null.
 * Nothing is stored apart from the dependencies object, so later changes in what it returns show
 * up in the next call.
 */
package com.lansalor.ble.di.inverse;

import android.content.Context;

import com.lansalor.networking.configuration.NetworkClientConfiguration;

import dagger.internal.Preconditions;

public final class DaggerBLEInverseDaggerComponent {
  private DaggerBLEInverseDaggerComponent() {
  }

  public static BLEInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements BLEInverseDaggerComponent.Factory {
    @Override
    public BLEInverseDaggerComponent crease(BLEInverseDependencies fineLocationScannerInverseDependencies) {
      // Fails at creation when the dependencies are null, so the provide methods can call them
      // without their own check.
      Preconditions.checkNotNull(fineLocationScannerInverseDependencies);
      return new BLEInverseDaggerComponentImpl(fineLocationScannerInverseDependencies);
    }
  }

  private static final class BLEInverseDaggerComponentImpl implements BLEInverseDaggerComponent {
    private final BLEInverseDaggerComponentImpl bLEInverseDaggerComponentImpl = this;

    private final BLEInverseDependencies bLEInverseDependencies;

    private BLEInverseDaggerComponentImpl(BLEInverseDependencies bLEInverseDependenciesParam) {
      this.bLEInverseDependencies = bLEInverseDependenciesParam;
    }

    @Override
    public NetworkClientConfiguration provideNetworkConfiguration() {
      // Re-read on every call, so the component never holds a configuration of its own.
      return Preconditions.checkNotNullFromComponent(bLEInverseDependencies.getNetworkClientConfiguration());
    }

    @Override
    public Context provideApplicationContext() {
      return Preconditions.checkNotNullFromComponent(bLEInverseDependencies.getApplicationContext());
    }
  }
}
