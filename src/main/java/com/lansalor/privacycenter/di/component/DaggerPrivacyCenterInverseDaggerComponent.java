/*
 * Builds a component whose only service is handing out the GetUserNamesInteractor held by a
 * caller-supplied PrivacyCenterInverseComponentDependencies object. Callers get a Factory from
 * factory() and pass a non-null dependencies object to create(). The component keeps that object
 * and asks it again on every provideGetUserNamesInteractor() call, with no caching.
 */
package com.lansalor.privacycenter.di.component;

import com.lansalor.privacycenter.domain.GetUserNamesInteractor;

import dagger.internal.Preconditions;

public final class DaggerPrivacyCenterInverseDaggerComponent {
  /**
   * The constructor is private, so factory() is the only entry point.
   */
  private DaggerPrivacyCenterInverseDaggerComponent() {
  }

  /**
   * Each call returns a new Factory, which holds no state.
   */
  public static PrivacyCenterInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class PrivacyCenterInverseDaggerComponentImpl implements PrivacyCenterInverseDaggerComponent {
    private final PrivacyCenterInverseComponentDependencies privacyCenterInverseComponentDependencies;

    private final PrivacyCenterInverseDaggerComponentImpl privacyCenterInverseDaggerComponentImpl = this;

    private PrivacyCenterInverseDaggerComponentImpl(
        PrivacyCenterInverseComponentDependencies privacyCenterInverseComponentDependencies) {

      this.privacyCenterInverseComponentDependencies = privacyCenterInverseComponentDependencies;
    }

    @Override
    public GetUserNamesInteractor provideGetUserNamesInteractor() {
      // If the dependencies object returns null, Dagger's check throws a NullPointerException here
      // rather than passing null on to callers.
      return Preconditions.checkNotNullFromComponent(privacyCenterInverseComponentDependencies.getGetUserNamesInteractor());
    }
  }

  private static final class Factory implements PrivacyCenterInverseDaggerComponent.Factory {
    @Override
    public PrivacyCenterInverseDaggerComponent create(
        PrivacyCenterInverseComponentDependencies privacyCenterInverseComponentDependencies) {
      // A null dependencies object is rejected here, before the component is built. Later provide
      // calls rely on this and need no null check of their own.
      Preconditions.checkNotNull(privacyCenterInverseComponentDependencies);
      return new PrivacyCenterInverseDaggerComponentImpl(privacyCenterInverseComponentDependencies);
    }
  }
}
