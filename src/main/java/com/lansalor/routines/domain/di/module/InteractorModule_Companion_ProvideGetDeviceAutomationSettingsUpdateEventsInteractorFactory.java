/*
 * Builds a GetDeviceAutomationSettingsUpdateEventsInteractor for injection from a
 * DeviceAutomationSettingsRepository. The instance method get resolves the repository through the
 * stored provider and delegates to the static provide method, which calls
 * InteractorModule.Companion and fails on a null result. The static create and provide methods let
 * other wiring code use either path without holding an instance.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository;
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsUpdateEventsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory implements Factory<GetDeviceAutomationSettingsUpdateEventsInteractor> {
  /**
   * Holds only the provider, not a repository, so the repository is looked up each time get runs.
   */
  private final Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider;

  public InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    this.automationSettingsRepositoryProvider = automationSettingsRepositoryProvider;
  }

  @Override
  public GetDeviceAutomationSettingsUpdateEventsInteractor get() {
    return provideGetDeviceAutomationSettingsUpdateEventsInteractor(automationSettingsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory create(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetDeviceAutomationSettingsUpdateEventsInteractorFactory(automationSettingsRepositoryProvider);
  }

  public static GetDeviceAutomationSettingsUpdateEventsInteractor provideGetDeviceAutomationSettingsUpdateEventsInteractor(
      DeviceAutomationSettingsRepository automationSettingsRepository) {
    // A null from the module method raises NullPointerException here instead of flowing into
    // dependents.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetDeviceAutomationSettingsUpdateEventsInteractor(automationSettingsRepository));
  }
}
