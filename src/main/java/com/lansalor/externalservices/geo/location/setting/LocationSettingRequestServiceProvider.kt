/*
 * Provider contract turning LocationSettingRequestData into a LocationSettingRequest.
 */
package com.lansalor.externalservices.geo.location.setting

import com.lansalor.externalservices.Provider

interface LocationSettingRequestServiceProvider: Provider {
    fun provide(requestData: LocationSettingRequestData): LocationSettingRequest
}
