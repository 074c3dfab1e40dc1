/*
 * Builds LightSettingsPresenter instances from one light supplied by the caller plus three
 * injected interactors. The constructor stores the three Providers, and get(lightInfo) pulls one
 * object from each Provider per presenter. It passes them, along with the light, to newInstance,
 * which runs the presenter constructor. The light is only known at call time, so callers reach
 * this class through the LightSettingsPresenterFactory wrapper rather than as a plain Provider.
 */
package com.lansalor.app.settings.lights.lightsettings;

import com.lansalor.app.settings.lights.lightsettings.interactor.SetManualLightAmbientSensitivityInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StartRangeFinderTestInteractor;
import com.lansalor.app.settings.lights.lightsettings.interactor.StopRangeFinderTestInteractor;
import com.lansalor.devices.lights.LightInfo;

import javax.inject.Provider;

public final class LightSettingsPresenter_Factory {
  private final Provider<SetManualLightAmbientSensitivityInteractor> setManualLightAmbientSensitivityInteractorProvider;

  private final Provider<StartRangeFinderTestInteractor> startRangeFinderTestInteractorProvider;

  private final Provider<StopRangeFinderTestInteractor> stopRangeFinderTestInteractorProvider;

  public LightSettingsPresenter_Factory(
      Provider<SetManualLightAmbientSensitivityInteractor> setManualLightAmbientSensitivityInteractorProvider, Provider<StartRangeFinderTestInteractor> startRangeFinderTestInteractorProvider, Provider<StopRangeFinderTestInteractor> stopRangeFinderTestInteractorProvider) {
    this.setManualLightAmbientSensitivityInteractorProvider = setManualLightAmbientSensitivityInteractorProvider;
    this.startRangeFinderTestInteractorProvider = startRangeFinderTestInteractorProvider;
    this.stopRangeFinderTestInteractorProvider = stopRangeFinderTestInteractorProvider;
  }

  /**
   * Calls get() on each provider for every presenter built. Whether two presenters share an
   * interactor therefore depends on how those providers are scoped, not on this class.
   */
  public LightSettingsPresenter get(LightInfo lightInfo) {
    return newInstance(lightInfo, setManualLightAmbientSensitivityInteractorProvider.get(), startRangeFinderTestInteractorProvider.get(), stopRangeFinderTestInteractorProvider.get());
  }

  public static LightSettingsPresenter_Factory create(Provider<SetManualLightAmbientSensitivityInteractor> setManualLightAmbientSensitivityInteractorProvider, Provider<StartRangeFinderTestInteractor> startRangeFinderTestInteractorProvider, Provider<StopRangeFinderTestInteractor> stopRangeFinderTestInteractorProvider) {
    return new LightSettingsPresenter_Factory(setManualLightAmbientSensitivityInteractorProvider, startRangeFinderTestInteractorProvider, stopRangeFinderTestInteractorProvider);
  }

  /**
   * Argument order must match the LightSettingsPresenter constructor: the light first, then the
   * ambient-sensitivity interactor, then the start and stop range-finder interactors.
   */
  public static LightSettingsPresenter newInstance(LightInfo lightInfo,
      SetManualLightAmbientSensitivityInteractor setManualLightAmbientSensitivityInteractor, StartRangeFinderTestInteractor startRangeFinderTestInteractor, StopRangeFinderTestInteractor stopRangeFinderTestInteractor) {
    return new LightSettingsPresenter(lightInfo, setManualLightAmbientSensitivityInteractor, startRangeFinderTestInteractor, stopRangeFinderTestInteractor);
  }
}
