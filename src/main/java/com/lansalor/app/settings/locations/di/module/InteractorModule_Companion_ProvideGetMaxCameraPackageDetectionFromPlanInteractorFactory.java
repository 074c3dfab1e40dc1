/*
 * Supplies a GetMaxCameraPackageDetectionFromPlanInteractor, which needs no dependencies. create()
 * hands out one shared factory, and each get() calls the InteractorModule.Companion method again
 * and rejects a null result.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory implements Factory<GetMaxCameraPackageDetectionFromPlanInteractor> {
  @Override
  public GetMaxCameraPackageDetectionFromPlanInteractor get() {
    return provideGetMaxCameraPackageDetectionFromPlanInteractor();
  }

  public static InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory create(
      ) {
    // Every call returns the same object, which works because the factory holds no state.
    return InstanceHolder.INSTANCE;
  }

  public static GetMaxCameraPackageDetectionFromPlanInteractor provideGetMaxCameraPackageDetectionFromPlanInteractor(
      ) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetMaxCameraPackageDetectionFromPlanInteractor());
  }

  /**
   * The JVM creates INSTANCE only once, the first time this holder class is used, so create()
   * needs no locking.
   */
  private static final class InstanceHolder {
    private static final InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory INSTANCE = new InteractorModule_Companion_ProvideGetMaxCameraPackageDetectionFromPlanInteractorFactory();
  }
}
