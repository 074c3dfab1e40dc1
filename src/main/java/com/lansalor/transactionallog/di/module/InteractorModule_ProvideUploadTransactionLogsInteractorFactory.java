/*
 * Creates UploadTransactionLogsInteractor instances for the graph through
 * InteractorModule.provideUploadTransactionLogsInteractor. The repository provider stored at
 * construction is converted to a Lazy on each get, so building the interactor does not itself
 * resolve the repository. The static helper holds the single call into the module and is shared by
 * get and by callers that supply their own Lazy.
 */
package com.lansalor.transactionallog.di.module;

import com.lansalor.transactionallog.domain.TransactionalLoggingRepository;
import com.lansalor.transactionallog.domain.interactor.UploadTransactionLogsInteractor;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideUploadTransactionLogsInteractorFactory implements Factory<UploadTransactionLogsInteractor> {
  private final InteractorModule module;

  private final Provider<TransactionalLoggingRepository> repositoryProvider;

  public InteractorModule_ProvideUploadTransactionLogsInteractorFactory(InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UploadTransactionLogsInteractor get() {
    // The repository is resolved only on the first get of this Lazy handle and reused by it
    // afterwards, so an interactor that never uses the repository never triggers its creation.
    return provideUploadTransactionLogsInteractor(module, DoubleCheck.lazy(repositoryProvider));
  }

  public static InteractorModule_ProvideUploadTransactionLogsInteractorFactory create(
      InteractorModule module,
      Provider<TransactionalLoggingRepository> repositoryProvider) {
    return new InteractorModule_ProvideUploadTransactionLogsInteractorFactory(module, repositoryProvider);
  }

  public static UploadTransactionLogsInteractor provideUploadTransactionLogsInteractor(
      InteractorModule instance,
      Lazy<TransactionalLoggingRepository> repositoryProvider) {
    // A null result from the module is reported as a NullPointerException at this call.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadTransactionLogsInteractor(repositoryProvider));
  }
}
