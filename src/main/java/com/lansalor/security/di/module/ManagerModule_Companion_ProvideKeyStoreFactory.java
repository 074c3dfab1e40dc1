/*
 * Hands out the KeyStore made by ManagerModule.Companion.provideKeyStore; with no inputs, one
 * shared factory instance is enough, returned by create.
 */
package com.lansalor.security.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.KeyStore;

public final class ManagerModule_Companion_ProvideKeyStoreFactory implements Factory<KeyStore> {
  @Override
  public KeyStore get() {
    return provideKeyStore();
  }

  public static ManagerModule_Companion_ProvideKeyStoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static KeyStore provideKeyStore() {
    return Preconditions.checkNotNullFromProvides(ManagerModule.Companion.provideKeyStore());
  }

  /**
   * The holder class builds INSTANCE only when create first touches it, and class initialisation
   * guarantees that happens once.
   */
  private static final class InstanceHolder {
    private static final ManagerModule_Companion_ProvideKeyStoreFactory INSTANCE = new ManagerModule_Companion_ProvideKeyStoreFactory();
  }
}
