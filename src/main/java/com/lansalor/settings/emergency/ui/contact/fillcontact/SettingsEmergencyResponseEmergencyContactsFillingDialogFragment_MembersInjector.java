/*
 * Fills the presenterFactory field of a
 * SettingsEmergencyResponseEmergencyContactsFillingDialogFragment with a value taken from a
 * Provider. injectMembers reads the provider on each call and hands the result to the static
 * injectPresenterFactory. That method does the plain field assignment and can also be called
 * directly with a ready factory.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsEmergencyResponseEmergencyContactsFillingDialogFragment_MembersInjector implements MembersInjector<SettingsEmergencyResponseEmergencyContactsFillingDialogFragment> {
  private final Provider<SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory> presenterFactoryProvider;

  public SettingsEmergencyResponseEmergencyContactsFillingDialogFragment_MembersInjector(
      Provider<SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<SettingsEmergencyResponseEmergencyContactsFillingDialogFragment> create(
      Provider<SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory> presenterFactoryProvider) {
    return new SettingsEmergencyResponseEmergencyContactsFillingDialogFragment_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsEmergencyResponseEmergencyContactsFillingDialogFragment instance) {
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(
      SettingsEmergencyResponseEmergencyContactsFillingDialogFragment instance,
      SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory presenterFactory) {
    // This is a direct assignment, so the fragment's presenterFactory field must stay non-private
    // and visible in this package; making it private breaks this line.
    instance.presenterFactory = presenterFactory;
  }
}
