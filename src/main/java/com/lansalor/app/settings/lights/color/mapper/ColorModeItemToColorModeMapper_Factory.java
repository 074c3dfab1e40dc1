/*
 * Supplies ColorModeItemToColorModeMapper through the Dagger Factory interface. create always
 * returns one shared factory, built on first use by the nested holder class, while get and
 * newInstance build a new mapper on every call.
 */
package com.lansalor.app.settings.lights.color.mapper;

import dagger.internal.Factory;

public final class ColorModeItemToColorModeMapper_Factory implements Factory<ColorModeItemToColorModeMapper> {
  @Override
  public ColorModeItemToColorModeMapper get() {
    return newInstance();
  }

  public static ColorModeItemToColorModeMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ColorModeItemToColorModeMapper newInstance() {
    return new ColorModeItemToColorModeMapper();
  }

  private static final class InstanceHolder {
    private static final ColorModeItemToColorModeMapper_Factory INSTANCE = new ColorModeItemToColorModeMapper_Factory();
  }
}
