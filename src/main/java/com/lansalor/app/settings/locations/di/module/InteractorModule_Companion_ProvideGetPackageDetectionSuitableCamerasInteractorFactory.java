/*
 * Supplies a GetPackageDetectionSuitableCamerasInteractor. Unlike the sibling factories, get()
 * passes the DeviceUtils Provider itself rather than a resolved DeviceUtils. The result from
 * InteractorModule.Companion is checked for null before it is returned.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor;
import com.lansalor.devices.DeviceUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory implements Factory<GetPackageDetectionSuitableCamerasInteractor> {
  private final Provider<DeviceUtils> deviceUtilsProvider;

  public InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory(
      Provider<DeviceUtils> deviceUtilsProvider) {
    this.deviceUtilsProvider = deviceUtilsProvider;
  }

  @Override
  public GetPackageDetectionSuitableCamerasInteractor get() {
    // No DeviceUtils is obtained here. Resolving it is left to InteractorModule.Companion and
    // whatever it builds. Switching to deviceUtilsProvider.get() would also require changing the
    // module method's parameter type.
    return provideGetPackageDetectionSuitableCamerasInteractor(deviceUtilsProvider);
  }

  public static InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory create(
      Provider<DeviceUtils> deviceUtilsProvider) {
    return new InteractorModule_Companion_ProvideGetPackageDetectionSuitableCamerasInteractorFactory(deviceUtilsProvider);
  }

  public static GetPackageDetectionSuitableCamerasInteractor provideGetPackageDetectionSuitableCamerasInteractor(
      Provider<DeviceUtils> deviceUtils) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPackageDetectionSuitableCamerasInteractor(deviceUtils));
  }
}
