/*
 * Dagger component for the privacy center UI: it combines the deprecated provider and presenter
 * modules with externally supplied interactors and implements the injection entry points for the
 * screens.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.privacycenter.di.PresentersModule
import com.lansalor.privacycenter.domain.GetUserNamesInteractor
import com.lansalor.routines.domain.geofences.interactor.DeleteGeofenceDeviceInteractor
import com.lansalor.routines.domain.geofences.interactor.GetAllGeofenceDevicesInteractor
import com.lansalor.routines.domain.geofences.interactor.GetCurrentGeofenceDeviceIdInteractor
import com.lansalor.routines.domain.geofences.interactor.RenameUserGeofenceDeviceInteractor

import dagger.Component

@Component(
   modules = [DeprecatedModule::class, PresentersModule::class],
   dependencies = [PrivacyCenterUiPublicComponentInternal.Dependencies::class]
)
internal interface PrivacyCenterUiPublicComponentInternal :
   PrivacyCenterUiPublicComponent, PrivacyCenterSubjectComponent {

   /**
    * Everything the component needs from outside; DependenciesImpl fills each entry from other
    * components.
    */
   interface Dependencies {
      val getCurrentGeofenceDeviceIdInteractor: GetCurrentGeofenceDeviceIdInteractor
      val getAllGeofenceDevicesInteractor: GetAllGeofenceDevicesInteractor
      val renameUserGeofenceDeviceInteractor: RenameUserGeofenceDeviceInteractor
      val deleteGeofenceDeviceInteractor: DeleteGeofenceDeviceInteractor
      val getUserNamesInteractor: GetUserNamesInteractor
   }
   /**
    * The factory takes the dependencies object, so a component cannot be built without all five
    * interactors.
    */
   @Component.Factory
   interface Factory {
      fun create(dependenciesImpl: Dependencies): PrivacyCenterUiPublicComponentInternal
   }
}
