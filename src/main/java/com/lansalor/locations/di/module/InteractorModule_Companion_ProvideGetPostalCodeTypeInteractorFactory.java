/*
 * Adapts the no-argument module method for GetPostalCodeTypeInteractor to Dagger's Factory
 * interface. With no dependencies the factory has no state, so create() returns one shared
 * instance held in InstanceHolder, while each get() still asks the module for an interactor.
 */
package com.lansalor.locations.di.module;

import com.lansalor.locations.domain.GetPostalCodeTypeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory implements Factory<GetPostalCodeTypeInteractor> {
  @Override
  public GetPostalCodeTypeInteractor get() {
    return provideGetPostalCodeTypeInteractor();
  }

  public static InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetPostalCodeTypeInteractor provideGetPostalCodeTypeInteractor() {
    // A null from the module throws here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPostalCodeTypeInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory INSTANCE = new InteractorModule_Companion_ProvideGetPostalCodeTypeInteractorFactory();
  }
}
