/*
 * Builds Ux4ManualLightColorSettingsPresenter instances that need one runtime value, the
 * LightInfo, besides eight injected collaborators. The constructor only stores a Provider for each
 * collaborator, so nothing is resolved until get is called. get takes the caller's LightInfo and
 * pulls all eight dependencies from their providers on that call. It then hands everything to
 * newInstance, which calls the presenter constructor. This factory implements no Dagger interface
 * itself; the assisted-factory implementation wraps it and forwards to get.
 */
package com.lansalor.app.settings.lights.color.ux4;

import com.lansalor.app.settings.lights.color.interactor.SetManualLightColorModeInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightCycleRateInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightMultiColorInteractor;
import com.lansalor.app.settings.lights.color.interactor.SetManualLightSingleColorInteractor;
import com.lansalor.app.settings.lights.color.mapper.ColorModeItemToColorModeMapper;
import com.lansalor.app.settings.lights.lightsettings.interactor.UpdatePatternInteractor;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.HexColorStringToColorMapper;
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper;

import javax.inject.Provider;

public final class Ux4ManualLightColorSettingsPresenter_Factory {
  /**
   * Each field is a Provider, not an instance, so every get call receives whatever its provider
   * returns at that moment, whether a shared object or a new one.
   */
  private final Provider<SetManualLightColorModeInteractor> setManualLightColorModeInteractorProvider;

  private final Provider<UpdatePatternInteractor> updatePatternInteractorProvider;

  private final Provider<ColorModeItemToColorModeMapper> colorModeItemToColorModeMapperProvider;

  private final Provider<SetManualLightSingleColorInteractor> setManualLightSingleColorInteractorProvider;

  private final Provider<SetManualLightMultiColorInteractor> setManualLightMultiColorInteractorProvider;

  private final Provider<SetManualLightCycleRateInteractor> setManualLightCycleRateInteractorProvider;

  private final Provider<HexColorStringToColorMapper> hexColorStringToColorMapperProvider;

  private final Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider;

  /**
   * Parameter order here is matched positionally by create; reordering one without the other
   * silently swaps same-typed arguments only if types collide, otherwise it fails to compile.
   */
  public Ux4ManualLightColorSettingsPresenter_Factory(
      Provider<SetManualLightColorModeInteractor> setManualLightColorModeInteractorProvider,
      Provider<UpdatePatternInteractor> updatePatternInteractorProvider,
      Provider<ColorModeItemToColorModeMapper> colorModeItemToColorModeMapperProvider,
      Provider<SetManualLightSingleColorInteractor> setManualLightSingleColorInteractorProvider,
      Provider<SetManualLightMultiColorInteractor> setManualLightMultiColorInteractorProvider,
      Provider<SetManualLightCycleRateInteractor> setManualLightCycleRateInteractorProvider,
      Provider<HexColorStringToColorMapper> hexColorStringToColorMapperProvider,
      Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider) {
    this.setManualLightColorModeInteractorProvider = setManualLightColorModeInteractorProvider;
    this.updatePatternInteractorProvider = updatePatternInteractorProvider;
    this.colorModeItemToColorModeMapperProvider = colorModeItemToColorModeMapperProvider;
    this.setManualLightSingleColorInteractorProvider = setManualLightSingleColorInteractorProvider;
    this.setManualLightMultiColorInteractorProvider = setManualLightMultiColorInteractorProvider;
    this.setManualLightCycleRateInteractorProvider = setManualLightCycleRateInteractorProvider;
    this.hexColorStringToColorMapperProvider = hexColorStringToColorMapperProvider;
    this.hexColorToRgbColorMapperProvider = hexColorToRgbColorMapperProvider;
  }

  /**
   * LightInfo comes from the caller, and the remaining arguments come from the providers. For
   * example, two calls with different lights give two presenters, each with its own LightInfo and
   * freshly resolved collaborators.
   */
  public Ux4ManualLightColorSettingsPresenter get(LightInfo lightInfo) {
    return newInstance(lightInfo, setManualLightColorModeInteractorProvider.get(), updatePatternInteractorProvider.get(), colorModeItemToColorModeMapperProvider.get(), setManualLightSingleColorInteractorProvider.get(), setManualLightMultiColorInteractorProvider.get(), setManualLightCycleRateInteractorProvider.get(), hexColorStringToColorMapperProvider.get(), hexColorToRgbColorMapperProvider.get());
  }

  /**
   * Static entry point that just wraps the eight providers in a new factory; no provider is called
   * here.
   */
  public static Ux4ManualLightColorSettingsPresenter_Factory create(
      Provider<SetManualLightColorModeInteractor> setManualLightColorModeInteractorProvider,
      Provider<UpdatePatternInteractor> updatePatternInteractorProvider,
      Provider<ColorModeItemToColorModeMapper> colorModeItemToColorModeMapperProvider,
      Provider<SetManualLightSingleColorInteractor> setManualLightSingleColorInteractorProvider,
      Provider<SetManualLightMultiColorInteractor> setManualLightMultiColorInteractorProvider,
      Provider<SetManualLightCycleRateInteractor> setManualLightCycleRateInteractorProvider,
      Provider<HexColorStringToColorMapper> hexColorStringToColorMapperProvider,
      Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider) {
    return new Ux4ManualLightColorSettingsPresenter_Factory(setManualLightColorModeInteractorProvider, updatePatternInteractorProvider, colorModeItemToColorModeMapperProvider, setManualLightSingleColorInteractorProvider, setManualLightMultiColorInteractorProvider, setManualLightCycleRateInteractorProvider, hexColorStringToColorMapperProvider, hexColorToRgbColorMapperProvider);
  }

  /**
   * Argument order must match the presenter's constructor exactly. Both mappers and several
   * interactors would break at compile time if swapped, but two parameters of the same type would
   * not.
   */
  public static Ux4ManualLightColorSettingsPresenter newInstance(LightInfo lightInfo,
      SetManualLightColorModeInteractor setManualLightColorModeInteractor,
      UpdatePatternInteractor updatePatternInteractor,
      ColorModeItemToColorModeMapper colorModeItemToColorModeMapper,
      SetManualLightSingleColorInteractor setManualLightSingleColorInteractor,
      SetManualLightMultiColorInteractor setManualLightMultiColorInteractor,
      SetManualLightCycleRateInteractor setManualLightCycleRateInteractor,
      HexColorStringToColorMapper hexColorStringToColorMapper,
      HexColorToRgbColorMapper hexColorToRgbColorMapper) {
    return new Ux4ManualLightColorSettingsPresenter(lightInfo, setManualLightColorModeInteractor, updatePatternInteractor, colorModeItemToColorModeMapper, setManualLightSingleColorInteractor, setManualLightMultiColorInteractor, setManualLightCycleRateInteractor, hexColorStringToColorMapper, hexColorToRgbColorMapper);
  }
}
