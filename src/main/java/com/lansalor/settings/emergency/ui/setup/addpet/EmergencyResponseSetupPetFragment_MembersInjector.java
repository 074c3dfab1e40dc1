/*
 * Fills the router and presenter-factory fields of an EmergencyResponseSetupPetFragment after the
 * fragment has been constructed. injectMembers pulls one value from each provider and hands it to
 * the static setters. Those setters write the fragment's fields directly, so the fields must be
 * visible from this package. Neither field holds its injected value until injection has run.
 */
package com.lansalor.settings.emergency.ui.setup.addpet;

import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetPresenter.EmergencyResponseSetupPetFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class EmergencyResponseSetupPetFragment_MembersInjector implements MembersInjector<EmergencyResponseSetupPetFragment> {
  private final Provider<SetupPetRouter> routerProvider;

  private final Provider<EmergencyResponseSetupPetFactory> emergencyResponseSetupPetFactoryProvider;

  public EmergencyResponseSetupPetFragment_MembersInjector(
      Provider<SetupPetRouter> routerProvider,
      Provider<EmergencyResponseSetupPetFactory> emergencyResponseSetupPetFactoryProvider) {
    this.routerProvider = routerProvider;
    this.emergencyResponseSetupPetFactoryProvider = emergencyResponseSetupPetFactoryProvider;
  }

  public static MembersInjector<EmergencyResponseSetupPetFragment> create(
      Provider<SetupPetRouter> routerProvider,
      Provider<EmergencyResponseSetupPetFactory> emergencyResponseSetupPetFactoryProvider) {
    return new EmergencyResponseSetupPetFragment_MembersInjector(routerProvider, emergencyResponseSetupPetFactoryProvider);
  }

  @Override
  public void injectMembers(EmergencyResponseSetupPetFragment instance) {
    // Router is set before the presenter factory. Each provider is asked at injection time, so a
    // provider that creates new objects gives every injected fragment its own instance.
    injectRouter(instance, routerProvider.get());
    injectEmergencyResponseSetupPetFactory(instance, emergencyResponseSetupPetFactoryProvider.get());
  }

  public static void injectRouter(EmergencyResponseSetupPetFragment instance, SetupPetRouter router) {
    instance.router = router;
  }

  public static void injectEmergencyResponseSetupPetFactory(
      EmergencyResponseSetupPetFragment instance,
      EmergencyResponseSetupPetFactory emergencyResponseSetupPetFactory) {
    instance.emergencyResponseSetupPetFactory = emergencyResponseSetupPetFactory;
  }
}
