/*
 * Fills the fragment's presenter-factory field from a Provider. injectMembers asks the provider
 * for a factory at injection time and hands it to the static injector, which writes the field
 * directly, so that field must be visible from this package. Until injection runs, the field keeps
 * whatever value it had, and the presenter factory is only as fresh as the last injectMembers
 * call.
 */
package com.lansalor.app.settings.callafriend;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsUserLocationCallAFriendFragment_MembersInjector implements MembersInjector<SettingsUserLocationCallAFriendFragment> {
  private final Provider<SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory> settingsUserLocationCallAFriendPresenterFactoryProvider;

  public SettingsUserLocationCallAFriendFragment_MembersInjector(
      Provider<SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory> settingsUserLocationCallAFriendPresenterFactoryProvider) {
    this.settingsUserLocationCallAFriendPresenterFactoryProvider = settingsUserLocationCallAFriendPresenterFactoryProvider;
  }

  public static MembersInjector<SettingsUserLocationCallAFriendFragment> create(
      Provider<SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory> settingsUserLocationCallAFriendPresenterFactoryProvider) {
    return new SettingsUserLocationCallAFriendFragment_MembersInjector(settingsUserLocationCallAFriendPresenterFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsUserLocationCallAFriendFragment instance) {
    // The provider is queried on each injectMembers call, so injecting twice may store a different
    // factory if the provider does not return a shared one.
    injectSettingsUserLocationCallAFriendPresenterFactory(instance, settingsUserLocationCallAFriendPresenterFactoryProvider.get());
  }

  public static void injectSettingsUserLocationCallAFriendPresenterFactory(
      SettingsUserLocationCallAFriendFragment instance,
      SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory settingsUserLocationCallAFriendPresenterFactory) {
    instance.settingsUserLocationCallAFriendPresenterFactory = settingsUserLocationCallAFriendPresenterFactory;
  }
}
