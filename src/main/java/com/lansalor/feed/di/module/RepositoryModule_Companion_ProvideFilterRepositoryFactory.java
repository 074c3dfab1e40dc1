/*
 * Supplies FilterRepository instances from a FeedApi and a FeedDatabase, each pulled from its own
 * provider on every get(). The static provideFilterRepository calls
 * RepositoryModule.Companion.provideFilterRepository and rejects a null result.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.data.repository.FilterRepository;
import com.lansalor.feed.database.FeedDatabase;
import com.lansalor.feed.network.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_Companion_ProvideFilterRepositoryFactory implements Factory<FilterRepository> {
  private final Provider<FeedApi> feedApiProvider;

  private final Provider<FeedDatabase> feedDatabaseProvider;

  public RepositoryModule_Companion_ProvideFilterRepositoryFactory(
      Provider<FeedApi> feedApiProvider, Provider<FeedDatabase> feedDatabaseProvider) {
    this.feedApiProvider = feedApiProvider;
    this.feedDatabaseProvider = feedDatabaseProvider;
  }

  @Override
  public FilterRepository get() {
    // Both providers are called on every get(), so two get() calls can yield repositories over
    // different FeedApi or FeedDatabase objects unless the providers return shared ones.
    return provideFilterRepository(feedApiProvider.get(), feedDatabaseProvider.get());
  }

  public static RepositoryModule_Companion_ProvideFilterRepositoryFactory create(
      Provider<FeedApi> feedApiProvider, Provider<FeedDatabase> feedDatabaseProvider) {
    return new RepositoryModule_Companion_ProvideFilterRepositoryFactory(feedApiProvider, feedDatabaseProvider);
  }

  public static FilterRepository provideFilterRepository(FeedApi feedApi, FeedDatabase feedDatabase) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.Companion.provideFilterRepository(feedApi, feedDatabase));
  }
}
