/*
 * Implements the inverse Routines UI component, which exposes six objects supplied by a
 * RoutinesUiInverseComponentDependencies instance. Unlike the internal component it builds no
 * provider graph and injects nothing: every provide method forwards straight to the dependencies
 * object on each call and rejects a null result. Because nothing is cached, repeated calls return
 * whatever the dependencies object returns each time.
 */
package com.lansalor.routines.ui.di.component;

import com.lansalor.data.integrity.DataModelIntegrityChecker;
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor;
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor;
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor;
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter;
import com.lansalor.routines.ui.router.GeofenceDevicesRouter;

import dagger.internal.Preconditions;

/**
 * Dagger component that internally connects all the dependencies required by Routines UI
 */
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "ReplaceWithoutAssignment",
  "RedundantSuppression"
})
public final class DaggerRoutinesUiInverseInternalComponent {
  private DaggerRoutinesUiInverseInternalComponent() {
  }

  // Returns a new stateless Factory; each create call on it yields an independent component
  // wrapping the given dependencies.
  public static RoutinesUiInverseInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesUiInverseInternalComponent.Factory {
    @Override
    public RoutinesUiInverseInternalComponent create(
        RoutinesUiInverseComponentDependencies routinesUiInverseComponentDependencies) {
      // A null dependencies object is rejected here with a NullPointerException, so later provide
      // calls can dereference the field without checking.
      Preconditions.checkNotNull(routinesUiInverseComponentDependencies);
      return new RoutinesUiInverseInternalComponentImpl(routinesUiInverseComponentDependencies);
    }
  }

  private static final class RoutinesUiInverseInternalComponentImpl implements RoutinesUiInverseInternalComponent {
    private final RoutinesUiInverseComponentDependencies routinesUiInverseComponentDependencies;

    private final RoutinesUiInverseInternalComponentImpl routinesUiInverseInternalComponentImpl = this;

    private RoutinesUiInverseInternalComponentImpl(RoutinesUiInverseComponentDependencies routinesUiInverseComponentDependenciesParam) {
      // The only state; no initialization step is needed because no providers are built.
      this.routinesUiInverseComponentDependencies = routinesUiInverseComponentDependenciesParam;
    }

    @Override
    public ColorPickerRouter provideColorPickerRouter() {
      // checkNotNullFromComponent throws a NullPointerException if the dependencies object returns
      // null, instead of passing null to the caller.
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.getColorPickerRouter());
    }

    @Override
    public IsGeofencingConfigurationAllowedInteractor provideIsGeofencingConfigurationAllowedInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.isGeofencingConfigurationAllowedInteractor());
    }

    @Override
    public IsEmailAlertConfigurationAllowedInteractor provideIsEmailAlertConfigurationAllowedInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.isEmailAlertConfigurationAllowedInteractor());
    }

    @Override
    public IsEducationScreensAllowedInteractor provideIsEducationScreensAllowedInteractor() {
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.isEducationScreensAllowedInteractor());
    }

    @Override
    public GeofenceDevicesRouter provideGeofenceDevicesRouter() {
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.getGeofenceDevicesRouter());
    }

    @Override
    public DataModelIntegrityChecker provideDataModelIntegrityChecker() {
      return Preconditions.checkNotNullFromComponent(routinesUiInverseComponentDependencies.getDataModelIntegrityChecker());
    }
  }
}
