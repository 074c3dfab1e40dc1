/*
 * The public face of the geofence-device module: it lets callers obtain its interactors without
 * seeing any Dagger types. RoutinesGeofenceDevicesApiDaggerComponent implements it with bindings
 * from DataModule, and RoutinesGeofenceDevicesApiComponentHolder hands out the built instance.
 */
package com.lansalor.routines.di

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceDeviceInteractor
import com.lansalor.routines.domain.geofences.interactor.GetAllGeofenceDevicesInteractor
import com.lansalor.routines.domain.geofences.interactor.GetCurrentGeofenceDeviceIdInteractor
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor
import com.lansalor.routines.domain.geofences.interactor.RenameUserGeofenceDeviceInteractor

public interface RoutinesGeofenceDevicesApiComponent : BaseComponent {
    public fun provideGetAllGeofenceDevicesInteractor(): GetAllGeofenceDevicesInteractor
    public fun provideGetLocationGeofenceDevicesInteractor(): GetLocationGeofenceDevicesInteractor
    public fun provideDeleteGeofenceDeviceInteractor(): DeleteGeofenceDeviceInteractor
    /**
     * This returns the rename interactor, even though the method is named for updating.
     */
    public fun provideUpdateGeofenceDeviceInteractor(): RenameUserGeofenceDeviceInteractor
    public fun provideGetCurrentGeofenceDeviceIdInteractor(): GetCurrentGeofenceDeviceIdInteractor
}
