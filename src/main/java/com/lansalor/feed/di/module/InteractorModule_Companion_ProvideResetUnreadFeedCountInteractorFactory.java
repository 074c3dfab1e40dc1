/*
 * Supplies ResetUnreadFeedCountInteractor instances built from a FeedRepository. get() asks the
 * stored provider for a repository and hands it to the static
 * provideResetUnreadFeedCountInteractor, which calls the module method and rejects a null result.
 * The static method can also be called directly when a repository is already in hand.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.data.interactor.ResetUnreadFeedCountInteractor;
import com.lansalor.feed.data.repository.FeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideResetUnreadFeedCountInteractorFactory implements Factory<ResetUnreadFeedCountInteractor> {
  private final Provider<FeedRepository> feedRepositoryProvider;

  public InteractorModule_Companion_ProvideResetUnreadFeedCountInteractorFactory(
      Provider<FeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  @Override
  public ResetUnreadFeedCountInteractor get() {
    // The repository is requested on each get(), so whether it is shared depends on the provider
    // passed to create().
    return provideResetUnreadFeedCountInteractor(feedRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideResetUnreadFeedCountInteractorFactory create(
      Provider<FeedRepository> feedRepositoryProvider) {
    return new InteractorModule_Companion_ProvideResetUnreadFeedCountInteractorFactory(feedRepositoryProvider);
  }

  public static ResetUnreadFeedCountInteractor provideResetUnreadFeedCountInteractor(
      FeedRepository feedRepository) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideResetUnreadFeedCountInteractor(feedRepository));
  }
}
