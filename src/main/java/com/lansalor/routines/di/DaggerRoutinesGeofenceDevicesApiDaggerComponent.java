/*
 * Builds the geofence-devices object graph from a supplied Dependencies object and hands out
 * interactors over it. The factory checks the dependencies and creates the component. The
 * component's initialize step wires a chain of providers: dependency-backed providers feed a local
 * store (user device id) and a remote store (geofence API built from the network configuration, a
 * DTO mapper and the user smart-device API), and both stores feed one repository. The repository
 * provider is memoized, so every repository-based interactor from one component instance shares a
 * single repository, while each provide call makes a fresh interactor.
 */
package com.lansalor.routines.di;

import com.lansalor.networking.configuration.NetworkClientConfiguration;
import com.lansalor.routines.data.geofences.GeofenceDevicesRepositoryImpl;
import com.lansalor.routines.data.geofences.GeofenceDevicesRepositoryImpl_Factory;
import com.lansalor.routines.data.geofences.local.GeofenceDevicesLocalDataStoreImpl;
import com.lansalor.routines.data.geofences.local.GeofenceDevicesLocalDataStoreImpl_Factory;
import com.lansalor.routines.data.geofences.remote.GeofenceDeviceDtoMapper_Factory;
import com.lansalor.routines.data.geofences.remote.GeofenceDevicesApi;
import com.lansalor.routines.data.geofences.remote.GeofenceDevicesRemoteDataStoreImpl;
import com.lansalor.routines.data.geofences.remote.GeofenceDevicesRemoteDataStoreImpl_Factory;
import com.lansalor.routines.data.geofences.remote.UserSmartDeviceApi;
import com.lansalor.routines.domain.geofences.GeofenceDevicesRepository;
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceDeviceInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetAllGeofenceDevicesInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetCurrentGeofenceDeviceIdInteractor;
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor;
import com.lansalor.routines.domain.geofences.interactor.RenameUserGeofenceDeviceInteractor;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerRoutinesGeofenceDevicesApiDaggerComponent {
  private DaggerRoutinesGeofenceDevicesApiDaggerComponent() {
  }

  // Callers get a factory and pass it their Dependencies; nothing is built until create is called.
  public static RoutinesGeofenceDevicesApiDaggerComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements RoutinesGeofenceDevicesApiDaggerComponent.Factory {
    @Override
    public RoutinesGeofenceDevicesApiDaggerComponent create(
        RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies) {
      // Fails fast with a NullPointerException on a null dependencies object, instead of failing
      // later inside a provider's get().
      Preconditions.checkNotNull(dependencies);
      return new RoutinesGeofenceDevicesApiDaggerComponentImpl(dependencies);
    }
  }

  private static final class RoutinesGeofenceDevicesApiDaggerComponentImpl implements RoutinesGeofenceDevicesApiDaggerComponent {
    private final RoutinesGeofenceDevicesApiDaggerComponentImpl routinesGeofenceDevicesApiDaggerComponentImpl = this;

    private Provider<NetworkClientConfiguration> getNetworkConfigurationProvider;

    private Provider<UserSmartDeviceApi> getUserSmartDeviceApiProvider;

    private Provider<String> getUserDeviceIdProvider;

    private Provider<GeofenceDevicesLocalDataStoreImpl> geofenceDevicesLocalDataStoreImplProvider;

    private Provider<GeofenceDevicesApi> provideGeofenceDevicesApiProvider;

    private Provider<GeofenceDevicesRemoteDataStoreImpl> geofenceDevicesRemoteDataStoreImplProvider;

    private Provider<GeofenceDevicesRepositoryImpl> geofenceDevicesRepositoryImplProvider;

    private Provider<GeofenceDevicesRepository> bindRepositoryProvider;

    private RoutinesGeofenceDevicesApiDaggerComponentImpl(
        RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependenciesParam) {

      initialize(dependenciesParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies) {
      // The three dependency-backed providers only hold the Dependencies reference and call it
      // again on every get(), so values are read when needed, not captured here.
      this.getNetworkConfigurationProvider = new GetNetworkConfigurationProvider(dependencies);
      this.getUserSmartDeviceApiProvider = new GetUserSmartDeviceApiProvider(dependencies);
      this.getUserDeviceIdProvider = new GetUserDeviceIdProvider(dependencies);
      // Order matters: each factory receives provider fields assigned above it, so moving a line
      // above the one that sets its input would hand the factory a null provider.
      this.geofenceDevicesLocalDataStoreImplProvider = GeofenceDevicesLocalDataStoreImpl_Factory.create(getUserDeviceIdProvider);
      this.provideGeofenceDevicesApiProvider = DataModule_Companion_ProvideGeofenceDevicesApiFactory.create(getNetworkConfigurationProvider);
      // The raw Provider casts here and below only satisfy the factories' generic parameter types;
      // the objects passed are unchanged.
      this.geofenceDevicesRemoteDataStoreImplProvider = GeofenceDevicesRemoteDataStoreImpl_Factory.create(provideGeofenceDevicesApiProvider, (Provider) GeofenceDeviceDtoMapper_Factory.create(), getUserSmartDeviceApiProvider);
      this.geofenceDevicesRepositoryImplProvider = GeofenceDevicesRepositoryImpl_Factory.create((Provider) geofenceDevicesLocalDataStoreImplProvider, (Provider) geofenceDevicesRemoteDataStoreImplProvider);
      // DoubleCheck memoizes: the first get() builds the repository (and with it both stores and
      // the API) once, and later calls from any thread return that same instance for the life of
      // this component. Without it each interactor would get its own repository.
      this.bindRepositoryProvider = DoubleCheck.provider((Provider) geofenceDevicesRepositoryImplProvider);
    }

    @Override
    public GetAllGeofenceDevicesInteractor provideGetAllGeofenceDevicesInteractor() {
      // Each call creates a new interactor, but all of them share the memoized repository; the
      // first such call triggers the whole repository build.
      return new GetAllGeofenceDevicesInteractor(bindRepositoryProvider.get());
    }

    @Override
    public GetLocationGeofenceDevicesInteractor provideGetLocationGeofenceDevicesInteractor() {
      return new GetLocationGeofenceDevicesInteractor(bindRepositoryProvider.get());
    }

    @Override
    public RenameUserGeofenceDeviceInteractor provideUpdateGeofenceDeviceInteractor() {
      return new RenameUserGeofenceDeviceInteractor(bindRepositoryProvider.get());
    }

    @Override
    public DeleteGeofenceDeviceInteractor provideDeleteGeofenceDeviceInteractor() {
      return new DeleteGeofenceDeviceInteractor(bindRepositoryProvider.get());
    }

    @Override
    public GetCurrentGeofenceDeviceIdInteractor provideGetCurrentGeofenceDeviceIdInteractor() {
      // Passes the provider itself, not a resolved id, so no id is read here; each get() the
      // interactor makes goes back to the Dependencies.
      return new GetCurrentGeofenceDeviceIdInteractor(getUserDeviceIdProvider);
    }

    private static final class GetNetworkConfigurationProvider implements Provider<NetworkClientConfiguration> {
      private final RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies;

      GetNetworkConfigurationProvider(RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public NetworkClientConfiguration get() {
        // checkNotNullFromComponent throws a NullPointerException if the dependency returns null,
        // so a missing configuration surfaces at this call rather than deeper in the API setup.
        return Preconditions.checkNotNullFromComponent(dependencies.getNetworkConfiguration());
      }
    }

    private static final class GetUserSmartDeviceApiProvider implements Provider<UserSmartDeviceApi> {
      private final RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies;

      GetUserSmartDeviceApiProvider(RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public UserSmartDeviceApi get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getUserSmartDeviceApi());
      }
    }

    private static final class GetUserDeviceIdProvider implements Provider<String> {
      private final RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies;

      GetUserDeviceIdProvider(RoutinesGeofenceDevicesApiDaggerComponent.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public String get() {
        // Unlike the other two, this value is returned without a null check, so a null device id
        // reaches the local store and the device-id interactor as is.
        return dependencies.getUserDeviceId();
      }
    }
  }
}
