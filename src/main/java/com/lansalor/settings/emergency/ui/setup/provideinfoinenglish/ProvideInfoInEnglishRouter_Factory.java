/*
 * Builds a new ProvideInfoInEnglishRouter with its no-argument constructor on each get, while
 * every caller of create shares one factory object.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish;

import dagger.internal.Factory;

public final class ProvideInfoInEnglishRouter_Factory implements Factory<ProvideInfoInEnglishRouter> {
  @Override
  public ProvideInfoInEnglishRouter get() {
    return newInstance();
  }

  public static ProvideInfoInEnglishRouter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProvideInfoInEnglishRouter newInstance() {
    return new ProvideInfoInEnglishRouter();
  }

  /**
   * The holder defers building the shared factory until create first runs, and the JVM initializes
   * the class only once.
   */
  private static final class InstanceHolder {
    private static final ProvideInfoInEnglishRouter_Factory INSTANCE = new ProvideInfoInEnglishRouter_Factory();
  }
}
