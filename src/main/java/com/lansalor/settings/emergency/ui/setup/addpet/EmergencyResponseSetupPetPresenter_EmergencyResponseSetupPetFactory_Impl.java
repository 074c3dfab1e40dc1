/*
 * Adapts EmergencyResponseSetupPetPresenter_Factory to the EmergencyResponseSetupPetFactory
 * interface. Callers pass only the runtime values, a location id and a pet array, and the delegate
 * supplies the injected interactors.
 */
package com.lansalor.settings.emergency.ui.setup.addpet;

import com.lansalor.settings.emergency.ui.responders.UiPet;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetPresenter.EmergencyResponseSetupPetFactory;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class EmergencyResponseSetupPetPresenter_EmergencyResponseSetupPetFactory_Impl implements EmergencyResponseSetupPetFactory {
  private final EmergencyResponseSetupPetPresenter_Factory delegateFactory;

  EmergencyResponseSetupPetPresenter_EmergencyResponseSetupPetFactory_Impl(EmergencyResponseSetupPetPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmergencyResponseSetupPetPresenter create(String locationId, UiPet[] pets) {
    // Both arguments pass through unchanged, including a null or empty pet array.
    return delegateFactory.get(locationId, pets);
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so every get on the returned provider yields
   * that same adapter object.
   */
  public static Provider<EmergencyResponseSetupPetFactory> create(
      EmergencyResponseSetupPetPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new EmergencyResponseSetupPetPresenter_EmergencyResponseSetupPetFactory_Impl(delegateFactory));
  }
}
