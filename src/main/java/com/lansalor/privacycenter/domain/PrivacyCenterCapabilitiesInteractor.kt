/*
 * Contract for a plain, non-suspending invoke that returns PrivacyCenterCapabilities.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities

interface PrivacyCenterCapabilitiesInteractor {
    operator fun invoke(): PrivacyCenterCapabilities
}
