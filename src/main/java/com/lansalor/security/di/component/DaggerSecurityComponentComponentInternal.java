/*
 * Assembles the security dependency graph from one caller-supplied Dependencies object and exposes
 * interactors for reading and writing Wi-Fi credentials. factory().create(dependencies) rejects
 * null and builds the component, whose constructor stores the dependencies and then wires the
 * encryptor providers in initialize. Each interactor request builds a new chain of interactor,
 * repository and sensitive data store. Only the AES and RSA encryptors arrive lazily, through
 * providers set up once.
 */
package com.lansalor.security.di.component;

import android.content.Context;

import com.lansalor.security.data.encryptor.Encrypter;
import com.lansalor.security.data.repository.wifi.SensitiveDataRepositoryImpl;
import com.lansalor.security.data.store.data.SensitiveDataStore;
import com.lansalor.security.data.store.iv.IvStoreImpl;
import com.lansalor.security.data.store.iv.IvStoreImpl_Factory;
import com.lansalor.security.di.module.ManagerModule_Companion_ProvideAESEncryptorFactory;
import com.lansalor.security.di.module.ManagerModule_Companion_ProvideKeyStoreFactory;
import com.lansalor.security.di.module.ManagerModule_Companion_ProvideRsaEncryptorFactory;
import com.lansalor.security.di.module.ManagerModule_Companion_ProvideSensitiveDataStoreFactory;
import com.lansalor.security.domain.interactor.wifi.get.GetWifiCredentialsInteractor;
import com.lansalor.security.domain.interactor.wifi.get.GetWifiCredentialsInteractorImpl;
import com.lansalor.security.domain.interactor.wifi.set.SetWifiCredentialsInteractor;
import com.lansalor.security.domain.interactor.wifi.set.SetWifiCredentialsInteractorImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSecurityComponentComponentInternal {
  private DaggerSecurityComponentComponentInternal() {
  }

  public static SecurityComponentComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements SecurityComponentComponentInternal.Factory {
    @Override
    public SecurityComponentComponentInternal create(
        SecurityComponentComponentInternal.Dependencies dependencies) {
      // A null Dependencies fails here with a NullPointerException, before any provider is wired.
      Preconditions.checkNotNull(dependencies);
      return new SecurityComponentComponentInternalImpl(dependencies);
    }
  }

  private static final class SecurityComponentComponentInternalImpl implements SecurityComponentComponentInternal {
    private final SecurityComponentComponentInternal.Dependencies dependencies;

    private final SecurityComponentComponentInternalImpl securityComponentComponentInternalImpl = this;

    private Provider<Context> getContextProvider;

    private Provider<Encrypter> provideAESEncryptorProvider;

    private Provider<IvStoreImpl> ivStoreImplProvider;

    private Provider<Encrypter> provideRsaEncryptorProvider;

    private SecurityComponentComponentInternalImpl(
        SecurityComponentComponentInternal.Dependencies dependenciesParam) {
      // Kept so sensitiveDataStore can read the context directly on each call, separate from the
      // GetContextProvider path used by the IV store.
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    private SensitiveDataStore sensitiveDataStore() {
      // Uses the module's provider method, not SensitiveDataStore_Factory. The Lazy wrappers are
      // new on each call, so each encryptor is made at most once per store, not once per
      // component. A null context from the dependencies throws a NullPointerException.
      return ManagerModule_Companion_ProvideSensitiveDataStoreFactory.provideSensitiveDataStore(Preconditions.checkNotNullFromComponent(dependencies.getContext()), DoubleCheck.lazy(provideAESEncryptorProvider), DoubleCheck.lazy(provideRsaEncryptorProvider));
    }

    private SensitiveDataRepositoryImpl sensitiveDataRepositoryImpl() {
      return new SensitiveDataRepositoryImpl(sensitiveDataStore());
    }

    private GetWifiCredentialsInteractorImpl getWifiCredentialsInteractorImpl() {
      return new GetWifiCredentialsInteractorImpl(sensitiveDataRepositoryImpl());
    }

    private SetWifiCredentialsInteractorImpl setWifiCredentialsInteractorImpl() {
      return new SetWifiCredentialsInteractorImpl(sensitiveDataRepositoryImpl());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SecurityComponentComponentInternal.Dependencies dependenciesParam) {
      // Order matters here: the IV store factory needs the context provider, and the AES factory
      // needs the IV store provider, so each must be assigned before its user.
      this.getContextProvider = new GetContextProvider(dependenciesParam);
      this.ivStoreImplProvider = IvStoreImpl_Factory.create(getContextProvider);
      // The raw Provider cast lets the IvStoreImpl provider fit the AES factory's declared
      // parameter, hence the unchecked suppression. Each encryptor gets a key-store provider from
      // a separate create call.
      this.provideAESEncryptorProvider = ManagerModule_Companion_ProvideAESEncryptorFactory.create(ManagerModule_Companion_ProvideKeyStoreFactory.create(), (Provider) ivStoreImplProvider);
      this.provideRsaEncryptorProvider = ManagerModule_Companion_ProvideRsaEncryptorFactory.create(ManagerModule_Companion_ProvideKeyStoreFactory.create());
    }

    @Override
    public GetWifiCredentialsInteractor getWifiCredentialsInteractor() {
      return getWifiCredentialsInteractorImpl();
    }

    @Override
    public SetWifiCredentialsInteractor setWifiCredentialsInteractor() {
      return setWifiCredentialsInteractorImpl();
    }

    private static final class GetContextProvider implements Provider<Context> {
      private final SecurityComponentComponentInternal.Dependencies dependencies;

      GetContextProvider(SecurityComponentComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public Context get() {
        // The context is read from the dependencies on every get() and not cached; a null result
        // throws a NullPointerException.
        return Preconditions.checkNotNullFromComponent(dependencies.getContext());
      }
    }
  }
}
