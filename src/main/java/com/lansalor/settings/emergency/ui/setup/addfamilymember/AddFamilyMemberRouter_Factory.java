/*
 * Provides AddFamilyMemberRouter instances, building a new one on each get, through one shared
 * factory object.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember;

import dagger.internal.Factory;

public final class AddFamilyMemberRouter_Factory implements Factory<AddFamilyMemberRouter> {
  @Override
  public AddFamilyMemberRouter get() {
    return newInstance();
  }

  public static AddFamilyMemberRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AddFamilyMemberRouter newInstance() {
    return new AddFamilyMemberRouter();
  }

  /**
   * Builds that single factory the first time create reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AddFamilyMemberRouter_Factory INSTANCE = new AddFamilyMemberRouter_Factory();
  }
}
