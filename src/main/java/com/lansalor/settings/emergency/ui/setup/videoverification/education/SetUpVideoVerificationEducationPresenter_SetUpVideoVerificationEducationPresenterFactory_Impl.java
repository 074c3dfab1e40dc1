/*
 * Adapts SetUpVideoVerificationEducationPresenter_Factory to the nested
 * SetUpVideoVerificationEducationPresenterFactory interface. Callers call create(router), and the
 * delegate builds the presenter. The static create wraps one adapter in a Provider, so every
 * fragment injected through that provider gets the same adapter.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SetUpVideoVerificationEducationPresenter_SetUpVideoVerificationEducationPresenterFactory_Impl implements SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory {
  private final SetUpVideoVerificationEducationPresenter_Factory delegateFactory;

  SetUpVideoVerificationEducationPresenter_SetUpVideoVerificationEducationPresenterFactory_Impl(
      SetUpVideoVerificationEducationPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SetUpVideoVerificationEducationPresenter create(
      SetUpVideoVerificationEducationContract.Router router) {
    // Forwards the router to the delegate, which returns a new presenter on each call.
    return delegateFactory.get(router);
  }

  public static Provider<SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory> create(
      SetUpVideoVerificationEducationPresenter_Factory delegateFactory) {
    // InstanceFactory returns this same adapter from every get, so the adapter holds no state of
    // its own beyond its delegate.
    return InstanceFactory.create(new SetUpVideoVerificationEducationPresenter_SetUpVideoVerificationEducationPresenterFactory_Impl(delegateFactory));
  }
}
