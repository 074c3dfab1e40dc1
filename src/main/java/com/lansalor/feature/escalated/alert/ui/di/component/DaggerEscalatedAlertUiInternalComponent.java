/*
 * Builds EscalatedAlertUiInternalComponent instances. factory returns a Factory whose create
 * rejects null Dependencies and then wraps them in a component implementation. The implementation
 * keeps nothing from the dependencies, and its only field is a reference to itself.
 */
package com.lansalor.feature.escalated.alert.ui.di.component;

import dagger.internal.Preconditions;

public final class DaggerEscalatedAlertUiInternalComponent {
  private DaggerEscalatedAlertUiInternalComponent() {
  }

  public static EscalatedAlertUiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements EscalatedAlertUiInternalComponent.Factory {
    @Override
    public EscalatedAlertUiInternalComponent create(
        EscalatedAlertUiInternalComponent.Dependencies dependencies) {
      // Throws a NullPointerException on null dependencies before any component is constructed.
      Preconditions.checkNotNull(dependencies);
      return new EscalatedAlertUiInternalComponentImpl(dependencies);
    }
  }

  private static final class EscalatedAlertUiInternalComponentImpl implements EscalatedAlertUiInternalComponent {
    private final EscalatedAlertUiInternalComponentImpl escalatedAlertUiInternalComponentImpl = this;

    private EscalatedAlertUiInternalComponentImpl(
        EscalatedAlertUiInternalComponent.Dependencies dependencies) {
    }
  }
}
