/*
 * Supplies FilterParser instances by delegating to DataModule.Companion.provideFilterParser and
 * throwing if that returns null.
 */
package com.lansalor.feed.di.module;

import com.lansalor.feed.data.model.FilterParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_Companion_ProvideFilterParserFactory implements Factory<FilterParser> {
  @Override
  public FilterParser get() {
    return provideFilterParser();
  }

  public static DataModule_Companion_ProvideFilterParserFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FilterParser provideFilterParser() {
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideFilterParser());
  }

  private static final class InstanceHolder {
    /**
     * Kept in a nested class so the single instance is created when create() first touches
     * InstanceHolder, through the JVM's one-time class initialization.
     */
    private static final DataModule_Companion_ProvideFilterParserFactory INSTANCE = new DataModule_Companion_ProvideFilterParserFactory();
  }
}
