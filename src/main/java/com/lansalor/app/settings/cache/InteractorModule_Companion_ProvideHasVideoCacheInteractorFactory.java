/*
 * Adapts the companion provider method to Dagger's Factory interface: get() and the static
 * provideHasVideoCacheInteractor() both call InteractorModule.Companion and reject a null result,
 * while create() returns one shared holder instance.
 */
package com.lansalor.app.settings.cache;

import com.lansalor.app.settings.cache.domain.HasVideoCacheInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_Companion_ProvideHasVideoCacheInteractorFactory implements Factory<HasVideoCacheInteractor> {
  @Override
  public HasVideoCacheInteractor get() {
    return provideHasVideoCacheInteractor();
  }

  public static InteractorModule_Companion_ProvideHasVideoCacheInteractorFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static HasVideoCacheInteractor provideHasVideoCacheInteractor() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive null
    // from here.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideHasVideoCacheInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_Companion_ProvideHasVideoCacheInteractorFactory INSTANCE = new InteractorModule_Companion_ProvideHasVideoCacheInteractorFactory();
  }
}
