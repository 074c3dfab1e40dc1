/*
 * Adapts SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory to the concrete
 * presenter factory. create(title, noValueTitle, phoneButtonTitle) forwards the three strings
 * unchanged to delegateFactory.get, which adds the injected interactors.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SettingsEmergencyResponseEmergencyContactsFillingPresenter_SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory_Impl implements SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory {
  private final SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory delegateFactory;

  SettingsEmergencyResponseEmergencyContactsFillingPresenter_SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory_Impl(
      SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SettingsEmergencyResponseEmergencyContactsFillingPresenter create(String title,
      String noValueTitle, String phoneButtonTitle) {
    return delegateFactory.get(title, noValueTitle, phoneButtonTitle);
  }

  /**
   * Wraps one new adapter in an InstanceFactory, so the returned Provider gives that same adapter
   * on every get. The adapter still builds a new presenter on each create.
   */
  public static Provider<SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory> create(
      SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new SettingsEmergencyResponseEmergencyContactsFillingPresenter_SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory_Impl(delegateFactory));
  }
}
