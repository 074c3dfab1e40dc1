/*
 * Supplies the PrivacyCenterDependenciesProvider returned by DeprecatedModule.Companion.provide().
 * Callers can use the static provide() directly, or use the single shared factory instance, whose
 * get() delegates to provide().
 */
package com.lansalor.privacycenter.di.component;

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeprecatedModule_Companion_ProvideFactory implements Factory<PrivacyCenterDependenciesProvider> {
  @Override
  public PrivacyCenterDependenciesProvider get() {
    return provide();
  }

  public static DeprecatedModule_Companion_ProvideFactory create() {
    // The holder class is initialized on first access, so the JVM creates INSTANCE lazily and
    // exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static PrivacyCenterDependenciesProvider provide() {
    // A null result from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DeprecatedModule.Companion.provide());
  }

  private static final class InstanceHolder {
    private static final DeprecatedModule_Companion_ProvideFactory INSTANCE = new DeprecatedModule_Companion_ProvideFactory();
  }
}
