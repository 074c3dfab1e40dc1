/*
 * Implements the presenter's nested factory interface by forwarding create(color,
 * stubPaletteColors) unchanged to RoutinesColorPickerPresenter_Factory.get. The static create
 * wraps a single instance in InstanceFactory, so every get() on the returned Provider yields that
 * same factory object.
 */
package com.lansalor.app.settings.lights.colorpicker.routines;

import dagger.internal.InstanceFactory;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RoutinesColorPickerPresenter_RoutinesColorPickerPresenterFactory_Impl implements RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory {
  private final RoutinesColorPickerPresenter_Factory delegateFactory;

  RoutinesColorPickerPresenter_RoutinesColorPickerPresenterFactory_Impl(
      RoutinesColorPickerPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RoutinesColorPickerPresenter create(int color, List<Integer> stubPaletteColors) {
    return delegateFactory.get(color, stubPaletteColors);
  }

  public static Provider<RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory> create(
      RoutinesColorPickerPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new RoutinesColorPickerPresenter_RoutinesColorPickerPresenterFactory_Impl(delegateFactory));
  }
}
