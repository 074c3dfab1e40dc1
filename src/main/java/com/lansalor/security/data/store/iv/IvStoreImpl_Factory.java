/*
 * Produces IvStoreImpl objects from an Android Context obtained through a provider. get() builds a
 * new instance on each call, while newInstance takes a context the caller already has.
 */
package com.lansalor.security.data.store.iv;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IvStoreImpl_Factory implements Factory<IvStoreImpl> {
  private final Provider<Context> contextProvider;

  public IvStoreImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IvStoreImpl get() {
    return newInstance(contextProvider.get());
  }

  public static IvStoreImpl_Factory create(Provider<Context> contextProvider) {
    return new IvStoreImpl_Factory(contextProvider);
  }

  public static IvStoreImpl newInstance(Context context) {
    return new IvStoreImpl(context);
  }
}
