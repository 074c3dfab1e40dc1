/*
 * Fills the presenter-factory field of SettingsLocationDevicesFragment using Dagger's
 * MembersInjector contract. A Provider of the factory is held and resolved once per injectMembers
 * call. The static helper does the actual field write, so a component that already holds a factory
 * can call it directly, as DaggerLocationSettingsUiInternalComponent does.
 */
package com.lansalor.app.settings.locations.devices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsLocationDevicesFragment_MembersInjector implements MembersInjector<SettingsLocationDevicesFragment> {
  private final Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider;

  public SettingsLocationDevicesFragment_MembersInjector(
      Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider) {
    this.settingsLocationDevicesPresenterfactoryProvider = settingsLocationDevicesPresenterfactoryProvider;
  }

  public static MembersInjector<SettingsLocationDevicesFragment> create(
      Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider) {
    return new SettingsLocationDevicesFragment_MembersInjector(settingsLocationDevicesPresenterfactoryProvider);
  }

  @Override
  public void injectMembers(SettingsLocationDevicesFragment instance) {
    // Resolves the provider on every injection, so each fragment gets whatever the provider
    // returns at that moment.
    injectSettingsLocationDevicesPresenterfactory(instance, settingsLocationDevicesPresenterfactoryProvider.get());
  }

  public static void injectSettingsLocationDevicesPresenterfactory(
      SettingsLocationDevicesFragment instance,
      SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory settingsLocationDevicesPresenterfactory) {
    instance.settingsLocationDevicesPresenterfactory = settingsLocationDevicesPresenterfactory;
  }
}
