/*
 * Builds the feed component from a Dependencies object supplied by the caller. The static factory
 * returns a Factory whose create rejects null dependencies and constructs the implementation. The
 * constructor wires one cached FeedApi provider and one cached FeedDatabase provider. The database
 * provider reads the application context from the dependencies only when first asked. Every
 * repository and interactor handed out is built on demand, but all share that single FeedApi and
 * FeedDatabase.
 */
package com.lansalor.feed.di.component;

import android.content.Context;

import com.lansalor.feed.data.interactor.IsFeedFilterAppliedInteractor;
import com.lansalor.feed.data.interactor.LoadCalendarEventsForDevicesInteractor;
import com.lansalor.feed.data.interactor.RefreshUnreadFeedCountForDeviceInteractor;
import com.lansalor.feed.data.repository.FeedRepository;
import com.lansalor.feed.data.repository.FilterRepository;
import com.lansalor.feed.database.FeedDatabase;
import com.lansalor.feed.di.module.DataModule_Companion_ProvideFeedApiFactory;
import com.lansalor.feed.di.module.DataModule_Companion_ProvideFeedDatabaseFactory;
import com.lansalor.feed.di.module.InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory;
import com.lansalor.feed.di.module.RepositoryModule_Companion_ProvideFeedRepositoryFactory;
import com.lansalor.feed.di.module.RepositoryModule_Companion_ProvideFilterRepositoryFactory;
import com.lansalor.feed.network.FeedApi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerFeedApiComponentInternal {
  private DaggerFeedApiComponentInternal() {
  }

  // Entry point: callers get a new Factory and pass their Dependencies to create.
  public static FeedApiComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements FeedApiComponentInternal.Factory {
    @Override
    public FeedApiComponentInternal create(FeedApiComponentInternal.Dependencies dependencies) {
      // Fails at creation time, before any provider is wired, if dependencies is null.
      Preconditions.checkNotNull(dependencies);
      return new FeedApiComponentInternalImpl(dependencies);
    }
  }

  private static final class FeedApiComponentInternalImpl implements FeedApiComponentInternal {
    private final FeedApiComponentInternal.Dependencies dependencies;

    private final FeedApiComponentInternalImpl feedApiComponentInternalImpl = this;

    /**
     * Wrapped in DoubleCheck, so the first get() creates the FeedApi and every later call in this
     * component returns that same instance.
     */
    private Provider<FeedApi> provideFeedApiProvider;

    /**
     * Also cached through DoubleCheck. The database is built on first use and then reused by every
     * repository.
     */
    private Provider<FeedDatabase> provideFeedDatabaseProvider;

    private FeedApiComponentInternalImpl(FeedApiComponentInternal.Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    /**
     * Runs from the constructor, so both providers are set before any provide method can be
     * called.
     */
    private void initialize(final FeedApiComponentInternal.Dependencies dependenciesParam) {
      this.provideFeedApiProvider = DoubleCheck.provider(DataModule_Companion_ProvideFeedApiFactory.create());
      // The Context provider is read lazily, so getApplicationContext() is first called only when
      // the database is first requested.
      this.provideFeedDatabaseProvider = DoubleCheck.provider(DataModule_Companion_ProvideFeedDatabaseFactory.create(new Provider<Context>() {
        @Override
        public Context get() {
          // A null context from the dependencies throws NullPointerException here instead of
          // reaching the database factory.
          return Preconditions.checkNotNullFromComponent(dependenciesParam.getApplicationContext());
        }
      }));
    }

    @Override
    public FeedRepository provideFeedRepository() {
      // Calls the module factory on each invocation with the shared FeedApi and FeedDatabase from
      // the cached providers.
      return RepositoryModule_Companion_ProvideFeedRepositoryFactory.provideFeedRepository(provideFeedApiProvider.get(), provideFeedDatabaseProvider.get());
    }

    @Override
    public FilterRepository provideFilterRepository() {
      return RepositoryModule_Companion_ProvideFilterRepositoryFactory.provideFilterRepository(provideFeedApiProvider.get(), provideFeedDatabaseProvider.get());
    }

    @Override
    public RefreshUnreadFeedCountForDeviceInteractor provideRefreshUnreadFeedCountForDeviceInteractor() {
      // Calls provideFeedRepository, so each interactor is built on a repository obtained at that
      // moment, while the underlying API and database stay shared.
      return new RefreshUnreadFeedCountForDeviceInteractor(provideFeedRepository());
    }

    @Override
    public LoadCalendarEventsForDevicesInteractor provideLoadCalendarEventsForDevicesInteractor() {
      return new LoadCalendarEventsForDevicesInteractor(provideFeedRepository());
    }

    @Override
    public IsFeedFilterAppliedInteractor provideIsFilterAppliedInteractor() {
      return InteractorModule_Companion_ProvideIsFilterAppliedInteractorFactory.provideIsFilterAppliedInteractor();
    }
  }
}
