/*
 * Implements the nested SetUpVideoVerificationSelectPresenterFactory interface by forwarding to
 * SetUpVideoVerificationSelectPresenter_Factory, which adds the five provided dependencies. The
 * static create wraps a single adapter in a Provider that returns that same adapter on each get.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SetUpVideoVerificationSelectPresenter_SetUpVideoVerificationSelectPresenterFactory_Impl implements SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory {
  private final SetUpVideoVerificationSelectPresenter_Factory delegateFactory;

  SetUpVideoVerificationSelectPresenter_SetUpVideoVerificationSelectPresenterFactory_Impl(
      SetUpVideoVerificationSelectPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SetUpVideoVerificationSelectPresenter create(String locationId, VideoVerificationDevicesDisplayAdapter adapter,
      SetUpVideoVerificationSelectContract.Router router) {
    // The interface takes adapter before router, but the delegate expects router before adapter,
    // so the arguments are reordered here. Passing them in the interface's order would not
    // compile, because the types differ.
    return delegateFactory.get(locationId, router, adapter);
  }

  public static Provider<SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory> create(
      SetUpVideoVerificationSelectPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new SetUpVideoVerificationSelectPresenter_SetUpVideoVerificationSelectPresenterFactory_Impl(delegateFactory));
  }
}
