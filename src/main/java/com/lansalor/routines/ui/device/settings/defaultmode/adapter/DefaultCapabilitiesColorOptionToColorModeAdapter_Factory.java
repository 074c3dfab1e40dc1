/*
 * Creates DefaultCapabilitiesColorOptionToColorModeAdapter instances with no dependencies,
 * constructing a new adapter on each get while the factory itself is a single shared object.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.adapter;

import dagger.internal.Factory;

public final class DefaultCapabilitiesColorOptionToColorModeAdapter_Factory implements Factory<DefaultCapabilitiesColorOptionToColorModeAdapter> {
  @Override
  public DefaultCapabilitiesColorOptionToColorModeAdapter get() {
    return newInstance();
  }

  public static DefaultCapabilitiesColorOptionToColorModeAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultCapabilitiesColorOptionToColorModeAdapter newInstance() {
    return new DefaultCapabilitiesColorOptionToColorModeAdapter();
  }

  /**
   * The holder class defers creating the singleton until create() first touches it; JVM class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    @SuppressWarnings("InlineMeInliner")
    private static final DefaultCapabilitiesColorOptionToColorModeAdapter_Factory INSTANCE = new DefaultCapabilitiesColorOptionToColorModeAdapter_Factory();
  }
}
