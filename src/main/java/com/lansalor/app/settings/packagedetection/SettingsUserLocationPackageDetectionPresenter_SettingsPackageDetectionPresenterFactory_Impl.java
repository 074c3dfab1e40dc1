/*
 * Implements the presenter's factory interface, which takes a location id at call time. Every
 * create(locationId) is forwarded to the delegate's get, so each call yields a new presenter with
 * freshly resolved interactors.
 */
package com.lansalor.app.settings.packagedetection;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SettingsUserLocationPackageDetectionPresenter_SettingsPackageDetectionPresenterFactory_Impl implements SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory {
  private final SettingsUserLocationPackageDetectionPresenter_Factory delegateFactory;

  SettingsUserLocationPackageDetectionPresenter_SettingsPackageDetectionPresenterFactory_Impl(SettingsUserLocationPackageDetectionPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SettingsUserLocationPackageDetectionPresenter create(String locationId) {
    return delegateFactory.get(locationId);
  }

  public static Provider<SettingsUserLocationPackageDetectionPresenter.SettingsPackageDetectionPresenterFactory> create(
      SettingsUserLocationPackageDetectionPresenter_Factory delegateFactory) {
    // Wraps the single instance in InstanceFactory, so every get on the returned provider hands
    // back that same factory object.
    return InstanceFactory.create(new SettingsUserLocationPackageDetectionPresenter_SettingsPackageDetectionPresenterFactory_Impl(delegateFactory));
  }
}
