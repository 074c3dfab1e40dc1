/*
 * Supplies the emergency settings UI component with every collaborator it declares. Each getter
 * forwards to a feature component holder: the emergency-response API, locations, devices, country
 * codes, external place services and the account SDK. Host-provided pieces come through the
 * inverse holder, and the country code comes from the module.
 * SettingsEmergencyResponseUiComponentHolder passes an instance to the Dagger factory in build().
 * Nothing is stored here, so every call asks its holder again and gets back whatever that holder
 * currently gives.
 */
package com.lansalor.settings.emergency.di.dependencies

import com.lansalor.commonaccount.di.component.CamSdkApiComponentHolder
import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.di.component.DevicesApiComponentHolder
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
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
import com.lansalor.location.countrycode.domain.di.component.CountryCodeComponentHolder
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.locations.di.component.LocationsApiComponentHolder
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.RefreshUserLocationsInteractor
import com.lansalor.servicesfactories.di.component.ExternalServicesFactoriesComponentHolder
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor
import com.lansalor.settings.emergency.di.EmergencySettingsModule
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentInternal
import com.lansalor.settings.emergency.di.inverse.SettingsEmergencyResponseInverseComponentHolder
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor

/**
 * Has no fields; all state lives in the holders it reads from.
 */
internal class DependenciesImpl : SettingsEmergencyResponseUiComponentInternal.Dependencies {

    /**
     * Comes from the inverse component, which is built from host-supplied
     * SettingsEmergencyResponseUiInverseDependencies, so it relies on that data having been
     * provided first.
     */
    override fun getGetTermsOfServiceUrlInteractor(): GetTermsOfServiceUrlInteractor =
            SettingsEmergencyResponseInverseComponentHolder.get().getTermsOfServiceUrlInteractor()

    /**
     * Read straight from EmergencySettingsModule.dependencies; this is the only getter here that
     * does not go through a component holder.
     */
    override fun getCountryCode(): String = EmergencySettingsModule.dependencies.provideCountryCode()

    /**
     * Although this is a country-code interactor, it is taken from the inverse holder, not
     * CountryCodeComponentHolder; only the phone-code lookup below uses that holder.
     */
    override fun getGetStatesModeByCountryCodeInteractor(): GetStatesModeByCountryCodeInteractor =
        SettingsEmergencyResponseInverseComponentHolder.get().getStatesModeByCountryCodeInteractor()

    /**
     * One of three getters backed by LocationsApiComponentHolder, along with the user-location
     * refresh and the lookup by id.
     */
    override fun getGetPostalCodeTypeInteractor(): GetPostalCodeTypeInteractor =
            LocationsApiComponentHolder.get().provideGetPostalCodeTypeInteractor()

    /**
     * Same package as the phone-code interactor, but routed through the inverse holder like the
     * states-mode getter.
     */
    override fun getGetLocalizedAddressMetadataInteractor(): GetLocalizedAddressMetadataInteractor =
        SettingsEmergencyResponseInverseComponentHolder.get().getLocalizedAddressMetadataInteractor()

    override fun getGetPhoneCodeByCountryCodeInteractor(): GetPhoneCodeByCountryCodeInteractor =
            CountryCodeComponentHolder.get().provideGetPhoneCodeByCountryCodeInteractor()

    /**
     * Both place-search getters go to ExternalServicesFactoriesComponentHolder, each calling get()
     * on its own.
     */
    override fun getGetPlacePredictionsInteractor(): GetPlacePredictionsInteractor =
            ExternalServicesFactoriesComponentHolder.get().provideGetPlacePredictionsInteractor()

    override fun getGetPlaceDetailsInteractor(): GetPlaceDetailsInteractor =
            ExternalServicesFactoriesComponentHolder.get().provideGetPlaceDetailsInteractor()

    /**
     * The only dependency read from CamSdkApiComponentHolder.
     */
    override fun getGetUserInfoInteractor(): GetUserInfoInteractor =
            CamSdkApiComponentHolder.get().provideGetUserInfoInteractor()

    /**
     * First of thirteen getters forwarding to EmergencyResponseApiComponentHolder; each one
     * re-queries the holder, so the interactor's scope is whatever that component gives it.
     */
    override fun getRefreshEmergencyLocationsInteractor(): RefreshEmergencyLocationsInteractor =
            EmergencyResponseApiComponentHolder.get().refreshEmergencyLocationsInteractor()

    override fun getGetEmergencyLocationsInteractor(): GetEmergencyLocationsInteractor =
            EmergencyResponseApiComponentHolder.get().getEmergencyLocationsInteractor()

    /**
     * Cache-read counterpart of the two getters above; all three come from the same API component.
     */
    override fun getGetEmergencyLocationFromCacheInteractor(): GetEmergencyLocationFromCacheInteractor =
            EmergencyResponseApiComponentHolder.get().getEmergencyLocationFromCacheInteractor()

    override fun getUpdateEmergencyLocationInteractor(): UpdateEmergencyLocationInteractor =
            EmergencyResponseApiComponentHolder.get().updateEmergencyLocationInteractor()

    /**
     * Address updates have their own interactor, separate from the general location update above.
     */
    override fun getUpdateEmergencyLocationAddressInteractor(): UpdateEmergencyLocationAddressInteractor =
            EmergencyResponseApiComponentHolder.get().updateEmergencyLocationAddressInteractor()

    override fun getRefreshUserLocationsInteractor(): RefreshUserLocationsInteractor =
            LocationsApiComponentHolder.get().provideRefreshUserLocationsInteractor()

    /**
     * Saving, creating and deleting contacts are three distinct interactors from the API
     * component.
     */
    override fun getSaveEmergencyContactInteractor(): SaveEmergencyContactInteractor =
        EmergencyResponseApiComponentHolder.get().saveEmergencyContactInteractor()

    override fun getSaveVerificationDevicesInteractor(): SaveVerificationDevicesInteractor =
        EmergencyResponseApiComponentHolder.get().saveVerificationDevicesInteractor()

    override fun getCreateEmergencyContactInteractor(): CreateEmergencyContactInteractor =
        EmergencyResponseApiComponentHolder.get().createEmergencyContactInteractor()

    /**
     * Devices come from DevicesApiComponentHolder, which also provides DeviceUtils further down.
     */
    override fun getGetLocationDevicesInteractor(): GetLocationDevicesInteractor =
        DevicesApiComponentHolder.get().getLocationDevicesInteractor()

    /**
     * Cache-only lookup by location id, taken from the locations component rather than the
     * emergency one.
     */
    override fun getGetUserLocationByIdFromCacheInteractor(): GetUserLocationByIdFromCacheInteractor =
            LocationsApiComponentHolder.get().provideGetUserLocationByIdFromCacheInteractor()

    override fun getGetSharedLocationContactTypeInteractor(): GetSharedLocationContactTypeInteractor =
        EmergencyResponseApiComponentHolder.get().getSharedLocationContactTypeInteractor()

    override fun getDeviceUtils(): DeviceUtils =
            DevicesApiComponentHolder.get().deviceUtils()

    /**
     * The four remaining inverse-holder getters start here; they expose types the host passes in
     * through SettingsEmergencyResponseUiInverseDependencies.
     */
    override fun isLocationAddressCorrectInteractor(): IsLocationAddressCorrectInteractor =
        SettingsEmergencyResponseInverseComponentHolder.get().isLocationAddressCorrectInteractor()

    /**
     * Its name differs from the inverse method it calls,
     * isUserLocationModificationAllowedInteractor, but both return
     * IsEmergencyLocationModificationAllowedInteractor.
     */
    override fun isEmergencyLocationModificationAllowedInteractor(): IsEmergencyLocationModificationAllowedInteractor =
        SettingsEmergencyResponseInverseComponentHolder.get().isUserLocationModificationAllowedInteractor()

    /**
     * The outer router likewise comes from the host through the inverse component.
     */
    override fun getEmergencyResponseSetupOuterRouter(): EmergencyResponseSetupOuterRouter =
        SettingsEmergencyResponseInverseComponentHolder.get().emergencyResponseSetupOuterRouter()

    /**
     * Phone verification and code resend use the API component's provide-prefixed methods, unlike
     * its other getters here.
     */
    override fun getVerifyPhoneNumberInteractor(): VerifyPhoneNumberInteractor =
            EmergencyResponseApiComponentHolder.get().provideVerifyPhoneNumberInteractor()

    override fun getResendVerificationCodeInteractor(): ResendVerificationCodeInteractor =
            EmergencyResponseApiComponentHolder.get().provideResendVerificationCodeInteractor()

    /**
     * Last of the seven inverse-holder getters.
     */
    override fun isVideoVerificationAllowedInteractor(): IsVideoVerificationAllowedInteractor =
        SettingsEmergencyResponseInverseComponentHolder.get().isVideoVerificationAllowedInteractor()

    /**
     * Counterpart of the save and create contact getters above.
     */
    override fun getDeleteEmergencyContactInteractor(): DeleteEmergencyContactInteractor =
            EmergencyResponseApiComponentHolder.get().deleteEmergencyContactInteractor()

    /**
     * Last getter; like the rest, it forwards on each call without keeping the result.
     */
    override fun getGetPhoneWithoutCountryPrefixInteractor(): GetPhoneWithoutCountryPrefixInteractor =
            EmergencyResponseApiComponentHolder.get().getPhoneWithoutCountryPrefixInteractor()

}
