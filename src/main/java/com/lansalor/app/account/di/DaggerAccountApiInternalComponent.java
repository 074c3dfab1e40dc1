/*
 * Builds the account component: factory() and create() both go through the private Factory, whose
 * create() returns a new component that takes no arguments and holds no state. Each call to
 * provideGetInstallerToolbarDecoratorDataInteractor builds a new interactor around a new
 * GetUserAccountInteractor, so callers never share instances.
 */
package com.lansalor.app.account.di;

import com.lansalor.app.account.GetInstallerToolbarDecoratorDataInteractor;
import com.lansalor.app.account.GetUserAccountInteractor;

public final class DaggerAccountApiInternalComponent {
  private DaggerAccountApiInternalComponent() {
  }

  public static AccountApiInternalComponent.Factory factory() {
    return new DaggerAccountApiInternalComponent.Factory();
  }

  public static AccountApiInternalComponent create() {
    return (new DaggerAccountApiInternalComponent.Factory()).create();
  }

  private static final class AccountApiInternalComponentImpl implements AccountApiInternalComponent {
    private final AccountApiInternalComponentImpl accountApiInternalComponentImpl = this;

    private AccountApiInternalComponentImpl() {
    }

    @Override
    public GetInstallerToolbarDecoratorDataInteractor provideGetInstallerToolbarDecoratorDataInteractor() {
      // There is no scoping here, so two calls return two distinct interactors with separate
      // account interactors inside.
      return new GetInstallerToolbarDecoratorDataInteractor(new GetUserAccountInteractor());
    }
  }

  private static final class Factory implements AccountApiInternalComponent.Factory {
    @Override
    public AccountApiInternalComponent create() {
      return new DaggerAccountApiInternalComponent.AccountApiInternalComponentImpl();
    }
  }
}
