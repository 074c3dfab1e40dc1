/*
 * Exposes a single Boolean flow that implementations supply for collectors.
 */
package com.lansalor.privacycenter.domain

import kotlinx.coroutines.flow.Flow

interface InternetAvailabilityFlowFactory {
    val flowInternetAvailability: Flow<Boolean>
}
