/*
 * Creates GetWifiCredentialsInteractorImpl objects for Dagger by passing a SensitiveDataRepository
 * from the stored provider to the constructor. get builds a new interactor on each call, and
 * newInstance serves callers that already hold a repository.
 */
package com.lansalor.security.domain.interactor.wifi.get;

import com.lansalor.security.data.repository.wifi.SensitiveDataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWifiCredentialsInteractorImpl_Factory implements Factory<GetWifiCredentialsInteractorImpl> {
  private final Provider<SensitiveDataRepository> repositoryProvider;

  public GetWifiCredentialsInteractorImpl_Factory(
      Provider<SensitiveDataRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetWifiCredentialsInteractorImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetWifiCredentialsInteractorImpl_Factory create(
      Provider<SensitiveDataRepository> repositoryProvider) {
    return new GetWifiCredentialsInteractorImpl_Factory(repositoryProvider);
  }

  public static GetWifiCredentialsInteractorImpl newInstance(SensitiveDataRepository repository) {
    // A plain constructor call with no null check, unlike the module-backed factories, so a null
    // repository reaches the interactor unchanged.
    return new GetWifiCredentialsInteractorImpl(repository);
  }
}
