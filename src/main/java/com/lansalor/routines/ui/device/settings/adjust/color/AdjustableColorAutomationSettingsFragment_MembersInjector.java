/*
 * Fills the two injectable fields of an AdjustableColorAutomationSettingsFragment from the
 * providers given at construction. injectMembers resolves the presenter factory immediately but
 * stores the router provider unresolved, so the fragment obtains a ColorPickerRouter only when it
 * calls get() itself. The static inject methods let a component set each field directly without
 * building an injector.
 */
package com.lansalor.routines.ui.device.settings.adjust.color;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injection logic (dagger) for {@link AdjustableColorAutomationSettingsFragment}
 */
public final class AdjustableColorAutomationSettingsFragment_MembersInjector implements MembersInjector<AdjustableColorAutomationSettingsFragment> {
  /**
   * Resolved once per injectMembers call; the fragment receives the resulting factory, not this
   * provider.
   */
  private final Provider<AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory> presenterFactoryProvider;

  private final Provider<ColorPickerRouter> colorPickerRouterProvider;

  public AdjustableColorAutomationSettingsFragment_MembersInjector(
      Provider<AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory> presenterFactoryProvider,
      Provider<ColorPickerRouter> colorPickerRouterProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
    this.colorPickerRouterProvider = colorPickerRouterProvider;
  }

  public static MembersInjector<AdjustableColorAutomationSettingsFragment> create(
      Provider<AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory> presenterFactoryProvider,
      Provider<ColorPickerRouter> colorPickerRouterProvider) {
    return new AdjustableColorAutomationSettingsFragment_MembersInjector(
        presenterFactoryProvider, colorPickerRouterProvider);
  }

  @Override
  public void injectMembers(AdjustableColorAutomationSettingsFragment instance) {
    injectPresenterFactory(instance, presenterFactoryProvider.get());
    // Passes the provider itself rather than calling get(), matching the Provider-typed field on
    // the fragment.
    injectColorPickerRouter(instance, colorPickerRouterProvider);
  }

  public static void injectPresenterFactory(AdjustableColorAutomationSettingsFragment instance,
      AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }

  /**
   * Writes whatever provider is given, including null, straight into the fragment field.
   */
  public static void injectColorPickerRouter(AdjustableColorAutomationSettingsFragment instance,
      Provider<ColorPickerRouter> colorPickerRouter) {
    instance.colorPickerRouter = colorPickerRouter;
  }
}
