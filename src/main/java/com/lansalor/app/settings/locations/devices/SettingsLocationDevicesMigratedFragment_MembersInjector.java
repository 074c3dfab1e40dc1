/*
 * Applies the same injection pattern to SettingsLocationDevicesMigratedFragment. It needs the same
 * presenter-factory type as SettingsLocationDevicesFragment, so both fragments can be wired from
 * one provider, and the UI component does exactly that with a single factory provider.
 */
package com.lansalor.app.settings.locations.devices;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsLocationDevicesMigratedFragment_MembersInjector implements MembersInjector<SettingsLocationDevicesMigratedFragment> {
  private final Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider;

  public SettingsLocationDevicesMigratedFragment_MembersInjector(
      Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider) {
    this.settingsLocationDevicesPresenterfactoryProvider = settingsLocationDevicesPresenterfactoryProvider;
  }

  public static MembersInjector<SettingsLocationDevicesMigratedFragment> create(
      Provider<SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory> settingsLocationDevicesPresenterfactoryProvider) {
    return new SettingsLocationDevicesMigratedFragment_MembersInjector(settingsLocationDevicesPresenterfactoryProvider);
  }

  @Override
  public void injectMembers(SettingsLocationDevicesMigratedFragment instance) {
    // The factory is fetched from the provider at injection time rather than at construction, so
    // creating this injector never touches the provider.
    injectSettingsLocationDevicesPresenterfactory(instance, settingsLocationDevicesPresenterfactoryProvider.get());
  }

  public static void injectSettingsLocationDevicesPresenterfactory(
      SettingsLocationDevicesMigratedFragment instance,
      SettingsLocationDevicesPresenter.SettingsLocationDevicesPresenterFactory settingsLocationDevicesPresenterfactory) {
    // A plain field write with no null check, so a null factory from the caller is stored on the
    // fragment as is.
    instance.settingsLocationDevicesPresenterfactory = settingsLocationDevicesPresenterfactory;
  }
}
