/*
 * Supplies a new HexColorToRgbColorMapper on every get; create returns one lazily built shared
 * factory held in the nested holder class.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color;

import dagger.internal.Factory;

public final class HexColorToRgbColorMapper_Factory implements Factory<HexColorToRgbColorMapper> {
  @Override
  public HexColorToRgbColorMapper get() {
    // No dependencies are needed, so get simply delegates to the no-argument constructor.
    return newInstance();
  }

  public static HexColorToRgbColorMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HexColorToRgbColorMapper newInstance() {
    return new HexColorToRgbColorMapper();
  }

  private static final class InstanceHolder {
    @SuppressWarnings("InlineMeInliner")
    private static final HexColorToRgbColorMapper_Factory INSTANCE = new HexColorToRgbColorMapper_Factory();
  }
}
