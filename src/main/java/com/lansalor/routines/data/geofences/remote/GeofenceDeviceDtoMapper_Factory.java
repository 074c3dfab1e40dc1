/*
 * Builds GeofenceDeviceDtoMapper, which takes no dependencies. create() hands out one shared
 * factory, while get() still makes a new mapper on each call.
 */
package com.lansalor.routines.data.geofences.remote;

import dagger.internal.Factory;

public final class GeofenceDeviceDtoMapper_Factory implements Factory<GeofenceDeviceDtoMapper> {
  @Override
  public GeofenceDeviceDtoMapper get() {
    return newInstance();
  }

  public static GeofenceDeviceDtoMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GeofenceDeviceDtoMapper newInstance() {
    return new GeofenceDeviceDtoMapper();
  }

  /**
   * The holder class is loaded, and INSTANCE built, only on the first create() call.
   */
  private static final class InstanceHolder {
    @SuppressWarnings("InlineMeInliner")
    private static final GeofenceDeviceDtoMapper_Factory INSTANCE = new GeofenceDeviceDtoMapper_Factory();
  }
}
