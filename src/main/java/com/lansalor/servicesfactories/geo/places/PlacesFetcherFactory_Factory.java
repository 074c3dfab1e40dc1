/*
 * Supplies PlacesFetcherFactory objects to Dagger. create returns one shared factory held by a
 * lazily initialised holder class, while get and newInstance build a new PlacesFetcherFactory on
 * every call.
 */
package com.lansalor.servicesfactories.geo.places;

import dagger.internal.Factory;

public final class PlacesFetcherFactory_Factory implements Factory<PlacesFetcherFactory> {
  @Override
  public PlacesFetcherFactory get() {
    return newInstance();
  }

  public static PlacesFetcherFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlacesFetcherFactory newInstance() {
    return new PlacesFetcherFactory();
  }

  private static final class InstanceHolder {
    private static final PlacesFetcherFactory_Factory INSTANCE = new PlacesFetcherFactory_Factory();
  }
}
