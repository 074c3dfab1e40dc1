/*
 * Supplies FeedApi instances by calling DataModule.Companion.provideFeedApi, and both get() and
 * the static provideFeedApi take that path. The factory has no state, so create() returns one
 * shared instance.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.network.FeedApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_Companion_ProvideFeedApiFactory implements Factory<FeedApi> {
  @Override
  public FeedApi get() {
    return provideFeedApi();
  }

  public static DataModule_Companion_ProvideFeedApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedApi provideFeedApi() {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideFeedApi());
  }

  private static final class InstanceHolder {
    private static final DataModule_Companion_ProvideFeedApiFactory INSTANCE = new DataModule_Companion_ProvideFeedApiFactory();
  }
}
