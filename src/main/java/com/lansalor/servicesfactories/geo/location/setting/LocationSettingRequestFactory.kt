/*
 * Specializes ServiceFactory for location setting requests: providers come from
 * AllServicesProvider, and each provider is turned into a request by passing it the requestData
 * captured at construction.
 */
package com.lansalor.servicesfactories.geo.location.setting

import com.lansalor.externalservices.geo.location.setting.LocationSettingRequest
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestData
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestServiceProvider
import com.lansalor.generated.services.AllServicesProvider
import com.lansalor.servicesfactories.ServiceFactory

class LocationSettingRequestFactory(requestData: LocationSettingRequestData) :
    ServiceFactory<LocationSettingRequestServiceProvider, LocationSettingRequest>(
        AllServicesProvider::locationSettingRequestProviders,
        { provider, _ -> provider.provide(requestData) }
    )
