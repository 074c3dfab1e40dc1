/*
 * Fills two fields of a SetUpVideoVerificationSelectFragment: a factory for its presenter and a
 * GetEmergencyLocationFromCacheInteractor, each taken from its own Dagger Provider. injectMembers
 * reads both providers and passes the results to the two static setters. A caller can also use
 * either setter on its own to set just one field.
 */
package com.lansalor.settings.emergency.ui.setup.videoverification.select;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetUpVideoVerificationSelectFragment_MembersInjector implements MembersInjector<SetUpVideoVerificationSelectFragment> {
  /**
   * Provides the presenter factory, not a presenter, because the presenter needs a location id, an
   * adapter and a router supplied when create is called.
   */
  private final Provider<SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory> setUpVideoVerificationSelectPresenterFactoryProvider;

  /**
   * Supplies the interactor directly, since it needs no arguments at injection time.
   */
  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  public SetUpVideoVerificationSelectFragment_MembersInjector(
      Provider<SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory> setUpVideoVerificationSelectPresenterFactoryProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider) {
    this.setUpVideoVerificationSelectPresenterFactoryProvider = setUpVideoVerificationSelectPresenterFactoryProvider;
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
  }

  public static MembersInjector<SetUpVideoVerificationSelectFragment> create(
      Provider<SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory> setUpVideoVerificationSelectPresenterFactoryProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider) {
    return new SetUpVideoVerificationSelectFragment_MembersInjector(setUpVideoVerificationSelectPresenterFactoryProvider, getEmergencyLocationFromCacheInteractorProvider);
  }

  @Override
  public void injectMembers(SetUpVideoVerificationSelectFragment instance) {
    // Sets the presenter factory first and then the interactor. The two writes do not depend on
    // each other, and each provider is read once per call.
    injectSetUpVideoVerificationSelectPresenterFactory(instance, setUpVideoVerificationSelectPresenterFactoryProvider.get());
    injectGetEmergencyLocationFromCacheInteractor(instance, getEmergencyLocationFromCacheInteractorProvider.get());
  }

  public static void injectSetUpVideoVerificationSelectPresenterFactory(
      SetUpVideoVerificationSelectFragment instance,
      SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory setUpVideoVerificationSelectPresenterFactory) {
    // Writes the field directly, so this fragment field must stay visible within this package.
    instance.setUpVideoVerificationSelectPresenterFactory = setUpVideoVerificationSelectPresenterFactory;
  }

  public static void injectGetEmergencyLocationFromCacheInteractor(
      SetUpVideoVerificationSelectFragment instance,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor) {
    // Same direct write as above, so the interactor field must also stay visible within this
    // package.
    instance.getEmergencyLocationFromCacheInteractor = getEmergencyLocationFromCacheInteractor;
  }
}
