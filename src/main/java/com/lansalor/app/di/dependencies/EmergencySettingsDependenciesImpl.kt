/*
 * Supplies the emergency settings feature with objects from the app: an API key provider, a
 * verified-cameras interactor built on the user locations repository and the shared DeviceUtils
 * instance, a router that opens location editing, and the country code. Each provide call that
 * runs a constructor builds a fresh object. The router stays bound to the fragment passed in and
 * shows its dialogs there.
 */
package com.lansalor.app.di.dependencies

import androidx.fragment.app.Fragment

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog
import com.lansalor.app.main.emergency.settings.domain.interactor.GetVerifiedCamerasStateInteractorImpl
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.address.toPresentation
import com.lansalor.app.utils.ArloGoogleApiKeyProvider
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider
import com.lansalor.settings.emergency.di.EmergencySettingsDependencies
import com.lansalor.settings.emergency.ui.domain.interactor.GetVerifiedCamerasStateInteractor
import com.lansalor.settings.emergency.ui.location.LocationInformationRouter

class EmergencySettingsDependenciesImpl : EmergencySettingsDependencies {

    override fun provideGoogleApiKeyProvider(): GoogleApiKeyProvider =
        ArloGoogleApiKeyProvider()

    override fun provideGetVerifiedCamerasCountInteractor(): GetVerifiedCamerasStateInteractor =
        GetVerifiedCamerasStateInteractorImpl(
            userLocationRepository = provideUserLocationsRepository(),
            deviceUtils = DeviceUtils.getInstance(),
        )

    /**
     * The returned router captures this fragment. Use it only while the fragment is attached,
     * because the dialog is shown through its childFragmentManager.
     */
    override fun provideLocationInformationRouter(fragment: Fragment): LocationInformationRouter =
        object : LocationInformationRouter {

            override fun toLocationNameEdit(emergencyLocation: EmergencyLocation) {
                toLocationEdit(emergencyLocation, NavigationFlowType.EDIT_LOCATION_NAME)
            }

            override fun toLocationAddressEdit(emergencyLocation: EmergencyLocation) {
                toLocationEdit(emergencyLocation, NavigationFlowType.EDIT_LOCATION_ADDRESS)
            }

            // Name and address edits share one dialog and differ only in flowType. For example,
            // toLocationNameEdit opens it in EDIT_LOCATION_NAME mode with the same id, name and
            // address data that an address edit would pass.
            private fun toLocationEdit(
                emergencyLocation: EmergencyLocation,
                flowType: NavigationFlowType,
            ) {
                // For a location with no address, the safe call passes null instead of converting
                // it. Showing on the child manager ties the dialog to this fragment, and the
                // dialog class TAG is its tag.
                CreateLocationDialog
                    .newInstance(
                        flowType,
                        LocationEditData(
                            id = emergencyLocation.id,
                            name = emergencyLocation.name,
                            address = emergencyLocation.address?.toPresentation()
                        )
                    )
                    .show(fragment.childFragmentManager, CreateLocationDialog::class.java.TAG)
            }
        }

    override fun provideCountryCode(): String = VuezoneModel.getCountryCode()
}
