/*
 * Builds EmergencyResponsePresenter instances for Dagger from one dependency, the
 * GetCurrentSelectedUserLocationFromCacheInteractor. get resolves that interactor from its
 * provider at call time and passes it to newInstance, the only place the presenter's constructor
 * is called. A change to that constructor's parameters therefore has to be carried through
 * newInstance, get, create and the constructor here.
 */
package com.lansalor.ui.presentation.fragment.response;

import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponsePresenter_Factory implements Factory<EmergencyResponsePresenter> {
  private final Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider;

  public EmergencyResponsePresenter_Factory(
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider) {
    this.getCurrentSelectedUserLocationFromCacheInteractorProvider = getCurrentSelectedUserLocationFromCacheInteractorProvider;
  }

  @Override
  public EmergencyResponsePresenter get() {
    // Builds a fresh presenter on each call, so any reuse has to come from a scope applied outside
    // this class.
    return newInstance(getCurrentSelectedUserLocationFromCacheInteractorProvider.get());
  }

  public static EmergencyResponsePresenter_Factory create(
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider) {
    return new EmergencyResponsePresenter_Factory(getCurrentSelectedUserLocationFromCacheInteractorProvider);
  }

  public static EmergencyResponsePresenter newInstance(
      GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor) {
    return new EmergencyResponsePresenter(getCurrentSelectedUserLocationFromCacheInteractor);
  }
}
