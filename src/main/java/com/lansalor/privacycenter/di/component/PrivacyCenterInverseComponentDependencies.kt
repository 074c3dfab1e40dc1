/*
 * Inputs the inverse component needs: the user names interactor, supplied from outside.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.privacycenter.domain.GetUserNamesInteractor

interface PrivacyCenterInverseComponentDependencies {
   val getUserNamesInteractor: GetUserNamesInteractor
}
