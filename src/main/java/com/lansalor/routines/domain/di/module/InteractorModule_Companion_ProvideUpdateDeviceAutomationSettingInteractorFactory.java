/*
 * Builds UpdateDeviceAutomationSettingInteractor for injection from a
 * DeviceAutomationSettingsRepository. create wraps the repository provider, and get resolves it on
 * every call and passes the result to the static provide method. That method delegates to
 * InteractorModule.Companion and fails fast on null; it also serves callers that already hold a
 * repository.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository;
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory implements Factory<UpdateDeviceAutomationSettingInteractor> {
  /**
   * Stores the provider rather than a repository, deferring the lookup until get runs.
   */
  private final Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider;

  public InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    this.automationSettingsRepositoryProvider = automationSettingsRepositoryProvider;
  }

  @Override
  public UpdateDeviceAutomationSettingInteractor get() {
    return provideUpdateDeviceAutomationSettingInteractor(automationSettingsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory create(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideUpdateDeviceAutomationSettingInteractorFactory(automationSettingsRepositoryProvider);
  }

  public static UpdateDeviceAutomationSettingInteractor provideUpdateDeviceAutomationSettingInteractor(
      DeviceAutomationSettingsRepository automationSettingsRepository) {
    // NullPointerException here if the module method returns null, so a missing interactor fails
    // at injection time.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideUpdateDeviceAutomationSettingInteractor(automationSettingsRepository));
  }
}
