/*
 * Builds a GeofenceDevicesRepositoryImpl from a local store and a remote store, each taken from
 * its own provider. get() asks both providers on every call, so whether stores are shared depends
 * on how those providers are scoped. The static create builds this factory from providers, and the
 * static newInstance builds the repository from instances already at hand.
 */
package com.lansalor.routines.data.geofences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Uses the @Inject constructor, so the repository runs its store calls on Dispatchers.IO.
 */
public final class GeofenceDevicesRepositoryImpl_Factory implements Factory<GeofenceDevicesRepositoryImpl> {
  private final Provider<GeofenceDevicesLocalDataStore> localDataStoreProvider;

  private final Provider<GeofenceDevicesRemoteDataStore> remoteDataStoreProvider;

  public GeofenceDevicesRepositoryImpl_Factory(
      Provider<GeofenceDevicesLocalDataStore> localDataStoreProvider,
      Provider<GeofenceDevicesRemoteDataStore> remoteDataStoreProvider) {
    this.localDataStoreProvider = localDataStoreProvider;
    this.remoteDataStoreProvider = remoteDataStoreProvider;
  }

  @Override
  public GeofenceDevicesRepositoryImpl get() {
    // The providers are read in constructor order, local store first and then remote.
    return newInstance(localDataStoreProvider.get(), remoteDataStoreProvider.get());
  }

  public static GeofenceDevicesRepositoryImpl_Factory create(
      Provider<GeofenceDevicesLocalDataStore> localDataStoreProvider,
      Provider<GeofenceDevicesRemoteDataStore> remoteDataStoreProvider) {
    return new GeofenceDevicesRepositoryImpl_Factory(localDataStoreProvider, remoteDataStoreProvider);
  }

  public static GeofenceDevicesRepositoryImpl newInstance(
      GeofenceDevicesLocalDataStore localDataStore,
      GeofenceDevicesRemoteDataStore remoteDataStore) {
    return new GeofenceDevicesRepositoryImpl(localDataStore, remoteDataStore);
  }
}
