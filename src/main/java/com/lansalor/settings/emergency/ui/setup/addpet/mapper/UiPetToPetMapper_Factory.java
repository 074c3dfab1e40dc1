/*
 * Supplies UiPetToPetMapper objects. create returns the single factory stored in InstanceHolder,
 * which is built on first use through class loading, and every get call returns a new mapper from
 * newInstance.
 */
package com.lansalor.settings.emergency.ui.setup.addpet.mapper;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class UiPetToPetMapper_Factory implements Factory<UiPetToPetMapper> {
  @Override
  public UiPetToPetMapper get() {
    return newInstance();
  }

  public static UiPetToPetMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UiPetToPetMapper newInstance() {
    return new UiPetToPetMapper();
  }

  private static final class InstanceHolder {
    private static final UiPetToPetMapper_Factory INSTANCE = new UiPetToPetMapper_Factory();
  }
}
