/*
 * Builds HasProvisionedSirenModulesOnlineInLocationInteractor instances for dagger injection. The
 * factory holds a Provider of GetIsDeviceUniqueIdInLocationInteractor; each get() asks that
 * provider for a dependency and passes it to newInstance. create wraps a provider in a new
 * factory, while newInstance builds the interactor directly from a dependency that has already
 * been resolved.
 */
package com.lansalor.devices.siren.domain;

import com.lansalor.locations.domain.GetIsDeviceUniqueIdInLocationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HasProvisionedSirenModulesOnlineInLocationInteractor_Factory implements Factory<HasProvisionedSirenModulesOnlineInLocationInteractor> {
  private final Provider<GetIsDeviceUniqueIdInLocationInteractor> getIsDeviceUniqueIdInLocationInteractorProvider;

  public HasProvisionedSirenModulesOnlineInLocationInteractor_Factory(
      Provider<GetIsDeviceUniqueIdInLocationInteractor> getIsDeviceUniqueIdInLocationInteractorProvider) {
    this.getIsDeviceUniqueIdInLocationInteractorProvider = getIsDeviceUniqueIdInLocationInteractorProvider;
  }

  @Override
  public HasProvisionedSirenModulesOnlineInLocationInteractor get() {
    // Resolves the dependency again on every call, so whether interactors share one dependency is
    // up to the provider's scope.
    return newInstance(getIsDeviceUniqueIdInLocationInteractorProvider.get());
  }

  public static HasProvisionedSirenModulesOnlineInLocationInteractor_Factory create(
      Provider<GetIsDeviceUniqueIdInLocationInteractor> getIsDeviceUniqueIdInLocationInteractorProvider) {
    return new HasProvisionedSirenModulesOnlineInLocationInteractor_Factory(getIsDeviceUniqueIdInLocationInteractorProvider);
  }

  public static HasProvisionedSirenModulesOnlineInLocationInteractor newInstance(
      GetIsDeviceUniqueIdInLocationInteractor getIsDeviceUniqueIdInLocationInteractor) {
    return new HasProvisionedSirenModulesOnlineInLocationInteractor(getIsDeviceUniqueIdInLocationInteractor);
  }
}
