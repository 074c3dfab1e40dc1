/*
 * The public component contract, in which Dagger supplies the phone-prefix interactor through that
 * class's @Inject constructor without a module.
 */
package com.lansalor.location.countrycode.domain.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor

interface CountryCodePublicComponent: BaseComponent {
    fun provideGetPhoneCodeByCountryCodeInteractor(): GetPhoneCodeByCountryCodeInteractor
}
