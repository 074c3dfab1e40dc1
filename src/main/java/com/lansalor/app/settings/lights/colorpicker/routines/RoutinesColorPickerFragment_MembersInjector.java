/*
 * Dagger MembersInjector that fills two fields on RoutinesColorPickerFragment: the presenter
 * factory and a HexColorToRgbColorMapper. It keeps one Provider per field. injectMembers asks each
 * provider for a value at call time and passes it to the matching static inject method, which
 * assigns the fragment field directly. Because of this direct assignment, those fields must not be
 * private and the fragment must stay in this package. The static methods can also be called alone
 * with a value already at hand.
 */
package com.lansalor.app.settings.lights.colorpicker.routines;

import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoutinesColorPickerFragment_MembersInjector implements MembersInjector<RoutinesColorPickerFragment> {
  private final Provider<RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory> routinesColorPickerPresenterFactoryProvider;

  private final Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider;

  public RoutinesColorPickerFragment_MembersInjector(
      Provider<RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory> routinesColorPickerPresenterFactoryProvider,
      Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider) {
    this.routinesColorPickerPresenterFactoryProvider = routinesColorPickerPresenterFactoryProvider;
    this.hexColorToRgbColorMapperProvider = hexColorToRgbColorMapperProvider;
  }

  public static MembersInjector<RoutinesColorPickerFragment> create(
      Provider<RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory> routinesColorPickerPresenterFactoryProvider,
      Provider<HexColorToRgbColorMapper> hexColorToRgbColorMapperProvider) {
    return new RoutinesColorPickerFragment_MembersInjector(routinesColorPickerPresenterFactoryProvider, hexColorToRgbColorMapperProvider);
  }

  @Override
  public void injectMembers(RoutinesColorPickerFragment instance) {
    // Each injectMembers call invokes both providers' get(). Whether the fragment receives a
    // shared or a fresh object therefore depends on how each provider is bound.
    injectRoutinesColorPickerPresenterFactory(instance, routinesColorPickerPresenterFactoryProvider.get());
    injectHexColorToRgbColorMapper(instance, hexColorToRgbColorMapperProvider.get());
  }

  public static void injectRoutinesColorPickerPresenterFactory(
      RoutinesColorPickerFragment instance,
      RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory routinesColorPickerPresenterFactory) {
    // This is a plain field write with no null check. A provider that returns null leaves the
    // field null.
    instance.routinesColorPickerPresenterFactory = routinesColorPickerPresenterFactory;
  }

  public static void injectHexColorToRgbColorMapper(RoutinesColorPickerFragment instance,
      HexColorToRgbColorMapper hexColorToRgbColorMapper) {
    instance.hexColorToRgbColorMapper = hexColorToRgbColorMapper;
  }
}
