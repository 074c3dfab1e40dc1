/*
 * Builds the component that hands back the EmergencyApiInverseDependencies it was created with.
 * factory() returns a Factory, whose create checks the argument and wraps it in a private
 * implementation, and getExternalDependencies returns that same object on every call.
 */
package com.lansalor.emergencyaccess.di.inverse;

import dagger.internal.Preconditions;

public final  class DaggerEmergencyApiInverseInternalComponent {
  private DaggerEmergencyApiInverseInternalComponent() {
  }

  public static EmergencyApiInverseInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements EmergencyApiInverseInternalComponent.Factory {
    @Override
    public EmergencyApiInverseInternalComponent create(EmergencyApiInverseDependencies deps) {
      // A null deps throws NullPointerException here, so a component never exists without
      // dependencies to return.
      Preconditions.checkNotNull(deps);

      return new EmergencyApiInverseInternalComponentImpl(deps);
    }
  }

  private static final class EmergencyApiInverseInternalComponentImpl implements EmergencyApiInverseInternalComponent {
    private final EmergencyApiInverseDependencies emergencyApiInverseDependencies;
    private final EmergencyApiInverseInternalComponentImpl emergencyApiInverseInternalComponentImpl = this;

    private EmergencyApiInverseInternalComponentImpl(EmergencyApiInverseDependencies deps) {
      emergencyApiInverseDependencies = deps;
    }

    @Override
    public EmergencyApiInverseDependencies getExternalDependencies() {
      return emergencyApiInverseDependencies;
    }
  }
}
