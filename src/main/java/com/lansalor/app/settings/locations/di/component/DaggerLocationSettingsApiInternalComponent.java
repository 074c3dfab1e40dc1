/*
 * Builds the API-side location-settings component. A Factory checks the Dependencies object and
 * passes it to the implementation, whose methods each assemble one interactor by calling a static
 * InteractorModule companion provider with values read from those dependencies. Dependencies are
 * read on every call rather than at construction, so a dependency that returns null fails only
 * when the matching interactor is requested. DeviceUtils is the one dependency handed over as a
 * Provider, wrapped once in initialize.
 */
package com.lansalor.app.settings.locations.di.component;

import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasPaidSubscriptionInteractor;
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor;
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory;
import com.lansalor.app.settings.locations.di.module.InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory;
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor;
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor;
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor;
import com.lansalor.devices.DeviceUtils;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLocationSettingsApiInternalComponent {
  /**
   * The constructor is private because the class serves only as the entry point to factory().
   */
  private DaggerLocationSettingsApiInternalComponent() {
  }

  /**
   * Each call returns a new, stateless Factory, so callers need not keep it.
   */
  public static LocationSettingsApiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements LocationSettingsApiInternalComponent.Factory {
    @Override
    public LocationSettingsApiInternalComponent create(
        LocationSettingsApiInternalComponent.Dependencies dependencies) {
      // Rejects a null Dependencies with a NullPointerException here, before any interactor method
      // could dereference it.
      Preconditions.checkNotNull(dependencies);
      return new LocationSettingsApiInternalComponentImpl(dependencies);
    }
  }

  private static final class LocationSettingsApiInternalComponentImpl implements LocationSettingsApiInternalComponent {
    private final LocationSettingsApiInternalComponent.Dependencies dependencies;

    private final LocationSettingsApiInternalComponentImpl locationSettingsApiInternalComponentImpl = this;

    /**
     * Set once in initialize and reused for every
     * provideGetPackageDetectionSuitableCamerasInteractor call; it defers reading DeviceUtils
     * until its get() is called.
     */
    private Provider<DeviceUtils> getDeviceUtilsProvider;

    private LocationSettingsApiInternalComponentImpl(
        LocationSettingsApiInternalComponent.Dependencies dependenciesParam) {

      // The field must be assigned because the provide methods read dependencies on each call;
      // initialize only consumes the parameter.
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    private void initialize(
        final LocationSettingsApiInternalComponent.Dependencies dependenciesParam) {
      this.getDeviceUtilsProvider = new GetDeviceUtilsProvider(dependenciesParam);
    }

    @Override
    public GetPlanMetadataByLocationIdInteractor provideGetPlanMetadataByLocationIdInteractor() {
      // Reads the service plan repository fresh on each call, and checkNotNullFromComponent throws
      // a NullPointerException if Dependencies returns null for it. Nothing here caches the
      // interactor.
      return InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory.provideGetPlanMetadataByLocationIdInteractor(Preconditions.checkNotNullFromComponent(dependencies.getServicePlanRepository()));
    }

    @Override
    public GetMaxCameraPackageDetectionFromPlanInteractor provideGetMaxCameraPackageDetectionFromPlanInteractor( ) {
      // Takes no dependencies, so this method cannot fail on a missing dependency.
      return InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory.provideGetMaxCameraPackageDetectionFromPlanInteractor();
    }

    @Override
    public GetAddonsPlanMetadataByLocationIdInteractor provideGetAddonsPlanMetadataByLocationIdInteractor(
        ) {
      return InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory.provideGetAddonsPlanMetadataByLocationIdInteractor(Preconditions.checkNotNullFromComponent(dependencies.getServicePlanRepository()));
    }

    @Override
    public GetPackageDetectionSuitableCamerasInteractor provideGetPackageDetectionSuitableCamerasInteractor(
        ) {
      // Passes the provider itself, not a DeviceUtils instance, so a null DeviceUtils is reported
      // only when that provider's get() runs.
      return InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory.provideGetPackageDetectionSuitableCamerasInteractor(getDeviceUtilsProvider);
    }

    @Override
    public SetCameraSmartAlertEnabledInteractor provideSetCameraSmartAlertEnabledInteractor() {
      // The only interactor here built from the HTTP API rather than from a repository.
      return InteractorModule_Companion_ProvideSetCameraSmartAlertEnabledInteractorFactory.provideSetCameraSmartAlertEnabledInteractor(Preconditions.checkNotNullFromComponent(dependencies.getHttpApi()));
    }

    @Override
    public IsCurrentSelectedLocationHasPaidSubscriptionInteractor provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(
        ) {
      // Needs three repositories, each null-checked in argument order, so the first null one
      // raises the exception before the module method is reached.
      return InteractorModule_Companion_ProvideIsCurrentSelectedLocationHasPaidSubscriptionInteractorFactory.provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(Preconditions.checkNotNullFromComponent(dependencies.getServicePlanRepository()), Preconditions.checkNotNullFromComponent(dependencies.getUserLocationsRepository()), Preconditions.checkNotNullFromComponent(dependencies.getCurrentSelectedLocationIdRepository()));
    }

    private static final class GetDeviceUtilsProvider implements Provider<DeviceUtils> {
      private final LocationSettingsApiInternalComponent.Dependencies dependencies;

      GetDeviceUtilsProvider(
          LocationSettingsApiInternalComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public DeviceUtils get() {
        // Fetches DeviceUtils on each get(), so it always reflects what Dependencies currently
        // returns.
        return Preconditions.checkNotNullFromComponent(dependencies.getDeviceUtils());
      }
    }
  }
}
