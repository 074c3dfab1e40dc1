/*
 * Dagger component for the emergency response setup and settings screens. A caller builds it with
 * Factory.create, passing a Dependencies implementation, and then calls the inject overload that
 * matches each fragment. Dagger reads the provision methods of Dependencies as the bindings these
 * fragments can receive. A fragment can therefore ask only for those types, or for types with an
 * @Inject constructor whose parameters they supply. The annotation declares no modules and no
 * scope, so each request is served by calling the matching Dependencies method.
 */
package com.lansalor.settings.emergency.di.component

import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor
import com.lansalor.settings.emergency.ui.location.LocationInformationFragment
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberFragment
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetFragment
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationFragment
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationFragment
import com.lansalor.settings.emergency.ui.setup.allset.AllSetFragment
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberFragment
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.settings.emergency.ui.setup.howitworks.HowEmergencyResponseWorksHostFragment
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationFragment
import com.lansalor.settings.emergency.ui.setup.provideinfoinenglish.ProvideInfoInEnglishDialogFragment
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationFragment
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectFragment
import dagger.Component

/**
 * Injects the emergency response settings screens; everything it binds comes from Dependencies.
 */
@Component(dependencies = [SettingsEmergencyResponseUiComponentInternal.Dependencies::class])
internal interface SettingsEmergencyResponseUiComponentInternal : SettingsEmergencyResponseUiPublicComponent {

    fun inject(fragment: AddressValidationFragment)

    fun inject(fragment: HowEmergencyResponseWorksHostFragment)

    fun inject(fragment: EmergencyResponseSetupFlowFragment)

    fun inject(fragment: AddressCreationFragment)

    fun inject(fragment: AddFamilyMemberFragment)

    fun inject(fragment: ProvideInfoInEnglishDialogFragment)

    fun inject(fragment: LocationInformationFragment)

    fun inject(fragment: EmergencyResponseSetupPetFragment)

    fun inject(fragment: EnterPhoneNumberFragment)

    fun inject(fragment: PhoneVerificationFragment)

    fun inject(fragment: SetUpVideoVerificationEducationFragment)

    fun inject(fragment: SetUpVideoVerificationSelectFragment)

    fun inject(fragment: AllSetFragment)

    fun inject(fragment: SettingsEmergencyResponseEmergencyContactsFillingDialogFragment)

    /**
     * Dagger checks that create takes exactly the declared dependency. Building the component
     * through any other path is not offered.
     */
    @Component.Factory
    interface Factory {
        // Each call returns a new, independent component that reads from the given Dependencies
        // object. Two components made from the same object share whatever that object returns.
        fun create(dependencies: Dependencies): SettingsEmergencyResponseUiComponentInternal
    }

    /**
     * Dagger keys every binding here by return type alone. Two methods returning the same type
     * would clash, and adding a method is how a new type becomes injectable into these screens.
     */
    interface Dependencies {
        fun getGetTermsOfServiceUrlInteractor(): GetTermsOfServiceUrlInteractor
        fun getCountryCode(): String
        fun getGetStatesModeByCountryCodeInteractor(): GetStatesModeByCountryCodeInteractor
        fun getGetPostalCodeTypeInteractor(): GetPostalCodeTypeInteractor
        fun getGetLocalizedAddressMetadataInteractor(): GetLocalizedAddressMetadataInteractor
        fun getGetPhoneCodeByCountryCodeInteractor(): GetPhoneCodeByCountryCodeInteractor
        /**
         * The implementer of Dependencies supplies both places interactors;
         * ExternalServicesFactoriesPublicComponent exposes the same two types.
         */
        fun getGetPlacePredictionsInteractor(): GetPlacePredictionsInteractor
        fun getGetPlaceDetailsInteractor(): GetPlaceDetailsInteractor
        fun getGetUserInfoInteractor(): GetUserInfoInteractor
        fun getRefreshEmergencyLocationsInteractor(): RefreshEmergencyLocationsInteractor
        fun getGetEmergencyLocationsInteractor(): GetEmergencyLocationsInteractor
        fun getGetEmergencyLocationFromCacheInteractor(): GetEmergencyLocationFromCacheInteractor
        fun getUpdateEmergencyLocationInteractor(): UpdateEmergencyLocationInteractor
        fun getUpdateEmergencyLocationAddressInteractor(): UpdateEmergencyLocationAddressInteractor
        fun getRefreshUserLocationsInteractor(): RefreshUserLocationsInteractor
        fun getSaveEmergencyContactInteractor(): SaveEmergencyContactInteractor
        fun getSaveVerificationDevicesInteractor(): SaveVerificationDevicesInteractor
        fun getCreateEmergencyContactInteractor(): CreateEmergencyContactInteractor
        fun getGetLocationDevicesInteractor(): GetLocationDevicesInteractor
        fun getGetUserLocationByIdFromCacheInteractor(): GetUserLocationByIdFromCacheInteractor
        fun getGetSharedLocationContactTypeInteractor(): GetSharedLocationContactTypeInteractor
        fun getDeviceUtils(): DeviceUtils
        /**
         * A name starting with is rather than get makes no difference to Dagger; only the return
         * type identifies the binding.
         */
        fun isLocationAddressCorrectInteractor(): IsLocationAddressCorrectInteractor
        fun isEmergencyLocationModificationAllowedInteractor(): IsEmergencyLocationModificationAllowedInteractor
        /**
         * The router is bound like the interactors, so screens get their way out of the flow from
         * the same Dependencies object as their data.
         */
        fun getEmergencyResponseSetupOuterRouter(): EmergencyResponseSetupOuterRouter
        fun getVerifyPhoneNumberInteractor(): VerifyPhoneNumberInteractor
        fun getResendVerificationCodeInteractor(): ResendVerificationCodeInteractor
        fun isVideoVerificationAllowedInteractor(): IsVideoVerificationAllowedInteractor
        fun getDeleteEmergencyContactInteractor(): DeleteEmergencyContactInteractor
        fun getGetPhoneWithoutCountryPrefixInteractor(): GetPhoneWithoutCountryPrefixInteractor
    }
}
