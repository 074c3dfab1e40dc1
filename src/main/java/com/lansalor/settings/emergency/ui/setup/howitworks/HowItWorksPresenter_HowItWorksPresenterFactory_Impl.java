/*
 * Adapts HowItWorksPresenter_Factory to the HowItWorksPresenterFactory interface. create(source)
 * forwards unchanged to the delegate's get(source). The static create wraps a single adapter in an
 * InstanceFactory, so the resulting Provider returns that same object on every get.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class HowItWorksPresenter_HowItWorksPresenterFactory_Impl implements HowItWorksPresenter.HowItWorksPresenterFactory {
  private final HowItWorksPresenter_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains the adapter only through the static
   * create.
   */
  HowItWorksPresenter_HowItWorksPresenterFactory_Impl(HowItWorksPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HowItWorksPresenter create(String source) {
    return delegateFactory.get(source);
  }

  public static Provider<HowItWorksPresenter.HowItWorksPresenterFactory> create(
      HowItWorksPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new HowItWorksPresenter_HowItWorksPresenterFactory_Impl(delegateFactory));
  }
}
