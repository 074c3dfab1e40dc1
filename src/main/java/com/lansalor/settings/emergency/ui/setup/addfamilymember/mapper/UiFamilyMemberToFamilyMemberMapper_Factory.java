/*
 * Provides UiFamilyMemberToFamilyMemberMapper objects: get builds a new mapper each time, while
 * create always returns one shared factory.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember.mapper;

import dagger.internal.Factory;

public final class UiFamilyMemberToFamilyMemberMapper_Factory implements Factory<UiFamilyMemberToFamilyMemberMapper> {
  @Override
  public UiFamilyMemberToFamilyMemberMapper get() {
    return newInstance();
  }

  public static UiFamilyMemberToFamilyMemberMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UiFamilyMemberToFamilyMemberMapper newInstance() {
    return new UiFamilyMemberToFamilyMemberMapper();
  }

  /**
   * Initializing this holder class creates INSTANCE once, on its first use by create, and the JVM
   * makes that initialization thread-safe.
   */
  private static final class InstanceHolder {
    private static final UiFamilyMemberToFamilyMemberMapper_Factory INSTANCE = new UiFamilyMemberToFamilyMemberMapper_Factory();
  }
}
