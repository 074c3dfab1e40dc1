/*
 * Builds package detection settings presenters from one runtime value, the location id, plus six
 * injected interactors. The constructor and create only store the six providers, and nothing is
 * resolved until get(locationId) runs. get pulls one instance from every provider and passes them,
 * with the id, to newInstance, which calls the presenter constructor. The delegating factory
 * implementation in this package calls get for each create(locationId), so each presenter receives
 * its own fetch of dependencies. newInstance can also be called directly when the interactors are
 * already at hand, bypassing the providers.
 */
package com.lansalor.app.settings.packagedetection;

import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor;
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;

import javax.inject.Provider;

public final class SettingsUserLocationPackageDetectionPresenter_Factory {
  /**
   * Providers are held rather than instances, so each get call resolves its dependencies at that
   * moment, under whatever scope the graph gives each binding.
   */
  private final Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider;

  private final Provider<GetPackageDetectionSuitableCamerasInteractor> getPackageDetectionSuitableCamerasInteractorProvider;

  private final Provider<SetCameraSmartAlertEnabledInteractor> setCameraSmartAlertEnabledInteractorProvider;

  private final Provider<GetMaxCameraPackageDetectionFromPlanInteractor> getMaxCameraPackageDetectionFromPlanInteractorProvider;

  private final Provider<GetPlanMetadataByLocationIdInteractor> getPlanMetadataByLocationIdInteractorProvider;

  private final Provider<GetAddonsPlanMetadataByLocationIdInteractor> getAddonsPlanMetadataByLocationIdInteractorProvider;

  public SettingsUserLocationPackageDetectionPresenter_Factory(
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider,
      Provider<GetPackageDetectionSuitableCamerasInteractor> getPackageDetectionSuitableCamerasInteractorProvider,
      Provider<SetCameraSmartAlertEnabledInteractor> setCameraSmartAlertEnabledInteractorProvider,
      Provider<GetMaxCameraPackageDetectionFromPlanInteractor> getMaxCameraPackageDetectionFromPlanInteractorProvider,
      Provider<GetPlanMetadataByLocationIdInteractor> getPlanMetadataByLocationIdInteractorProvider,
      Provider<GetAddonsPlanMetadataByLocationIdInteractor> getAddonsPlanMetadataByLocationIdInteractorProvider) {
    // Every argument is stored without a null check, so a null provider fails only later, when get
    // calls it.
    this.getUserLocationByIdFromCacheInteractorProvider = getUserLocationByIdFromCacheInteractorProvider;
    this.getPackageDetectionSuitableCamerasInteractorProvider = getPackageDetectionSuitableCamerasInteractorProvider;
    this.setCameraSmartAlertEnabledInteractorProvider = setCameraSmartAlertEnabledInteractorProvider;
    this.getMaxCameraPackageDetectionFromPlanInteractorProvider = getMaxCameraPackageDetectionFromPlanInteractorProvider;
    this.getPlanMetadataByLocationIdInteractorProvider = getPlanMetadataByLocationIdInteractorProvider;
    this.getAddonsPlanMetadataByLocationIdInteractorProvider = getAddonsPlanMetadataByLocationIdInteractorProvider;
  }

  /**
   * Resolves the providers in constructor order: cached location lookup, suitable cameras, smart
   * alert toggle, plan camera limit, plan metadata, then add-on metadata. The location id is not
   * checked here, so a null id reaches the presenter as is.
   */
  public SettingsUserLocationPackageDetectionPresenter get(String locationId) {
    return newInstance(locationId, getUserLocationByIdFromCacheInteractorProvider.get(), getPackageDetectionSuitableCamerasInteractorProvider.get(), setCameraSmartAlertEnabledInteractorProvider.get(), getMaxCameraPackageDetectionFromPlanInteractorProvider.get(), getPlanMetadataByLocationIdInteractorProvider.get(), getAddonsPlanMetadataByLocationIdInteractorProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, used by code that wires the graph instead of
   * calling new.
   */
  public static SettingsUserLocationPackageDetectionPresenter_Factory create(
      Provider<GetUserLocationByIdFromCacheInteractor> getUserLocationByIdFromCacheInteractorProvider,
      Provider<GetPackageDetectionSuitableCamerasInteractor> getPackageDetectionSuitableCamerasInteractorProvider,
      Provider<SetCameraSmartAlertEnabledInteractor> setCameraSmartAlertEnabledInteractorProvider,
      Provider<GetMaxCameraPackageDetectionFromPlanInteractor> getMaxCameraPackageDetectionFromPlanInteractorProvider,
      Provider<GetPlanMetadataByLocationIdInteractor> getPlanMetadataByLocationIdInteractorProvider,
      Provider<GetAddonsPlanMetadataByLocationIdInteractor> getAddonsPlanMetadataByLocationIdInteractorProvider) {
    return new SettingsUserLocationPackageDetectionPresenter_Factory(getUserLocationByIdFromCacheInteractorProvider, getPackageDetectionSuitableCamerasInteractorProvider, setCameraSmartAlertEnabledInteractorProvider, getMaxCameraPackageDetectionFromPlanInteractorProvider, getPlanMetadataByLocationIdInteractorProvider, getAddonsPlanMetadataByLocationIdInteractorProvider);
  }

  /**
   * The argument order must match the presenter constructor exactly: the location id comes first
   * and the six interactors follow the field order. Adding a dependency therefore means updating
   * the fields, both constructors, get and this method together.
   */
  public static SettingsUserLocationPackageDetectionPresenter newInstance(String locationId,
      GetUserLocationByIdFromCacheInteractor getUserLocationByIdFromCacheInteractor,
      GetPackageDetectionSuitableCamerasInteractor getPackageDetectionSuitableCamerasInteractor,
      SetCameraSmartAlertEnabledInteractor setCameraSmartAlertEnabledInteractor,
      GetMaxCameraPackageDetectionFromPlanInteractor getMaxCameraPackageDetectionFromPlanInteractor,
      GetPlanMetadataByLocationIdInteractor getPlanMetadataByLocationIdInteractor,
      GetAddonsPlanMetadataByLocationIdInteractor getAddonsPlanMetadataByLocationIdInteractor) {
    return new SettingsUserLocationPackageDetectionPresenter(locationId, getUserLocationByIdFromCacheInteractor, getPackageDetectionSuitableCamerasInteractor, setCameraSmartAlertEnabledInteractor, getMaxCameraPackageDetectionFromPlanInteractor, getPlanMetadataByLocationIdInteractor, getAddonsPlanMetadataByLocationIdInteractor);
  }
}
