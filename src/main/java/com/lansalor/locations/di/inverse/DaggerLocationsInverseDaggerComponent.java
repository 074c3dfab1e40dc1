/*
 * Builds the inverse locations component, which hands out the two repositories held by a
 * LocationsInverseDependencies object through its own interface. The factory rejects a null
 * dependencies object at creation. After that, each provide method forwards to the matching getter
 * and checks the result for null on every call. The component stores only the dependencies
 * reference.
 */
package com.lansalor.locations.di.inverse;

import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;

import dagger.internal.Preconditions;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerLocationsInverseDaggerComponent {
  private DaggerLocationsInverseDaggerComponent() {
  }

  public static LocationsInverseDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements LocationsInverseDaggerComponent.Factory {
    @Override
    public LocationsInverseDaggerComponent create(LocationsInverseDependencies locationsInverseDependencies) {
      Preconditions.checkNotNull(locationsInverseDependencies);
      return new LocationsInverseDaggerComponentImpl(locationsInverseDependencies);
    }
  }

  private static final class LocationsInverseDaggerComponentImpl implements LocationsInverseDaggerComponent {
    private final LocationsInverseDependencies locationsInverseDependencies;

    private final LocationsInverseDaggerComponentImpl locationsInverseDaggerComponentImpl = this;

    private LocationsInverseDaggerComponentImpl(LocationsInverseDependencies locationsInverseDependencies) {
      this.locationsInverseDependencies = locationsInverseDependencies;
    }

    @Override
    public UserLocationsRepository provideUserLocationsRepository() {
      // A null from the getter throws here, when a consumer asks for the repository, not when the
      // component is created.
      return Preconditions.checkNotNullFromComponent(locationsInverseDependencies.getUserLocationsRepository());
    }

    @Override
    public CurrentSelectedLocationIdRepository provideCurrentSelectedLocationIdRepository() {
      // Same pass-through and null check as the user-locations repository, repeated on every call.
      return Preconditions.checkNotNullFromComponent(locationsInverseDependencies.getCurrentSelectedLocationIdRepository());
    }
  }
}
