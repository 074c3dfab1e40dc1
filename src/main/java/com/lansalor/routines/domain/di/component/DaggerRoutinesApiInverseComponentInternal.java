/*
 * Wraps a RoutinesApiInverseComponentDependencies object as a component with one accessor, which
 * returns the dependencies' IsCameraConnectedToRatlsEnabledBasestationInteractor. The component
 * stores only the dependencies reference and asks it again on every call.
 */
package com.lansalor.routines.domain.di.component;

import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor;

import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRoutinesApiInverseComponentInternal {
  private DaggerRoutinesApiInverseComponentInternal() {
  }

  public static RoutinesApiInverseComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesApiInverseComponentInternal.Factory {
    @Override
    public RoutinesApiInverseComponentInternal create(
        RoutinesApiInverseComponentDependencies routinesApiInverseComponentDependencies) {
      // Rejects a null dependencies object at creation, so the accessor can rely on the field
      // being set.
      Preconditions.checkNotNull(routinesApiInverseComponentDependencies);
      return new RoutinesApiInverseComponentInternalImpl(routinesApiInverseComponentDependencies);
    }
  }

  private static final class RoutinesApiInverseComponentInternalImpl implements RoutinesApiInverseComponentInternal {
    private final RoutinesApiInverseComponentInternalImpl routinesApiInverseComponentInternalImpl = this;

    private final RoutinesApiInverseComponentDependencies routinesApiInverseComponentDependencies;

    private RoutinesApiInverseComponentInternalImpl(
        RoutinesApiInverseComponentDependencies routinesApiInverseComponentDependenciesParam) {
      this.routinesApiInverseComponentDependencies = routinesApiInverseComponentDependenciesParam;
    }

    @Override
    public IsCameraConnectedToRatlsEnabledBasestationInteractor provideIsCameraConnectedToRatlsEnabledBasestationInteractor(
        ) {
      // No caching: each call goes back to the dependencies, and a null result there becomes a
      // NullPointerException here rather than at the caller's first use.
      return Preconditions.checkNotNullFromComponent(routinesApiInverseComponentDependencies.isCameraConnectedToRatlsEnabledBasestationInteractor());
    }
  }
}
