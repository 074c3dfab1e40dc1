/*
 * Builds the object graph that fills in a RoutinesColorPickerFragment. factory() returns a Factory
 * whose create() rejects null Dependencies and builds the component, and the constructor wires
 * every provider at once through initialize(). Two small adapters turn the Dependencies getters
 * for the recent-color get and set interactors into Providers. Those adapters feed the presenter
 * factory, which is then wrapped in a RoutinesColorPickerPresenterFactory provider. inject() then
 * hands the fragment that presenter factory and a mapper. Nothing here caches a value, so each
 * get() asks its source again.
 */
package com.lansalor.app.routines.di.component;

import com.lansalor.app.settings.lights.colorpicker.routines.GetRecentColorPickerColorsInteractor;
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerFragment;
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerFragment_MembersInjector;
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerPresenter;
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerPresenter_Factory;
import com.lansalor.app.settings.lights.colorpicker.routines.RoutinesColorPickerPresenter_RoutinesColorPickerPresenterFactory_Impl;
import com.lansalor.app.settings.lights.colorpicker.routines.SetRecentColorPickerColorsInteractor;
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAutomationSettingsUiInternalComponent {
  private DaggerAutomationSettingsUiInternalComponent() {
  }

  public static AutomationSettingsUiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements AutomationSettingsUiInternalComponent.Factory {
    @Override
    public AutomationSettingsUiInternalComponent create(
        AutomationSettingsUiInternalComponent.Dependencies dependencies) {
      // Preconditions.checkNotNull throws NullPointerException for null, so a missing Dependencies
      // fails here rather than on the first provider get().
      Preconditions.checkNotNull(dependencies);
      return new AutomationSettingsUiInternalComponentImpl(dependencies);
    }
  }

  private static final class AutomationSettingsUiInternalComponentImpl implements AutomationSettingsUiInternalComponent {
    private final AutomationSettingsUiInternalComponentImpl automationSettingsUiInternalComponentImpl;

    private Provider<GetRecentColorPickerColorsInteractor> getGetRecentColorPickerColorsInteractorProvider;

    private Provider<SetRecentColorPickerColorsInteractor> getSetRecentColorPickerColorsInteractorProvider;

    private RoutinesColorPickerPresenter_Factory routinesColorPickerPresenterProvider;

    private Provider<RoutinesColorPickerPresenter.RoutinesColorPickerPresenterFactory> routinesColorPickerPresenterFactoryProvider;

    private AutomationSettingsUiInternalComponentImpl(
        AutomationSettingsUiInternalComponent.Dependencies dependenciesParam) {
      this.automationSettingsUiInternalComponentImpl = this;
      // Every provider field is assigned here before the constructor returns, so inject() never
      // sees a null field.
      initialize(dependenciesParam);
    }

    private void initialize(
        final AutomationSettingsUiInternalComponent.Dependencies dependenciesParam) {
      // The two interactor providers must be assigned before the create call below reads them, or
      // that call would capture null providers.
      this.getGetRecentColorPickerColorsInteractorProvider = new GetGetRecentColorPickerColorsInteractorProvider(dependenciesParam);
      this.getSetRecentColorPickerColorsInteractorProvider = new GetSetRecentColorPickerColorsInteractorProvider(dependenciesParam);
      this.routinesColorPickerPresenterProvider = RoutinesColorPickerPresenter_Factory.create(getGetRecentColorPickerColorsInteractorProvider, getSetRecentColorPickerColorsInteractorProvider);
      // This depends on the presenter provider assigned just above, so the four assignments must
      // keep this order.
      this.routinesColorPickerPresenterFactoryProvider = RoutinesColorPickerPresenter_RoutinesColorPickerPresenterFactory_Impl.create(routinesColorPickerPresenterProvider);
    }

    @Override
    public void inject(RoutinesColorPickerFragment fragment) {
      injectRoutinesColorPickerFragment(fragment);
    }

    private RoutinesColorPickerFragment injectRoutinesColorPickerFragment(
        RoutinesColorPickerFragment instance) {
      // get() is called once per injection, so each fragment receives whatever the wrapped
      // provider returns at that moment.
      RoutinesColorPickerFragment_MembersInjector.injectRoutinesColorPickerPresenterFactory(instance, routinesColorPickerPresenterFactoryProvider.get());
      // A new mapper is built for every injected fragment, and no instance is shared between
      // fragments.
      RoutinesColorPickerFragment_MembersInjector.injectHexColorToRgbColorMapper(instance, new HexColorToRgbColorMapper());
      return instance;
    }

    /**
     * Adapts the Dependencies getter to a Provider lazily, so the interactor is requested only
     * when get() runs, and again on each call.
     */
    private static final class GetGetRecentColorPickerColorsInteractorProvider implements Provider<GetRecentColorPickerColorsInteractor> {
      private final AutomationSettingsUiInternalComponent.Dependencies dependencies;

      GetGetRecentColorPickerColorsInteractorProvider(
          AutomationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetRecentColorPickerColorsInteractor get() {
        // checkNotNullFromComponent throws NullPointerException if Dependencies hands back null,
        // so a null value never reaches the presenter factory.
        return Preconditions.checkNotNullFromComponent(dependencies.getGetRecentColorPickerColorsInteractor());
      }
    }

    private static final class GetSetRecentColorPickerColorsInteractorProvider implements Provider<SetRecentColorPickerColorsInteractor> {
      private final AutomationSettingsUiInternalComponent.Dependencies dependencies;

      GetSetRecentColorPickerColorsInteractorProvider(
          AutomationSettingsUiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public SetRecentColorPickerColorsInteractor get() {
        // This mirrors the getter adapter above; a null setter interactor from Dependencies fails
        // here at get() time.
        return Preconditions.checkNotNullFromComponent(dependencies.getSetRecentColorPickerColorsInteractor());
      }
    }
  }
}
