/*
 * Contract the host implements and passes to SettingsEmergencyResponseInverseComponentHolder.
 * Dagger turns each property into a provision, so each type here must stay distinct to avoid
 * duplicate bindings.
 */
package com.lansalor.settings.emergency.di.inverse

import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor

interface SettingsEmergencyResponseUiInverseDependencies {

    /**
     * Each val compiles to a Java getter, and Dagger reads that getter as a provision method.
     */
    val emergencyResponseSetupOuterRouter: EmergencyResponseSetupOuterRouter

    val getTermsOfServiceUrlInteractor: GetTermsOfServiceUrlInteractor

    val getStatesModeByCountryCodeInteractor: GetStatesModeByCountryCodeInteractor

    val getLocalizedAddressMetadataInteractor: GetLocalizedAddressMetadataInteractor

    val isLocationAddressCorrectInteractor: IsLocationAddressCorrectInteractor

    /**
     * The inverse component exposes this as isUserLocationModificationAllowedInteractor; only the
     * type links the two.
     */
    val isEmergencyLocationModificationAllowedInteractor: IsEmergencyLocationModificationAllowedInteractor

    val isVideoVerificationAllowedInteractor: IsVideoVerificationAllowedInteractor
}
