/*
 * Adapts LocationInformationPresenter_Factory to the LocationInformationPresenterFactory interface
 * that the fragment receives, turning create(id) into the delegate's get(id).
 */
package com.lansalor.settings.emergency.ui.location;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LocationInformationPresenter_LocationInformationPresenterFactory_Impl implements LocationInformationPresenter.LocationInformationPresenterFactory {
  private final LocationInformationPresenter_Factory delegateFactory;

  LocationInformationPresenter_LocationInformationPresenterFactory_Impl(
      LocationInformationPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LocationInformationPresenter create(String emergencyUserId) {
    return delegateFactory.get(emergencyUserId);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so every get on the returned Provider yields
   * that same adapter over the one delegate.
   */
  public static Provider<LocationInformationPresenter.LocationInformationPresenterFactory> create(
      LocationInformationPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new LocationInformationPresenter_LocationInformationPresenterFactory_Impl(delegateFactory));
  }
}
