/*
 * Builds RoutinesColorPickerPresenter from two values the caller supplies per call, color and
 * stubPaletteColors, plus two interactors taken from Providers. get fetches both interactors at
 * call time and hands all four values to newInstance, which calls the presenter constructor in
 * that argument order. create is the static entry point that wraps the two providers, and the
 * nested-factory implementation forwards its calls to get.
 */
package com.lansalor.app.settings.lights.colorpicker.routines;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RoutinesColorPickerPresenter_Factory {
  private final Provider<GetRecentColorPickerColorsInteractor> getRecentColorPickerColorsInteractorProvider;

  private final Provider<SetRecentColorPickerColorsInteractor> setRecentColorPickerColorsInteractorProvider;

  public RoutinesColorPickerPresenter_Factory(
      Provider<GetRecentColorPickerColorsInteractor> getRecentColorPickerColorsInteractorProvider,
      Provider<SetRecentColorPickerColorsInteractor> setRecentColorPickerColorsInteractorProvider) {
    this.getRecentColorPickerColorsInteractorProvider = getRecentColorPickerColorsInteractorProvider;
    this.setRecentColorPickerColorsInteractorProvider = setRecentColorPickerColorsInteractorProvider;
  }

  public RoutinesColorPickerPresenter get(int color, List<Integer> stubPaletteColors) {
    // Both providers are queried on every call, so each presenter receives whatever instances
    // those bindings yield at that moment.
    return newInstance(color, stubPaletteColors, getRecentColorPickerColorsInteractorProvider.get(), setRecentColorPickerColorsInteractorProvider.get());
  }

  public static RoutinesColorPickerPresenter_Factory create(
      Provider<GetRecentColorPickerColorsInteractor> getRecentColorPickerColorsInteractorProvider,
      Provider<SetRecentColorPickerColorsInteractor> setRecentColorPickerColorsInteractorProvider) {
    return new RoutinesColorPickerPresenter_Factory(getRecentColorPickerColorsInteractorProvider, setRecentColorPickerColorsInteractorProvider);
  }

  public static RoutinesColorPickerPresenter newInstance(int color, List<Integer> stubPaletteColors,
      GetRecentColorPickerColorsInteractor getRecentColorPickerColorsInteractor,
      SetRecentColorPickerColorsInteractor setRecentColorPickerColorsInteractor) {
    // The argument order must match the RoutinesColorPickerPresenter constructor exactly: color,
    // palette list, get interactor, set interactor.
    return new RoutinesColorPickerPresenter(color, stubPaletteColors, getRecentColorPickerColorsInteractor, setRecentColorPickerColorsInteractor);
  }
}
