/*
 * Creates SetWifiCredentialsInteractorImpl objects for Dagger by giving the constructor a
 * SensitiveDataRepository taken from the stored provider. Each get call yields a separate
 * interactor, and newInstance lets callers supply a repository directly.
 */
package com.lansalor.security.domain.interactor.wifi.set;

import com.lansalor.security.data.repository.wifi.SensitiveDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetWifiCredentialsInteractorImpl_Factory implements Factory<SetWifiCredentialsInteractorImpl> {
  private final Provider<SensitiveDataRepository> repositoryProvider;

  public SetWifiCredentialsInteractorImpl_Factory(
      Provider<SensitiveDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SetWifiCredentialsInteractorImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static SetWifiCredentialsInteractorImpl_Factory create(
      Provider<SensitiveDataRepository> repositoryProvider) {
    return new SetWifiCredentialsInteractorImpl_Factory(repositoryProvider);
  }

  public static SetWifiCredentialsInteractorImpl newInstance(SensitiveDataRepository repository) {
    // There is no null check here, so a null repository is handed to the interactor as it is,
    // unlike the outputs of the module-backed factories.
    return new SetWifiCredentialsInteractorImpl(repository);
  }
}
