/*
 * Lists the seven host-supplied objects the inverse component exposes, which DependenciesImpl
 * reads to feed the UI component. Each method returns the binding of the same type from
 * SettingsEmergencyResponseUiInverseDependencies, which Dagger wires in as a component dependency.
 */
package com.lansalor.settings.emergency.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor

interface SettingsEmergencyResponseUiInverseComponent : BaseComponent {

    fun emergencyResponseSetupOuterRouter(): EmergencyResponseSetupOuterRouter

    fun getTermsOfServiceUrlInteractor(): GetTermsOfServiceUrlInteractor

    fun getStatesModeByCountryCodeInteractor(): GetStatesModeByCountryCodeInteractor

    fun getLocalizedAddressMetadataInteractor(): GetLocalizedAddressMetadataInteractor

    fun isLocationAddressCorrectInteractor(): IsLocationAddressCorrectInteractor

    /**
     * Named for user locations, yet it exposes the dependency's
     * isEmergencyLocationModificationAllowedInteractor, because Dagger matches it by type, not by
     * name.
     */
    fun isUserLocationModificationAllowedInteractor(): IsEmergencyLocationModificationAllowedInteractor

    fun isVideoVerificationAllowedInteractor(): IsVideoVerificationAllowedInteractor


}
