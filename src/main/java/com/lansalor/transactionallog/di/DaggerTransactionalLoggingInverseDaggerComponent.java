/*
 * Forwards the network configuration and Realm from TransactionalLoggingInverseDependencies
 * through the inverse component and checks each for null. The factory checks the dependencies
 * object at creation, and each provide method then checks its value on every call.
 */
package com.lansalor.transactionallog.di;

import com.lansalor.networking.configuration.NetworkClientConfiguration;

import dagger.internal.Preconditions;

import io.realm.Realm;

/**
 * Exposes the network configuration and Realm taken from TransactionalLoggingInverseDependencies;
 * nothing is cached.
 */
public final class DaggerTransactionalLoggingInverseDaggerComponent {
  private DaggerTransactionalLoggingInverseDaggerComponent() {
  }

  public static TransactionalLoggingInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements TransactionalLoggingInverseDaggerComponent.Factory {
    @Override
    public TransactionalLoggingInverseDaggerComponent create(
        TransactionalLoggingInverseDependencies dependencies) {
      // Rejects a null dependencies object when the component is created.
      Preconditions.checkNotNull(dependencies);
      return new TransactionalLoggingInverseDaggerComponentImpl(dependencies);
    }
  }

  private static final class TransactionalLoggingInverseDaggerComponentImpl implements TransactionalLoggingInverseDaggerComponent {
    private final TransactionalLoggingInverseDependencies transactionalLoggingInverseDependencies;

    private TransactionalLoggingInverseDaggerComponentImpl(
        TransactionalLoggingInverseDependencies transactionalLoggingInverseDependenciesParam) {
      this.transactionalLoggingInverseDependencies = transactionalLoggingInverseDependenciesParam;
    }

    @Override
    public NetworkClientConfiguration provideNetworkClientConfiguration() {
      // Asked anew on every call; a null result from the app throws instead of being passed on.
      return Preconditions.checkNotNullFromComponent(transactionalLoggingInverseDependencies.getNetworkClientConfiguration());
    }

    @Override
    public Realm provideRealm() {
      // Same for the Realm: no instance is kept here between calls.
      return Preconditions.checkNotNullFromComponent(transactionalLoggingInverseDependencies.getRealm());
    }
  }
}
