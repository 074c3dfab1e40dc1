/*
 * Supplies IsFeedFilterAppliedInteractor instances by calling
 * InteractorModule.Companion.provideIsFilterAppliedInteractor. It takes no inputs, so create()
 * shares one stateless factory object.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.data.interactor.IsFeedFilterAppliedInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory implements Factory<IsFeedFilterAppliedInteractor> {
  @Override
  public IsFeedFilterAppliedInteractor get() {
    // Each get() runs the module method again, so callers receive whatever that method returns on
    // that call; a null result becomes a NullPointerException from checkNotNullFromProvides.
    return provideIsFilterAppliedInteractor();
  }

  public static InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IsFeedFilterAppliedInteractor provideIsFilterAppliedInteractor() {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideIsFilterAppliedInteractor());
  }

  private static final class InstanceHolder {
    private static final InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory INSTANCE = new InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory();
  }
}
