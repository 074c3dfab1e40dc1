/*
 * Gives HowEmergencyResponseWorksHostFragment a presenter factory rather than a presenter, so the
 * fragment can build its HowItWorksPresenter later with a source string known only at runtime.
 * injectMembers pulls one factory from the provider and stores it in the fragment's field. The
 * static inject method does that same store for a caller that already holds a factory.
 */
package com.lansalor.settings.emergency.ui.setup.howitworks;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HowEmergencyResponseWorksHostFragment_MembersInjector implements MembersInjector<HowEmergencyResponseWorksHostFragment> {
  private final Provider<HowItWorksPresenter.HowItWorksPresenterFactory> howItWorksPresenterFactoryProvider;

  public HowEmergencyResponseWorksHostFragment_MembersInjector(
      Provider<HowItWorksPresenter.HowItWorksPresenterFactory> howItWorksPresenterFactoryProvider) {
    this.howItWorksPresenterFactoryProvider = howItWorksPresenterFactoryProvider;
  }

  public static MembersInjector<HowEmergencyResponseWorksHostFragment> create(
      Provider<HowItWorksPresenter.HowItWorksPresenterFactory> howItWorksPresenterFactoryProvider) {
    return new HowEmergencyResponseWorksHostFragment_MembersInjector(howItWorksPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(HowEmergencyResponseWorksHostFragment instance) {
    // This is the only place in this class that sets the field, so it has to run before the
    // fragment asks its factory for a presenter.
    injectHowItWorksPresenterFactory(instance, howItWorksPresenterFactoryProvider.get());
  }

  public static void injectHowItWorksPresenterFactory(
      HowEmergencyResponseWorksHostFragment instance,
      HowItWorksPresenter.HowItWorksPresenterFactory howItWorksPresenterFactory) {
    instance.howItWorksPresenterFactory = howItWorksPresenterFactory;
  }
}
