/*
 * Assisted-injection bridge: create forwards the three call-time arguments to the delegate
 * factory, which supplies the injected dependencies. The static create wraps one instance in an
 * InstanceFactory, so every get() on the returned provider yields that same object.
 */
package com.lansalor.ui.presentation.fragment.activated;

import com.lansalor.routines.domain.panic.SilentEmergencyType;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ActivatedEmergencyPresenter_ActivatedEmergencyPresenterFactory_Impl implements ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory {
  private final ActivatedEmergencyPresenter_Factory delegateFactory;

  ActivatedEmergencyPresenter_ActivatedEmergencyPresenterFactory_Impl(
      ActivatedEmergencyPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ActivatedEmergencyPresenter create(String emergencySirenId, String alarmId,
      SilentEmergencyType emergencyType) {
    return delegateFactory.get(emergencySirenId, alarmId, emergencyType);
  }

  public static Provider<ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory> create(
      ActivatedEmergencyPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new ActivatedEmergencyPresenter_ActivatedEmergencyPresenterFactory_Impl(delegateFactory));
  }
}
