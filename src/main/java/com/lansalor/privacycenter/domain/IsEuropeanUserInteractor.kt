/*
 * Returns the isEuUser flag read from the dependencies provider on each call, without caching it.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider

class IsEuropeanUserInteractor constructor(private val dataDependenciesProvider: PrivacyCenterDependenciesProvider) {
    operator fun invoke(): Boolean {
        return dataDependenciesProvider.isEuUser
    }
}
