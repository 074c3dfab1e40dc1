/*
 * Builds the internal Routines UI component from one Dependencies object and uses it to inject the
 * geofence-type and adjustable-color settings fragments. initialize assembles a provider graph
 * once per component: thin providers that forward to Dependencies feed presenter factories, which
 * are wrapped as the assisted factories handed to fragments. Two interactors are also exposed
 * directly from Dependencies. Only the wrapped presenter factories are held as fixed objects; each
 * forwarded dependency is re-read from Dependencies whenever a provider's get() runs.
 */
package com.lansalor.routines.ui.di.component;

import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor;
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor;
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor;
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor;
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsFragment;
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsFragment_MembersInjector;
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsPresenter;
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsPresenter_AdjustableColorSettingsPresenterFactory_Impl;
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsPresenter_Factory;
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter;
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter_Factory;
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypeFragment;
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypeFragment_MembersInjector;
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypePresenter;
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypePresenter_EditGeofenceTypePresenterFactory_Impl;
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypePresenter_Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger component that internally connects all the dependencies required by Routines UI
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ReplaceWithoutAssignment",
  "RedundantSuppression"
})
public final class DaggerRoutinesUiComponentInternal {
  private DaggerRoutinesUiComponentInternal() {
  }

  // Entry point; each call returns a new stateless Factory.
  public static RoutinesUiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesUiComponentInternal.Factory {
    @Override
    public RoutinesUiComponentInternal create(RoutinesUiComponentInternal.Dependencies dependencies) {
      // Fails fast with a NullPointerException rather than storing a null that would only surface
      // when a provider first runs.
      Preconditions.checkNotNull(dependencies);
      return new RoutinesUiComponentInternalImpl(dependencies);
    }
  }

  private static final class RoutinesUiComponentInternalImpl implements RoutinesUiComponentInternal {
    /**
     * Kept for the methods that read Dependencies directly instead of through a provider.
     */
    private final Dependencies dependencies;

    private final RoutinesUiComponentInternalImpl routinesUiComponentInternalImpl = this;

    private Provider<GetLocationGeofenceDevicesInteractor> getGetGeofenceDevicesInteractorProvider;

    private Provider<GetCurrentLocationIdInteractor> getGetCurrentLocationIdInteractorProvider;

    private EditGeofenceTypePresenter_Factory editGeofenceTypePresenterProvider;

    private Provider<EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory> editGeofenceTypePresenterFactoryProvider;

    private Provider<GetSupportedDeviceActionsSettingsInteractor> getGetSupportedDeviceActionsSettingsInteractorProvider;

    private AdjustableColorAutomationSettingsPresenter_Factory adjustableColorAutomationSettingsPresenterProvider;

    private Provider<AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory> adjustableColorSettingsPresenterFactoryProvider;

    private Provider<ColorPickerRouter> getColorPickerRouterProvider;

    /**
     * Wiring happens eagerly in the constructor, so the component is fully usable once create
     * returns.
     */
    private RoutinesUiComponentInternalImpl(Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    /**
     * Order matters: each create call captures the current value of the fields it is given, so a
     * provider must be assigned before the factory that takes it, or the factory would hold null.
     */
    private void initialize(final Dependencies dependenciesParam) {
      this.getGetGeofenceDevicesInteractorProvider = new GetGetGeofenceDevicesInteractorProvider(dependenciesParam);
      this.getGetCurrentLocationIdInteractorProvider = new GetGetCurrentLocationIdInteractorProvider(dependenciesParam);
      this.editGeofenceTypePresenterProvider = EditGeofenceTypePresenter_Factory.create(getGetGeofenceDevicesInteractorProvider, getGetCurrentLocationIdInteractorProvider);
      // Adapts the geofence presenter factory to the interface the fragment expects, in the same
      // way as the adjustable color wiring below.
      this.editGeofenceTypePresenterFactoryProvider = EditGeofenceTypePresenter_EditGeofenceTypePresenterFactory_Impl.create(editGeofenceTypePresenterProvider);
      this.getGetSupportedDeviceActionsSettingsInteractorProvider = new GetGetSupportedDeviceActionsSettingsInteractorProvider(dependenciesParam);
      // The adapter factory is the shared singleton from its holder, but it builds a new adapter
      // each time a presenter is created.
      this.adjustableColorAutomationSettingsPresenterProvider = AdjustableColorAutomationSettingsPresenter_Factory.create(DefaultCapabilitiesColorOptionToColorModeAdapter_Factory.create(), getGetSupportedDeviceActionsSettingsInteractorProvider);
      // Wrapped in an InstanceFactory, so every injection from this component gets the same
      // presenter-factory object.
      this.adjustableColorSettingsPresenterFactoryProvider = AdjustableColorAutomationSettingsPresenter_AdjustableColorSettingsPresenterFactory_Impl.create(adjustableColorAutomationSettingsPresenterProvider);
      // Built last because only fragment injection uses it, not any presenter factory.
      this.getColorPickerRouterProvider = new GetColorPickerRouterProvider(dependenciesParam);
    }

    @Override
    public IsGeofencingConfigurationAllowedInteractor provideIsGeofencingConfigurationAllowedInteractor(
        ) {
      // Read from Dependencies on each call; checkNotNullFromComponent throws a
      // NullPointerException if Dependencies returns null.
      return Preconditions.checkNotNullFromComponent(dependencies.isGeofencingConfigurationAllowedInteractor());
    }

    @Override
    public IsEmailAlertConfigurationAllowedInteractor provideIsEmailAlertConfigurationAllowedInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.isEmailAlertConfigurationAllowedInteractor());
    }

    @Override
    public void inject(EditGeofenceTypeFragment fragment) {
      // The returned instance is discarded; the helper mutates the fragment in place.
      injectEditGeofenceTypeFragment(fragment);
    }

    @Override
    public void inject(AdjustableColorAutomationSettingsFragment fragment) {
      injectAdjustableColorAutomationSettingsFragment(fragment);
    }

    private EditGeofenceTypeFragment injectEditGeofenceTypeFragment(
        EditGeofenceTypeFragment instance) {
      // The geofence router is fetched and null-checked at injection time, so a missing router
      // fails here instead of when the fragment uses it.
      EditGeofenceTypeFragment_MembersInjector.injectEditGeofenceTypePresenterFactory(instance, editGeofenceTypePresenterFactoryProvider.get());
      EditGeofenceTypeFragment_MembersInjector.injectGeofenceDevicesRouter(instance, Preconditions.checkNotNullFromComponent(dependencies.getGeofenceDevicesRouter()));
      return instance;
    }

    private AdjustableColorAutomationSettingsFragment injectAdjustableColorAutomationSettingsFragment(
        AdjustableColorAutomationSettingsFragment instance) {
      AdjustableColorAutomationSettingsFragment_MembersInjector.injectPresenterFactory(instance, adjustableColorSettingsPresenterFactoryProvider.get());
      // Unlike the geofence router, the color picker router is handed over as a provider, so a
      // null from Dependencies is reported only when the fragment calls get().
      AdjustableColorAutomationSettingsFragment_MembersInjector.injectColorPickerRouter(instance, getColorPickerRouterProvider);
      return instance;
    }

    /**
     * Each of the forwarding providers below holds only Dependencies and calls it again on every
     * get(), returning whatever object it yields at that moment after the null check.
     */
    private static final class GetGetGeofenceDevicesInteractorProvider implements Provider<GetLocationGeofenceDevicesInteractor> {
      private final Dependencies dependencies;

      GetGetGeofenceDevicesInteractorProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetLocationGeofenceDevicesInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetGeofenceDevicesInteractor());
      }
    }

    private static final class GetGetCurrentLocationIdInteractorProvider implements Provider<GetCurrentLocationIdInteractor> {
      private final Dependencies dependencies;

      GetGetCurrentLocationIdInteractorProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetCurrentLocationIdInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentLocationIdInteractor());
      }
    }

    private static final class GetGetSupportedDeviceActionsSettingsInteractorProvider implements Provider<GetSupportedDeviceActionsSettingsInteractor> {
      private final Dependencies dependencies;

      GetGetSupportedDeviceActionsSettingsInteractorProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetSupportedDeviceActionsSettingsInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetSupportedDeviceActionsSettingsInteractor());
      }
    }

    private static final class GetColorPickerRouterProvider implements Provider<ColorPickerRouter> {
      private final Dependencies dependencies;

      GetColorPickerRouterProvider(Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public ColorPickerRouter get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getColorPickerRouter());
      }
    }
  }
}
