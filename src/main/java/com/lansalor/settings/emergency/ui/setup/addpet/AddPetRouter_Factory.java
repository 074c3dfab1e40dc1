/*
 * Supplies AddPetRouter objects for Dagger. create always returns the one shared factory held in
 * InstanceHolder, and each get builds a fresh router through newInstance, which needs no
 * dependencies.
 */
package com.lansalor.settings.emergency.ui.setup.addpet;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class AddPetRouter_Factory implements Factory<AddPetRouter> {
  @Override
  public AddPetRouter get() {
    return newInstance();
  }

  public static AddPetRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddPetRouter newInstance() {
    return new AddPetRouter();
  }

  private static final class InstanceHolder {
    private static final AddPetRouter_Factory INSTANCE = new AddPetRouter_Factory();
  }
}
