/*
 * Builds AddTransactionalLogEventInteractor instances by handing the repository provider to
 * InteractorModule.provideAddLogInteractor. Calls to get pass the stored provider, wrapped as a
 * Lazy, to the static helper, and the helper calls the module method. The module and provider are
 * captured once at construction and never change.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository;
import com.lansalor.transactionallog.domain.interactor.AddTransactionalLogEventInteractor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideAddLogInteractorFactory implements Factory<AddTransactionalLogEventInteractor> {
  private final InteractorModule module;

  private final Provider<TransactionalLoggingRepository> repositoryProvider;

  public InteractorModule_ProvideAddLogInteractorFactory(InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddTransactionalLogEventInteractor get() {
    // DoubleCheck.lazy defers the repository lookup until the interactor first calls get on the
    // handle, and later calls on that handle return the same repository.
    return provideAddLogInteractor(module, DoubleCheck.lazy(repositoryProvider));
  }

  public static InteractorModule_ProvideAddLogInteractorFactory create(InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    return new InteractorModule_ProvideAddLogInteractorFactory(module, repositoryProvider);
  }

  public static AddTransactionalLogEventInteractor provideAddLogInteractor(InteractorModule instance,
      Lazy<TransactionalLoggingRepository> repositoryProvider) {
    // If the module method returns null, this throws NullPointerException instead of passing null
    // on to the interactor's users.
    return Preconditions.checkNotNullFromProvides(instance.provideAddLogInteractor(repositoryProvider));
  }
}
