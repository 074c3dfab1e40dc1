/*
 * Supplies a GetEnabledDeviceAutomationActionsInteractor by resolving a
 * DeviceAutomationSettingsRepository and passing it to
 * InteractorModule.Companion.provideGetEnabledDeviceAutomationActionsInteractor. Construction is
 * split into three steps: create wraps a provider in a factory, get resolves the provider and
 * calls the static method, and that static method can also be called directly with an already
 * resolved repository.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository;
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory implements Factory<GetEnabledDeviceAutomationActionsInteractor> {
  private final Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider;

  public InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    this.automationSettingsRepositoryProvider = automationSettingsRepositoryProvider;
  }

  @Override
  public GetEnabledDeviceAutomationActionsInteractor get() {
    // Each call resolves the repository again and builds through the module method, so this
    // factory itself caches nothing.
    return provideGetEnabledDeviceAutomationActionsInteractor$routines_release(automationSettingsRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory create(
      Provider<DeviceAutomationSettingsRepository> automationSettingsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetEnabledDeviceAutomationActionsInteractor$routines_releaseFactory(automationSettingsRepositoryProvider);
  }

  /**
   * Usable without a factory instance when the repository is already in hand; the null check still
   * applies on this path.
   */
  public static GetEnabledDeviceAutomationActionsInteractor provideGetEnabledDeviceAutomationActionsInteractor$routines_release(
      DeviceAutomationSettingsRepository automationSettingsRepository) {
    // Throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetEnabledDeviceAutomationActionsInteractor(automationSettingsRepository));
  }
}
