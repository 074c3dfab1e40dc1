/*
 * Supplies FeedRepository instances from a FeedApi and a FeedDatabase. get() pulls one value from
 * each stored provider and passes both, through the static method, to
 * RepositoryModule.Companion.provideFeedRepository, then throws if the module returns null.
 * create() wraps the two providers in a new factory.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.data.repository.FeedRepository;
import com.lansalor.feed.database.FeedDatabase;
import com.lansalor.feed.network.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideFeedRepositoryFactory implements Factory<FeedRepository> {
  private final Provider<FeedApi> feedApiProvider;

  private final Provider<FeedDatabase> feedDatabaseProvider;

  public RepositoryModule_Companion_ProvideFeedRepositoryFactory(
      Provider<FeedApi> feedApiProvider, Provider<FeedDatabase> feedDatabaseProvider) {
    this.feedApiProvider = feedApiProvider;
    this.feedDatabaseProvider = feedDatabaseProvider;
  }

  @Override
  public FeedRepository get() {
    // feedApiProvider.get() runs before feedDatabaseProvider.get() because Java evaluates
    // arguments left to right; if either provider throws, the module method is never called.
    return provideFeedRepository(feedApiProvider.get(), feedDatabaseProvider.get());
  }

  public static RepositoryModule_Companion_ProvideFeedRepositoryFactory create(
      Provider<FeedApi> feedApiProvider, Provider<FeedDatabase> feedDatabaseProvider) {
    return new RepositoryModule_Companion_ProvideFeedRepositoryFactory(feedApiProvider, feedDatabaseProvider);
  }

  public static FeedRepository provideFeedRepository(FeedApi feedApi, FeedDatabase feedDatabase) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideFeedRepository(feedApi, feedDatabase));
  }
}
