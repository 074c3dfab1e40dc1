/*
 * Component contract that hands out the GetUserNamesInteractor, which DependenciesImpl reads.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.privacycenter.domain.GetUserNamesInteractor

interface PrivacyCenterInverseComponent : BaseComponent {
   fun provideGetUserNamesInteractor(): GetUserNamesInteractor
}
