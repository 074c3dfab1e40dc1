/*
 * Forwards the UI component's dependencies to other components: four geofence interactors come
 * from the routines component, and user names come from the privacy center inverse component.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.routines.di.RoutinesGeofenceDevicesApiComponentHolder

internal class DependenciesImpl : PrivacyCenterUiPublicComponentInternal.Dependencies {

   override val getCurrentGeofenceDeviceIdInteractor get() = routinesApiComponent.provideGetCurrentGeofenceDeviceIdInteractor()

   override val getAllGeofenceDevicesInteractor get() = routinesApiComponent.provideGetAllGeofenceDevicesInteractor()

   /**
    * The rename dependency is served by the routines component's update interactor.
    */
   override val renameUserGeofenceDeviceInteractor get() = routinesApiComponent.provideUpdateGeofenceDeviceInteractor()

   override val deleteGeofenceDeviceInteractor get() = routinesApiComponent.provideDeleteGeofenceDeviceInteractor()

   override val getUserNamesInteractor get() = PrivacyCenterInverseComponentHolder.get().provideGetUserNamesInteractor()

   /**
    * Resolved through the holder on every access rather than stored.
    */
   private val routinesApiComponent get() = RoutinesGeofenceDevicesApiComponentHolder.get()
}
