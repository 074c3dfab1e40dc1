/*
 * Sets the verificationPresenterFactory field of a SetUpVideoVerificationEducationFragment from a
 * Dagger Provider. The fragment gets a factory, not a presenter, so it can build its presenter
 * later with a router it passes to create. injectMembers reads the provider and hands the result
 * to the static setter, which the caller can also use on its own.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.education;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetUpVideoVerificationEducationFragment_MembersInjector implements MembersInjector<SetUpVideoVerificationEducationFragment> {
  /**
   * Holds a provider of the factory because the presenter needs a router argument that this
   * injector does not supply.
   */
  private final Provider<SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory> verificationPresenterFactoryProvider;

  public SetUpVideoVerificationEducationFragment_MembersInjector(
      Provider<SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory> verificationPresenterFactoryProvider) {
    this.verificationPresenterFactoryProvider = verificationPresenterFactoryProvider;
  }

  public static MembersInjector<SetUpVideoVerificationEducationFragment> create(
      Provider<SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory> verificationPresenterFactoryProvider) {
    return new SetUpVideoVerificationEducationFragment_MembersInjector(verificationPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(SetUpVideoVerificationEducationFragment instance) {
    // Reads the provider once per injected fragment.
    injectVerificationPresenterFactory(instance, verificationPresenterFactoryProvider.get());
  }

  public static void injectVerificationPresenterFactory(
      SetUpVideoVerificationEducationFragment instance,
      SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory verificationPresenterFactory) {
    // Writes the field directly, so the fragment's field must stay visible within this package.
    instance.verificationPresenterFactory = verificationPresenterFactory;
  }
}
