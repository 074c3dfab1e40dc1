/*
 * Supplies FeedDatabase instances by pulling a Context from the injected provider and passing it
 * to DataModule.Companion.provideFeedDatabase. Each factory carries its own provider, so create()
 * builds a new factory on every call.
 */
package com.lansalor.feed.di.module;

import android.content.Context;

import com.lansalor.feed.database.FeedDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_Companion_ProvideFeedDatabaseFactory implements Factory<FeedDatabase> {
  private final Provider<Context> contextProvider;

  public DataModule_Companion_ProvideFeedDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedDatabase get() {
    // The Context is fetched on each get(), and each call runs the module method again; nothing is
    // cached here.
    return provideFeedDatabase(contextProvider.get());
  }

  public static DataModule_Companion_ProvideFeedDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new DataModule_Companion_ProvideFeedDatabaseFactory(contextProvider);
  }

  public static FeedDatabase provideFeedDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideFeedDatabase(context));
  }
}
