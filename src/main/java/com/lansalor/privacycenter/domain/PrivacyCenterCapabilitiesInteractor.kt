package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.domain.model.PrivacyCenterCapabilities

/**
 * Null means no capabilities are available.
 */
interface PrivacyCenterCapabilitiesInteractor {
    operator fun invoke(): PrivacyCenterCapabilities?
}
