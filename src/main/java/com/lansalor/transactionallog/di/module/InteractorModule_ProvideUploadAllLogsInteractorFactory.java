/*
 * Supplies UploadAllTransactionalLogsInteractor by delegating to
 * InteractorModule.provideUploadAllLogsInteractor with a lazily resolved repository. The
 * constructor or create stores the module and repository provider. Each get then wraps that
 * provider and routes through the static helper, which callers that already hold a Lazy can also
 * use directly.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository;
import com.lansalor.transactionallog.domain.interactor.UploadAllTransactionalLogsInteractor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideUploadAllLogsInteractorFactory implements Factory<UploadAllTransactionalLogsInteractor> {
  private final InteractorModule module;

  private final Provider<TransactionalLoggingRepository> repositoryProvider;

  public InteractorModule_ProvideUploadAllLogsInteractorFactory(InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UploadAllTransactionalLogsInteractor get() {
    // Wrapping in DoubleCheck.lazy means the repository is not created when the interactor is
    // built. It is created only when the interactor first reads it, and that instance is then
    // cached for this handle.
    return provideUploadAllLogsInteractor(module, DoubleCheck.lazy(repositoryProvider));
  }

  public static InteractorModule_ProvideUploadAllLogsInteractorFactory create(InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    return new InteractorModule_ProvideUploadAllLogsInteractorFactory(module, repositoryProvider);
  }

  public static UploadAllTransactionalLogsInteractor provideUploadAllLogsInteractor(
      InteractorModule instance,
      Lazy<TransactionalLoggingRepository> repositoryProvider) {
    // A null return from the module method is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadAllLogsInteractor(repositoryProvider));
  }
}
