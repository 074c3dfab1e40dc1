/*
 * Supplies SetupPetRouter objects. create hands back the single factory kept in InstanceHolder,
 * which is built when that holder class is first loaded, and each get builds a new router with no
 * dependencies.
 */
package com.lansalor.settings.emergency.ui.setup.addpet;

import dagger.internal.Factory;

@SuppressWarnings("unchecked")
public final class SetupPetRouter_Factory implements Factory<SetupPetRouter> {
  @Override
  public SetupPetRouter get() {
    return newInstance();
  }

  public static SetupPetRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetupPetRouter newInstance() {
    return new SetupPetRouter();
  }

  private static final class InstanceHolder {
    private static final SetupPetRouter_Factory INSTANCE = new SetupPetRouter_Factory();
  }
}
